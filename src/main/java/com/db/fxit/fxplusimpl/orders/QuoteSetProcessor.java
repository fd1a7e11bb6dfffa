/*
 * Base class for handlers that receive a QuoteSet for one order leg. It holds the leg, the client
 * id and an applySpread flag, and subclasses implement processQuoteSet, which may throw
 * OrderException. The flag starts false and only subclasses can change it.
 */
package com.db.fxit.fxplusimpl.orders;

import com.db.fxplus.orders.OrderException;
import com.db.fxplus.orders.OrderLeg;
import com.db.fxplus.pricing.quote.QuoteSet;

public abstract class QuoteSetProcessor
{
    private OrderLeg orderLeg;
    private String clientId;
    private boolean applySpread;

    /**
     * Takes the client id from the leg's parent order, so the leg and its parent order must be
     * non-null here.
     */
    public QuoteSetProcessor(OrderLeg orderLeg)
    {
        this(orderLeg, orderLeg.getParentOrder().getClientId());
    }
    
    public QuoteSetProcessor(OrderLeg orderLeg, String clientId)
    {
        this.orderLeg  = orderLeg;
        this.clientId  = clientId;
    }
    
    public OrderLeg getOrderLeg()
    {
        return orderLeg;
    }
    
    public String getClientId()
    {
        return clientId;
    }
    
    public boolean isSpreadApply()
    {
        return applySpread;
    }
    
    protected void setSpreadApply(boolean applySpread)
    {
        this.applySpread = applySpread;
    }

    public abstract void processQuoteSet(QuoteSet quoteSet) throws OrderException;
    
    public String toString()
    {
        return new StringBuffer().append("QuoteSetProcessor for clientId ")
            .append(clientId).append(", applySpread ").append(applySpread)
            .append(", ccyPair ").append(orderLeg.getCcyPair())
            .append(", legType ").append(orderLeg.getLegType())
            .append(", OrderLeg ").append(orderLeg.getLegId())
            .toString();
    }
}
