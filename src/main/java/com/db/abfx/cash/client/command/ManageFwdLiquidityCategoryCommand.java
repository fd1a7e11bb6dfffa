package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.FwdLiquidityCategoryTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command object for managing a forward liquidity category.
 * 
 */
public class ManageFwdLiquidityCategoryCommand extends AbstractServerCommand {

    /**
     * Version id for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * None of these fields is checked for null, here or in formatArguments.
     */
    private EntityAction action;

    /**
     * The id is held separately from the transfer object, and nothing here checks that the two
     * agree.
     */
    private String fwdLiquidityCategoryId;

    private FwdLiquidityCategoryTO fwdLiquidityCategoryTO;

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
     * @return the fwdLiquidityCategoryId
     */
    public String getFwdLiquidityCategoryId() {
	return fwdLiquidityCategoryId;
    }

    /**
     * @param fwdLiquidityCategoryId the fwdLiquidityCategoryId to set
     */
    public void setFwdLiquidityCategoryId(String fwdLiquidityCategoryId) {
	this.fwdLiquidityCategoryId = fwdLiquidityCategoryId;
    }

    /**
     * @return the fwdLiquidityCategoryTO
     */
    public FwdLiquidityCategoryTO getFwdLiquidityCategoryTO() {
	return fwdLiquidityCategoryTO;
    }

    /**
     * @param fwdLiquidityCategoryTO the fwdLiquidityCategoryTO to set
     */
    public void setFwdLiquidityCategoryTO(FwdLiquidityCategoryTO fwdLiquidityCategoryTO) {
	this.fwdLiquidityCategoryTO = fwdLiquidityCategoryTO;
    }

    /**
     * @see AbstractServerCommand#formatArguments()
     */
    public String formatArguments() {
        // Built by plain concatenation, so unset fields appear as the text null and the category
        // object prints through its own toString.
        return "action: " + action + ", fwdLiquidityCategoryId: " + fwdLiquidityCategoryId
                + ", fwdLiquidityCategoryTO: " + fwdLiquidityCategoryTO;
    }
}
