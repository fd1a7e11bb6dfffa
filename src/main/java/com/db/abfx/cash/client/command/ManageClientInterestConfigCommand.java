package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.ClientInterestConfigTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Command object for managing the interest config of a client.
 * 
 */
public class ManageClientInterestConfigCommand extends AbstractServerCommand {
    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ============================================================================================== Instance Fields

    private EntityAction action;

    /**
     * None of these fields is checked for null. Any getter may return null if its setter was never
     * called, so callers must check for themselves.
     */
    private ClientPK clientPK;

    /**
     * The setter keeps the caller's reference without copying, so later changes to that object
     * show through this command.
     */
    private ClientInterestConfigTO clientInterestConfigTO;

    // ================================================================================================== Properties

    /**
     * @return action the action
     */
    public EntityAction getAction() {
	return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(EntityAction action) {
	this.action = action;
    }

    /**
     * @return clientPK the clientPK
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
     * @return clientInterestConfigTO the clientInterestConfigTO
     */
    public ClientInterestConfigTO getClientInterestConfigTO() {
	return clientInterestConfigTO;
    }

    /**
     * @param clientInterestConfigTO the clientInterestConfigTO to set
     */
    public void setClientInterestConfigTO(ClientInterestConfigTO clientInterestConfigTO) {
	this.clientInterestConfigTO = clientInterestConfigTO;
    }

    // ================================================================================================= Public Methods

    /**
     * Formats the command arguments.
     */
    public String formatArguments() {

	// Reads the fields directly, so it works on a partly filled command and shows unset fields as
	// null.
	final Stringifier s = new Stringifier(this);

	s.add("action", action);
	s.add("clientPK", clientPK);
	s.add("clientInterestConfigTO", clientInterestConfigTO);

	return s.toString();
    }
}
