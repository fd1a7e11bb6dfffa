/*
 * Carries a spot spread group change to the server as a command, holding an entity action, the
 * group's transfer object and the group id. All three are set and read through plain accessors
 * with no null checks.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotSalesSpreadGroupTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command object for managing a spot spread group.
 * 
 */
public class ManageSpotSpreadGroupCommand extends AbstractServerCommand {
    /**
     * Version id for serialization.
     */

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setAction is called, and getAction then returns null rather than throwing.
     */
    private EntityAction action;

    private SpotSalesSpreadGroupTO spotSalesSpreadGroupTO;

    private String spotSpreadGroupId;

    public EntityAction getAction() {
	return action;
    }

    public void setAction(EntityAction action) {
	this.action = action;
    }

    /**
     * This accessor pair exposes the field under the property name spotSpreadGroupTO, so
     * bean-style access uses that name rather than the field's.
     */
    public SpotSalesSpreadGroupTO getSpotSpreadGroupTO() {
	return spotSalesSpreadGroupTO;
    }

    public void setSpotSpreadGroupTO(SpotSalesSpreadGroupTO spotSalesSpreadGroupTO) {
	this.spotSalesSpreadGroupTO = spotSalesSpreadGroupTO;
    }

    public String getSpotSpreadGroupId() {
	return spotSpreadGroupId;
    }

    public void setSpotSpreadGroupId(String spotSpreadGroupId) {
	this.spotSpreadGroupId = spotSpreadGroupId;
    }

    /**
     * Fields are joined with semicolons, and any unset field prints as null, for example "action:
     * null; spotSpreadGroupTO: null; spotSpreadGroupId: null".
     */
    public String formatArguments() {
        return "action: " + action + "; spotSpreadGroupTO: " + spotSalesSpreadGroupTO + "; spotSpreadGroupId: "
                + spotSpreadGroupId;
    }
}
