package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotLiquidityCategoryTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command object for managing a spot liquidity category.
 * 
 */
public class ManageSpotLiquidityCategoryCommand extends AbstractServerCommand {
    /**
     * Version id for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * None of these fields is checked for null, so any getter may return null.
     */
    private EntityAction action;

    private SpotLiquidityCategoryTO spotLiquidityCategoryTO;

    /**
     * The id is held separately from the transfer object, and nothing here ties the two together.
     */
    private String spotLiquidityCategoryId;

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
     * @return the spotLiquidityCategoryTO
     */
    public SpotLiquidityCategoryTO getSpotLiquidityCategoryTO() {
	return spotLiquidityCategoryTO;
    }

    /**
     * @param spotLiquidityCategoryTO the spotLiquidityCategoryTO to set
     */
    public void setSpotLiquidityCategoryTO(SpotLiquidityCategoryTO spotLiquidityCategoryTO) {
	this.spotLiquidityCategoryTO = spotLiquidityCategoryTO;
    }

    /**
     * @return the spotLiquidityCategoryId
     */
    public String getSpotLiquidityCategoryId() {
	return spotLiquidityCategoryId;
    }

    /**
     * @param spotLiquidityCategoryId the spotLiquidityCategoryId to set
     */
    public void setSpotLiquidityCategoryId(String spotLiquidityCategoryId) {
	this.spotLiquidityCategoryId = spotLiquidityCategoryId;
    }

    /**
     * @see AbstractServerCommand#formatArguments()
     */
    public String formatArguments() {
        // Plain concatenation, so unset fields show as the text null and formatting never throws.
        return "action: " + action + ", spotLiquidityCategoryId: " + spotLiquidityCategoryId
                + ", spotLiquidityCategoryTO: " + spotLiquidityCategoryTO;
    }
}
