package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Command object for managing the marketplace details of a client.
 * 
 */
public class ManageMarketplaceClientDetailsCommand extends AbstractServerCommand {

    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ============================================================================================== Instance Fields

    private EntityAction action;

    /**
     * Only the action is guarded. clientPK and ccyPairs accept and return null.
     */
    private ClientPK clientPK;

    private String[] ccyPairs;

    /**
     * These are primitive ints, so an unset group or tier reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int marketplaceGroup;

    private int marketplaceTier;

    // ================================================================================================== Properties

    /**
     * @return action the action
     * @throws IllegalArgumentException if the action has not been set (ie is null)
     */
    public EntityAction getAction() {
	// Throws IllegalArgumentException until setAction has been called, so reading a command built
	// without an action fails here.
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

	// Reads fields directly, so it does not throw for an unset action, and it shows both ints even
	// when they were never set.
	final Stringifier s = new Stringifier(this);

	s.add("action", action);
	s.add("clientPK", clientPK);
	s.add("ccyPairs", ccyPairs);
	s.add("marketplaceGroup", marketplaceGroup);
	s.add("marketplaceTier", marketplaceTier);

	return s.toString();
    }

    /**
     * @return the clientPK
     */
    public ClientPK getClientPK() {
	return clientPK;
    }

    /**
     * @param clientPK the clientPK to set
     */
    public void setClientPK(ClientPK clientPK) {
	this.clientPK = clientPK;
    }

    /**
     * @return the ccyPairs
     */
    public String[] getCcyPairs() {
	return ccyPairs;
    }

    /**
     * @param ccyPairs the ccyPairs to set
     */
    public void setCcyPairs(String[] ccyPairs) {
	// Stores the caller's array without copying it.
	this.ccyPairs = ccyPairs;
    }

    /**
     * @return the marketplaceGroup
     */
    public int getMarketplaceGroup() {
	return marketplaceGroup;
    }

    /**
     * @param marketplaceGroup the marketplaceGroup to set
     */
    public void setMarketplaceGroup(int marketplaceGroup) {
	this.marketplaceGroup = marketplaceGroup;
    }

    /**
     * @return the marketplaceTier
     */
    public int getMarketplaceTier() {
	return marketplaceTier;
    }

    /**
     * @param marketplaceTier the marketplaceTier to set
     */
    public void setMarketplaceTier(int marketplaceTier) {
	this.marketplaceTier = marketplaceTier;
    }

}
