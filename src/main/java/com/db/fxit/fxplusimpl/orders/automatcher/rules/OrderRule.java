/*
 * Holds a stop-loss rule for one currency pair: which market side to price from and how many pips
 * to add, once on match and once on fill. The values are stored for buy orders, and the sell
 * getters derive theirs by flipping the side and negating the pips. applyRuleToRate turns a side
 * and a pip count into a rate from a quote set. createTO and createOrderRule convert to and from
 * OrderRuleTO.
 */
package com.db.fxit.fxplusimpl.orders.automatcher.rules;

import com.db.fxit.fxplusimpl.orders.OrderUtilities;
import com.db.fxit.fxplusimpl.orders.lite.OrderRuleTO;
import com.db.fxplus.pricing.quote.QuoteSet;

public class OrderRule
{
    public final static String DEFAULT_ORDER_RULE_ID = "1";

    public final static String DEFAULT_CCYPAIR = "DFAULT";

    public final static int DONT_ROUND_MID = -1;

    private String orderRuleId;

    private String ccyPair;

    private String description;

    /**
     * These are the stored buy-side values; toString and createTO expose these, never the derived
     * sell values.
     */
    private MarketSide stopLsMarketSideOnMatch;

    private int stopLsPipsAddedOnMatch;

    private MarketSide stopLsMarketSideOnFill;

    private int stopLsPipsAddedOnFill;

    private OrderRule( OrderRuleTO orderRuleTO )
    {
        this(   orderRuleTO.getOrderRuleId(),
                orderRuleTO.getCcyPair(),
                orderRuleTO.getDescription(),
                orderRuleTO.getStopLsMarketSideOnMatch(),
                orderRuleTO.getStopLsPipsAddedOnMatch(),
                orderRuleTO.getStopLsMarketSideOnFill(),
                orderRuleTO.getStopLsPipsAddedOnFill() );
    }


    public OrderRule( String orderRuleId, String ccyPair, String description, MarketSide stopLsMarketSideOnMatch, int stopLsPipsAddedOnMatch, MarketSide stopLsMarketSideOnFill, int stopLsPipsAddedOnFill )
    {
        super();
        this.orderRuleId = orderRuleId;
        this.ccyPair = ccyPair;
        this.description = description;
        this.stopLsMarketSideOnMatch = stopLsMarketSideOnMatch;
        this.stopLsPipsAddedOnMatch = stopLsPipsAddedOnMatch;
        this.stopLsMarketSideOnFill = stopLsMarketSideOnFill;
        this.stopLsPipsAddedOnFill = stopLsPipsAddedOnFill;
    }


    public String getOrderRuleId()
    {
        return orderRuleId;
    }


    public String getCcyPair()
    {
        return ccyPair;
    }


    public String getDescription()
    {
        return description;
    }


    public MarketSide getStopLsMarketSideOnMatchForBuy()
    {
        return stopLsMarketSideOnMatch;
    }


    public int getStopLsPipsAddedOnMatchForBuy()
    {
        return stopLsPipsAddedOnMatch;
    }


    public MarketSide getStopLsMarketSideOnFillForBuy()
    {
        return stopLsMarketSideOnFill;
    }


    public int getStopLsPipsAddedOnFillForBuy()
    {
        return stopLsPipsAddedOnFill;
    }


    /**
     * invert swaps BID and ASK and leaves MID and TARGET as they are, so a buy rule on ASK gives
     * BID for a sell while MID stays MID. A null stored side throws NullPointerException here.
     */
    public MarketSide getStopLsMarketSideOnMatchForSell()
    {
        return stopLsMarketSideOnMatch.invert();
    }


    /**
     * Example: a buy rule adding 3 pips gives -3 pips for a sell.
     */
    public int getStopLsPipsAddedOnMatchForSell()
    {
        return getSellPips( stopLsPipsAddedOnMatch );
    }


    public MarketSide getStopLsMarketSideOnFillForSell()
    {
        return stopLsMarketSideOnFill.invert();
    }


    public int getStopLsPipsAddedOnFillForSell()
    {
        return getSellPips(stopLsPipsAddedOnFill);
    }


    public String toString()
    {
        StringBuffer orderRuleStr = new StringBuffer();
        orderRuleStr.append( "orderRuleId[" );
        orderRuleStr.append( orderRuleId );
        orderRuleStr.append( "], " );
        orderRuleStr.append( "ccyPair[" );
        orderRuleStr.append( ccyPair );
        orderRuleStr.append( "], " );
        orderRuleStr.append( "description[" );
        orderRuleStr.append( description );
        orderRuleStr.append( "], " );
        orderRuleStr.append( "stopLsMarketSideOnMatch[" );
        orderRuleStr.append( stopLsMarketSideOnMatch );
        orderRuleStr.append( "], " );
        orderRuleStr.append( "stopLsPipsAddedOnMatch[" );
        orderRuleStr.append( stopLsPipsAddedOnMatch );
        orderRuleStr.append( "], " );
        orderRuleStr.append( "stopLsMarketSideOnFill[" );
        orderRuleStr.append( stopLsMarketSideOnFill );
        orderRuleStr.append( "], " );
        orderRuleStr.append( "stopLsPipsAddedOnFill[" );
        orderRuleStr.append( stopLsPipsAddedOnFill );
        orderRuleStr.append( "]" );
        return orderRuleStr.toString();
    }


    /**
     * Negation only: zero stays zero, and no range check is made.
     */
    private static int getSellPips( int buyPips )
    {
        return -buyPips;
    }

    /**
     * Prices one side of quoteSet's spot leg, shifted by pipsToAdd converted to a price amount.
     * midMatchRoundingRule and spreadApply are used only for MID, and targetRate only for TARGET.
     * The result starts at 0.0 and stays there if the side matches none of the four branches.
     */
    public static double applyRuleToRate( MarketSide marketSide,
                                          int pipsToAdd,
                                          char midMatchRoundingRule,
                                          QuoteSet quoteSet,
                                          double targetRate,
                                          boolean spreadApply )
    {
        double rate = 0.0;
        double priceTicks = 0.0;
        
        // Zero pips skip the conversion, leaving the shift at 0.0 without reading the pair's data.
        if( pipsToAdd != 0 )
            priceTicks = OrderUtilities.getTickValueOfPips( pipsToAdd, quoteSet.getCcyPairData() );

        if( marketSide.equals( MarketSide.BID ) )
            rate = quoteSet.getSpot().getSpotLeg().getBidPrice() + priceTicks;
        else if( marketSide.equals( MarketSide.ASK ) )
            rate = quoteSet.getSpot().getSpotLeg().getAskPrice() + priceTicks;
        else if( marketSide.equals(MarketSide.MID) )
        {
                // The tick shift is not added here; it is passed into
                // OrderUtilities.calculateMidRateToMatchOn together with the rounding rule and
                // spread flag.
                rate = OrderUtilities.calculateMidRateToMatchOn( quoteSet, 
                                                                midMatchRoundingRule, 
                                                                priceTicks, 
                                                                spreadApply );
        }
        else if (marketSide.equals(MarketSide.TARGET))
        {
            // Example: targetRate 1.2500 with a shift of 0.0003 gives 1.2503.
            rate = targetRate + priceTicks;
        } 
        return rate;
    }


    /**
     * Copies the stored buy-side fields, so createOrderRule on the result rebuilds the same seven
     * values.
     */
    public OrderRuleTO createTO()
    {
        return new OrderRuleTO(
                this.orderRuleId,
                this.ccyPair,
                this.description,
                this.stopLsMarketSideOnMatch,
                this.stopLsPipsAddedOnMatch,
                this.stopLsMarketSideOnFill,
                this.stopLsPipsAddedOnFill );
    }
    
    /**
     * Builds through the public constructor from the transfer object's seven values; a null
     * orderRuleTO throws NullPointerException.
     */
    public static OrderRule createOrderRule(OrderRuleTO orderRuleTO)
    {
        return new OrderRule(
                orderRuleTO.getOrderRuleId(),
                orderRuleTO.getCcyPair(),
                orderRuleTO.getDescription(),
                orderRuleTO.getStopLsMarketSideOnMatch(),
                orderRuleTO.getStopLsPipsAddedOnMatch(),
                orderRuleTO.getStopLsMarketSideOnFill(),
                orderRuleTO.getStopLsPipsAddedOnFill() );
    }
}
