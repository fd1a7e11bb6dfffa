package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.FwdSalesSpreadTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command object for managing a forward sales spread.
 * 
 */
public class ManageFwdSalesSpreadCommand extends AbstractServerCommand {
    
    /**
     * Version id for serialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * No field is checked for null, so any getter may return null.
     */
    private EntityAction action;
    
    private String managedClientId;
    
    /** The fwd sales spread */
    private FwdSalesSpreadTO fwdSalesSpreadTO;
    
    /**
     * Array setters store the caller's reference without copying, so changes the caller makes
     * afterwards show up in this command.
     */
    private String[] allTenors;
    
    /** The all liquidity category ids */
    private String[] allLiquidityCategoryIds;
    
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
     * @return the fwdSalesSpreadTO
     */
    public FwdSalesSpreadTO getFwdSalesSpreadTO() {
        return fwdSalesSpreadTO;
    }
    
    /**
     * @param fwdSalesSpreadTO the fwdSalesSpreadTO to set
     */
    public void setFwdSalesSpreadTO(FwdSalesSpreadTO fwdSalesSpreadTO) {
        this.fwdSalesSpreadTO = fwdSalesSpreadTO;
    }
    
    /**
     * @return the allTenors
     */
    public String[] getAllTenors() {
        return allTenors;
    }
    
    /**
     * @param allTenors the allTenors to set
     */
    public void setAllTenors(String[] allTenors) {
        this.allTenors = allTenors;
    }
    
    /**
     * @return allLiquidityCategoryIds The all liquidity category ids
     */
    public String[] getAllLiquidityCategoryIds() {
        return allLiquidityCategoryIds;
    }
    
    /**
     * @param allLiquidityCategoryIds The all liquidity category ids to set
     */
    public void setAllLiquidityCategoryIds(String[] allLiquidityCategoryIds) {
        this.allLiquidityCategoryIds = allLiquidityCategoryIds;
    }
    
    /**
     * @see AbstractServerCommand#formatArguments()
     */
    public String formatArguments() {
        // Only action, managedClientId and fwdSalesSpreadTO appear in this output. allTenors and
        // allLiquidityCategoryIds are left out, so log lines never show them.
        return "action: " + action + ", managedClientId: " + managedClientId + ", fwdSalesSpreadTO: " + fwdSalesSpreadTO;
    }
}
