package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.Role;
import com.db.fxplus.permissioning.Permission;
import com.db.tradingplus.server.jdbc.CachedConnection;

import java.sql.SQLException;

/**
 * This interface allows access to the Role entity. A Role is associated with each UserClient entity
 * and it defines not only which Permissions are assigned to this relationship, but also which
 * reference entities the user can view and which reference fields they can edit.
 */
public interface RoleEntityManager extends EntityManager {
	/**
	 * ClientTypeDefaultsEntityManager declares a constant with the same name, so a type
	 * implementing both must qualify it.
	 */
	public static final String ENTITY_NAME = "Role";

    public Role create(String roleId, String description, String userId, boolean template) throws EntityException;
    public void delete(Role aRole, String userId) throws EntityException;
    public void updatePermissions( Role aRole, Permission[] permissions, String userId ) throws EntityException;
    public void updateRoleDetails(Role role, String description, boolean template, String actor) throws EntityException;
    public Role[] getAllRoles() throws EntityException;
    public Role[] getTemplateRoles() throws EntityException;
    /**
     * This overload returns Role rather than Entity, takes a CachedConnection, and also throws
     * SQLException.
     */
    public Role lookup(String id, CachedConnection connection) throws SQLException, EntityException;
}
