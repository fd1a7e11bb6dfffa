/*
 * Carries one order rule through Java serialization: a rule id, a currency pair, a description,
 * and a stopLs market side and pip count for match and for fill. Fields are set once by the
 * constructor, and no setters exist. equals compares all seven fields while hashCode uses only the
 * rule id and pair, which stays consistent because equal objects always share those two values.
 */
package com.db.fxit.fxplusimpl.orders.lite;

import com.db.fxit.fxplusimpl.orders.automatcher.rules.MarketSide;

import java.io.Serializable;

public class OrderRuleTO implements Serializable
{
    private static final long serialVersionUID = 1;

    public static final String DEFAULT_ORDER_RULE_ID = "1";

    private String orderRuleId;
    private String ccyPair;
    private String description;
    private MarketSide stopLsMarketSideOnMatch;
    private int stopLsPipsAddedOnMatch;
    private MarketSide stopLsMarketSideOnFill;
    private int stopLsPipsAddedOnFill;

    public OrderRuleTO(String orderRuleId, String ccyPair, String description,
            MarketSide stopLsMarketSideOnMatch, int stopLsPipsAddedOnMatch,
            MarketSide stopLsMarketSideOnFill, int stopLsPipsAddedOnFill)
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
        return this.orderRuleId;
    }

    public String getCcyPair()
    {
        return this.ccyPair;
    }

    public String getDescription()
    {
        return this.description;
    }

    public MarketSide getStopLsMarketSideOnMatch()
    {
        return this.stopLsMarketSideOnMatch;
    }

    public int getStopLsPipsAddedOnMatch()
    {
        return this.stopLsPipsAddedOnMatch;
    }

    public MarketSide getStopLsMarketSideOnFill()
    {
        return this.stopLsMarketSideOnFill;
    }

    public int getStopLsPipsAddedOnFill()
    {
        return this.stopLsPipsAddedOnFill;
    }

    @Override
    public int hashCode()
    {
        // Sums the hash codes of the rule id and the pair; int overflow simply wraps. Both fields
        // must be non-null or this throws NullPointerException.
        return this.orderRuleId.hashCode() + this.ccyPair.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        // instanceof is false for null and for other types, so those inputs return false. The
        // String and MarketSide fields of this object are dereferenced, so they must be non-null.
        // The pip counts are compared with ==.
        boolean b = false;

        if (obj instanceof OrderRuleTO)
        {
            OrderRuleTO to = (OrderRuleTO) obj;
            b = (orderRuleId.equals(to.orderRuleId) && ccyPair
                    .equals(to.ccyPair)
                    && description.equals(to.description)
                    && stopLsMarketSideOnMatch.equals(to.stopLsMarketSideOnMatch)
                    && (stopLsPipsAddedOnMatch == to.stopLsPipsAddedOnMatch)
                    && stopLsMarketSideOnFill.equals(to.stopLsMarketSideOnFill) && (stopLsPipsAddedOnFill == to.stopLsPipsAddedOnFill));
        }

        return b;
    }
}
