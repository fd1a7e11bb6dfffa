/*
 * Orders currency-pair codes, given either as CcyPair objects or as plain strings, so that the
 * five pairs ranked in orderMap come first in rank order and all other codes follow
 * alphabetically.
 */
package com.db.fxit.fxplusimpl.abrc.system.liquidity;

import com.db.tradingplus.common.domain.CcyPair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CurrencyComparator implements Comparator{
    
    static private Map orderMap = new HashMap();
    
    public CurrencyComparator(){
        orderMap.put("EURUSD", new Integer(0));
        orderMap.put("USDJPY", new Integer(1));
        orderMap.put("GBPUSD", new Integer(2));
        orderMap.put("USDCHF", new Integer(3));
        orderMap.put("EURJPY", new Integer(4));
    }

    public int compare( Object lhs, Object rhs)  {

        String lhsccy = null;
        if ( lhs instanceof CcyPair )
            lhsccy = ((CcyPair)lhs).getCode();
        else
            lhsccy = (String)lhs;

        String rhsccy = null;
        if ( rhs instanceof CcyPair )
            rhsccy = ((CcyPair)rhs).getCode();
        else
            rhsccy = (String)rhs;

        // When either side is ranked, an unranked side scores Integer.MAX_VALUE. For example,
        // EURUSD against AUDCAD gives 0 - MAX_VALUE, which is negative, so the ranked pair sorts
        // first. Ranks are never negative, so the subtraction cannot overflow.
        if ( orderMap.containsKey(lhsccy) || orderMap.containsKey(rhsccy) )
            return getRank(lhsccy) - getRank(rhsccy);
        else
            return lhsccy.compareTo(rhsccy);

    }  
    
    private int getRank ( String ccy){

        int order = Integer.MAX_VALUE;
       
        if (orderMap.containsKey(ccy))
            order = ((Integer)orderMap.get(ccy)).intValue();
            
        return order;
    }   
}
