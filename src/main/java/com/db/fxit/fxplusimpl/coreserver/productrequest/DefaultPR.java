/*
 * Base for all product requests, holding a fixed id, currency pair and product class, plus a
 * left/right side and a settable LiquidityTO. The constructor requires the pair to be six
 * characters, the class to be SPOT, OUTRIGHT, FWD_POINTS or SWAP, and the side to be L, R or U.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.fxplus.coreserver.productrequest.PR;

abstract public class DefaultPR implements PR
{
    private static final long serialVersionUID = 1L;
    private final String id;
    private final String ccyPair;
    private final String productClassId;
    private char leftRight;
    private LiquidityTO liquidityTO;

    protected DefaultPR(String id, String ccyPair, String productClassId, char leftRight)
    {
        // Only the length is checked, so any six-character string passes, while null or "EURUS"
        // throws RuntimeException.
        if (ccyPair == null || ccyPair.length() != 6){
            throw new  RuntimeException("Bad ccy pair " + ccyPair);
        }
        if (productClassId == null || 
                        (!productClassId.equals("SPOT") &&
                         !productClassId.equals("OUTRIGHT") &&
                         !productClassId.equals("FWD_POINTS") &&
                         !productClassId.equals("SWAP")))
        {
            throw new RuntimeException("Bad product class id " + productClassId);
        }
        // All checks run before any field is assigned, so a failed check leaves no partly built
        // object.
        if (!(leftRight == 'L' || leftRight == 'R' || leftRight == 'U')){
            throw new IllegalArgumentException("Invalid leftRight flag "+leftRight);
        }
        
        this.id = id;
        this.ccyPair = ccyPair;
        this.productClassId = productClassId;
        // an unspecified side defaults to left
        this.leftRight = (char) ((leftRight == 'U') ? 'L' : leftRight);
    }
  
    public String getId()
    {
        return id;
    }

    public String getCcyPair()
    {
        return ccyPair;
    }

    public String getProductClassId()
    {
        return productClassId;
    }
    
    /**
     * Never returns 'U', because the constructor maps 'U' to 'L'.
     */
    public char getLeftRight()
    {
        return leftRight;
    }   
    
    public String toString()
    {
        return "[DefaultPR(" +
                "id=" + id + ", " +
                "ccyPair=" + ccyPair + 
                "leftRight="+leftRight
                + ")]";
    }

    /**
     * Null until setLiquidityTO is called.
     */
    public LiquidityTO getLiquidityTO() {
        return liquidityTO;
    }

    public void setLiquidityTO(LiquidityTO liquidityTO) {
        this.liquidityTO = liquidityTO;
    }

}
