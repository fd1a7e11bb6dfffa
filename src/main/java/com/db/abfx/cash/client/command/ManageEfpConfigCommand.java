package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.EfpConfigTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Command object for managing EFP configs.
 * 
 */
public class ManageEfpConfigCommand extends AbstractServerCommand {

    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ============================================================================================== Instance Fields

    private EntityAction action;

    /**
     * Only the action is guarded against null. This array may be set to null or left unset, and
     * its getter then returns null rather than throwing.
     */
    private EfpConfigTO[] efpConfigTOs;

    // ================================================================================================== Properties

    /**
     * @return action the action
     * @throws IllegalArgumentException if the action has not been set (ie is null)
     */
    public EntityAction getAction() {
	// A command built without calling setAction fails here, when read, not when it is created.
	if (null == action) {
	    throw new IllegalArgumentException("action should not be null");
	} else {
	    return action;
	}
    }

    /**
     * @param action the action to set
     * @throws IllegalArgumentException if the action is null
     */
    public void setAction(EntityAction action) {

	if (null == action) {
	    throw new IllegalArgumentException("action should not be null");
	}

	this.action = action;
    }

    /**
     * @return efpConfigTOs the efpConfigTOs
     */
    public EfpConfigTO[] getEfpConfigTOs() {
	return efpConfigTOs;
    }

    /**
     * @param efpConfigTOs the efpConfigTOs to set
     */
    public void setEfpConfigTOs(EfpConfigTO[] efpConfigTOs) {
	this.efpConfigTOs = efpConfigTOs;
    }

    // ================================================================================================= Public Methods

    /**
     * Formats the command arguments.
     */
    public String formatArguments() {

	// Reads fields directly, so it never throws, even when the action is unset.
	final Stringifier s = new Stringifier(this);

	s.add("action", action);
	s.add("efpConfigTOs", efpConfigTOs);

	return s.toString();
    }

}
