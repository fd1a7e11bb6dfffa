package com.db.abfx.cash.client.command;

import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccountTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

/**
 * Command object for managing the EFP currency pair accounts of a client.
 * 
 */
public class ManageEfpClientCcyPairAccountsByClientCommand extends AbstractServerCommand {

    // ===================================================================================================== Constants

    /** Serialization version number */
    private static final long serialVersionUID = 1L;

    // ============================================================================================== Instance Fields

    private EntityAction action;

    /**
     * Every field here is guarded both ways. Setters reject null with IllegalArgumentException,
     * and getters throw the same exception while a field is still unset, so code reading an
     * incomplete command fails at the first missing field.
     */
    private ClientPK clientPK;

    /**
     * The array is stored by reference, not copied, and an empty array passes the null check.
     */
    private EfpClientCcyPairAccountTO[] efpClientCcyPairAccountTOs;

    // ================================================================================================== Properties

    /**
     * @return action the action
     * @throws IllegalArgumentException if the action has not been set (ie is null)
     */
    public EntityAction getAction() {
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

	// Reads the fields directly rather than through the getters, so formatting an incomplete
	// command prints null instead of throwing.
	final Stringifier s = new Stringifier(this);

	s.add("action", action);
	s.add("clientPK", clientPK);
	s.add("efpClientCcyPairAccountTOs", efpClientCcyPairAccountTOs);

	return s.toString();
    }

    /**
     * @return clientPK the clientPK
     * @throws IllegalArgumentException if the clientPK has not been set (ie is null)
     */
    public ClientPK getClientPK() {
	if (null == clientPK) {
	    throw new IllegalArgumentException("clientPK should not be null");
	} else {
	    return clientPK;
	}
    }

    /**
     * @param clientPK the clientPK to set
     * @throws IllegalArgumentException if the clientPK is null
     */
    public void setClientPK(ClientPK clientPK) {

	if (null == clientPK) {
	    throw new IllegalArgumentException("clientPK should not be null");
	}

	this.clientPK = clientPK;
    }

    /**
     * @return efpClientCcyPairAccountTOs the efpClientCcyPairAccountTOs
     * @throws IllegalArgumentException if the efpClientCcyPairAccountTOs has not been set (ie is null)
     */
    public EfpClientCcyPairAccountTO[] getEfpClientCcyPairAccountTOs() {
	if (null == efpClientCcyPairAccountTOs) {
	    throw new IllegalArgumentException("efpClientCcyPairAccountTOs should not be null");
	} else {
	    return efpClientCcyPairAccountTOs;
	}
    }

    /**
     * @param efpClientCcyPairAccountTOs the efpClientCcyPairAccountTOs to set
     * @throws IllegalArgumentException if the efpClientCcyPairAccountTOs is null
     */
    public void setEfpClientCcyPairAccountTOs(EfpClientCcyPairAccountTO[] efpClientCcyPairAccountTOs) {

	// Only the array reference is checked; null elements inside it are accepted.
	if (null == efpClientCcyPairAccountTOs) {
	    throw new IllegalArgumentException("efpClientCcyPairAccountTOs should not be null");
	}

	this.efpClientCcyPairAccountTOs = efpClientCcyPairAccountTOs;
    }

}
