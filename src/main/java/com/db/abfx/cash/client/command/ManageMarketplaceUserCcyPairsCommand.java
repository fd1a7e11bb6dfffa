package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Command object for managing the marketplace currency pairs of a user.
 * 
 */
public class ManageMarketplaceUserCcyPairsCommand extends AbstractServerCommand {

    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ============================================================================================== Instance Fields

    private EntityAction action;

    /**
     * Only the action is guarded. userPK and ccyPairs accept and return null.
     */
    private UserPK userPK;

    private String[] ccyPairs;

    // ================================================================================================== Properties

    /**
     * @return action the action
     * @throws IllegalArgumentException if the action has not been set (ie is null)
     */
    public EntityAction getAction() {
	// Fails with IllegalArgumentException until setAction has been called.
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
     * Formats the command arguments.
     */
    public String formatArguments() {

	// Reads fields directly, so formatting a command with no action set does not throw.
	final Stringifier s = new Stringifier(this);

	s.add("action", action);
	s.add("userPK", userPK);
	s.add("ccyPairs", ccyPairs);

	return s.toString();
    }

    /**
     * @return the currency pairs
     */
    public String[] getCcyPairs() {
	return ccyPairs;
    }

    /**
     * @param ccyPairs the currency pairs to set
     */
    public void setCcyPairs(String[] ccyPairs) {
	// Keeps the caller's array reference, so later changes by the caller show through.
	this.ccyPairs = ccyPairs;
    }

    /**
     * @return the userPK
     */
    public UserPK getUserPK() {
	return userPK;
    }

    /**
     * @param userPK the userPK to set
     */
    public void setUserPK(UserPK userPK) {
	this.userPK = userPK;
    }

}
