/*
 * Carries a status change for one trade: a trade id, a position management id, and two
 * single-character states, the trade state and the RMS trade state. Every field is set through its
 * own setter. The strings start null and the chars start as the zero character, which is what the
 * getters return if a setter is skipped.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

public class UpdateTradeStatusCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private String tradeId;
    private String positionManagementId;
    /**
     * As a primitive char it can never be null. An unset state reads as the zero character.
     */
    private char tradeState;
    private char rmsTradeState;

    public String getPositionManagementId() {
        return positionManagementId;
    }

    public void setPositionManagementId(String positionManagementId) {
        this.positionManagementId = positionManagementId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public char getTradeState() {
        return tradeState;
    }

    public void setTradeState(char tradeState) {
        this.tradeState = tradeState;
    }
    
    public char getRmsTradeState() {
        return rmsTradeState;
    }

    public void setRmsTradeState(char rmsTradeState) {
        this.rmsTradeState = rmsTradeState;
    }

    public String formatArguments() {
        // The chars are appended as characters, not as numbers, so state 'A' prints "tradeState:
        // A". An unset state appends the zero character itself, and null ids print as "null".
        return new StringBuffer("tradeId: ").append(tradeId).append(", positionManagementId: ").append(positionManagementId).append(", tradeState: ").append(tradeState).append(", rmsTradeState: ").append(rmsTradeState).toString();
    }

}
