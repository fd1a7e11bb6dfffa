package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.ClientTypeDefaults;
import com.db.fxplus.entity.EntityException;

/**
 * 
 *
 * Provides access to the defaults for a particular client type for check options such as
 * must confirm before commits or trading enabled. This is why it is located in the coreserver.
 * The client-type details would otherwise live in the guiserver as they are purely configuration
 * data for use by the GUI.
 */
public interface ClientTypeDefaultsEntityManager extends EntityManager {
	/**
	 * RoleEntityManager also declares ENTITY_NAME, so a type implementing both interfaces must
	 * qualify the constant to use it.
	 */
	public static final String ENTITY_NAME = "ClientTypeDefaults";
    public ClientTypeDefaults[] getAll() throws EntityException;
}
