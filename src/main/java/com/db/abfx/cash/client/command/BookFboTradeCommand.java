/*
 * A data carrier for booking one trade with its FBO instructions. It also holds the ids of the
 * spot rate, shade, forward quote set and positions, the client-side request and price-receipt
 * timestamps, the client's spot bid and ask, and the client liquidity before the trade. Apart from
 * the null guard on the instructions array, every member is a plain accessor.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.common.domain.trade.FboInstruction;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class BookFboTradeCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;
    
    private Trade trade;
    /**
     * Must be set before it is read: both the setter and the getter reject null, so a fresh
     * command throws from getFboInstructions until setFboInstructions has been called.
     */
    private FboInstruction[] fboInstructions;
    private String spotRateId;
    private String shadeId;
    private String fwdQuoteSetId;
    private String basePositionId;
    private String quotedPositionId;
    
    /**
     * Primitive fields default to 0 and 0.0 when never set, which cannot be told apart from a real
     * zero.
     */
    private long clientTradeRequestedTimestamp;
    private long clientPriceReceivedTimestamp;
    private double clientSpotTraderPriceBid;
    private double clientSpotTraderPriceAsk;
    
    /**
     * Starts as a fresh LiquidityTO, so the getter returns non-null unless the setter is
     * explicitly given null.
     */
    private LiquidityTO clientLiquidityBeforeTrade = new LiquidityTO();
    
    
    /**
     * Passes only this object to Stringifier and adds no fields itself, so what the text contains
     * depends on Stringifier.
     */
    public String formatArguments() {
        return new Stringifier(this).toString();
    }


    public Trade getTrade() {
        return trade;
    }


    public void setTrade(Trade trade) {
        this.trade = trade;
    }


    public FboInstruction[] getFboInstructions() {
        // An unset array fails here with RuntimeException instead of returning null to the caller.
        if (fboInstructions == null) throw new RuntimeException("fboInstructions == null");
        return fboInstructions;
    }


    public void setFboInstructions(FboInstruction[] fboInstructions) {
        // Rejects null up front, so the getter's check can only fail when the setter was never
        // called.
        if (fboInstructions == null) throw new IllegalArgumentException("fboInstructions == null");
        this.fboInstructions = fboInstructions;
    }


    public String getSpotRateId() {
        return spotRateId;
    }


    public void setSpotRateId(String spotRateId) {
        this.spotRateId = spotRateId;
    }


    public String getShadeId() {
        return shadeId;
    }


    public void setShadeId(String shadeId) {
        this.shadeId = shadeId;
    }


    public String getFwdQuoteSetId() {
        return fwdQuoteSetId;
    }


    public void setFwdQuoteSetId(String fwdQuoteSetId) {
        this.fwdQuoteSetId = fwdQuoteSetId;
    }


    public String getBasePositionId() {
        return basePositionId;
    }


    public void setBasePositionId(String basePositionId) {
        this.basePositionId = basePositionId;
    }


    public String getQuotedPositionId() {
        return quotedPositionId;
    }


    public void setQuotedPositionId(String quotedPositionId) {
        this.quotedPositionId = quotedPositionId;
    }


    public LiquidityTO getClientLiquidityBeforeTrade() {
        return clientLiquidityBeforeTrade;
    }


    /**
     * No null check here, unlike the FBO instructions setter, so null can replace the default
     * LiquidityTO.
     */
    public void setClientLiquidityBeforeTrade(LiquidityTO clientLiquidityBeforeTrade) {
        this.clientLiquidityBeforeTrade = clientLiquidityBeforeTrade;
    }


    public long getClientTradeRequestedTimestamp() {
        return clientTradeRequestedTimestamp;
    }


    public void setClientTradeRequestedTimestamp(long clientTradeRequestedTimestamp) {
        this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
    }


    public long getClientPriceReceivedTimestamp() {
        return clientPriceReceivedTimestamp;
    }


    public void setClientPriceReceivedTimestamp(long clientPriceReceivedTimestamp) {
        this.clientPriceReceivedTimestamp = clientPriceReceivedTimestamp;
    }


    public double getClientSpotTraderPriceBid() {
        return clientSpotTraderPriceBid;
    }


    public void setClientSpotTraderPriceBid(double clientSpotTraderPriceBid) {
        this.clientSpotTraderPriceBid = clientSpotTraderPriceBid;
    }


    public double getClientSpotTraderPriceAsk() {
        return clientSpotTraderPriceAsk;
    }


    public void setClientSpotTraderPriceAsk(double clientSpotTraderPriceAsk) {
        this.clientSpotTraderPriceAsk = clientSpotTraderPriceAsk;
    }
    
    
}
