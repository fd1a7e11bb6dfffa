package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotSalesSpreadTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command object for managing a spot sales spread.
 * 
 */
public class ManageSpotSalesSpreadCommand extends AbstractServerCommand {
    /**
     * Version id for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No field is checked for null, so any getter may return null.
     */
    private EntityAction action;

    /**
     * The {@link SpotSalesSpreadTO}.
     */
    private SpotSalesSpreadTO spotSalesSpreadTO;

    /**
     * The client id for which the Spot Sales Spread is being managed
     */
    private String managedClientId;

    /**
     * @return the action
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
     * @return the managedClientId
     */
    public String getManagedClientId() {
        return managedClientId;
    }

    /**
     * @param managedClientId the managedClientId to set
     */
    public void setManagedClientId(String managedClientId) {
        this.managedClientId = managedClientId;
    }

    /**
     * @return the spotSalesSpreadTO
     */
    public SpotSalesSpreadTO getSpotSalesSpreadTO() {
        return spotSalesSpreadTO;
    }

    /**
     * @param spotSalesSpreadTO the spotSalesSpreadTO to set
     */
    public void setSpotSalesSpreadTO(SpotSalesSpreadTO spotSalesSpreadTO) {
        this.spotSalesSpreadTO = spotSalesSpreadTO;
    }

    /**
     * @see AbstractServerCommand#formatArguments()
     */
    public String formatArguments() {
        // Only action and managedClientId are printed; spotSalesSpreadTO is left out of this text.
        return "action: " + action + ", managedClientId: " + managedClientId;
    }
}
