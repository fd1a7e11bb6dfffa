/*
 * Represents one leg of a product request: maturity date, tenor id, side flag, amount and order
 * type. Side, amount and order type are fixed at construction, while date and tenor can be
 * replaced later through setters. The constructors are package-private, so legs are created inside
 * this package, for example by the request classes and DefaultPIPRLeg.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.pricing.MaturityDate;

public class DefaultPRLeg implements PRLeg
{
    private static final long serialVersionUID = 1L;
	private MaturityDate maturityDate;
    private String tenorId;
    private final char buySell;
    private final double amount;
    private final String orderType;

    /**
     * An internal constructor 
     * @param maturityDate
     * @param tenorId
     * @param buySell
     * @param amount
     * @param orderType
     * @param fxConvention
     */
    DefaultPRLeg(MaturityDate maturityDate, String tenorId, char buySell, double amount, String orderType, boolean fxConvention)
    {
        // Any side other than B, S or T, including 'U', throws IllegalArgumentException. The
        // amount is not checked, so NaN is accepted as an unspecified amount.
        if (!(buySell == 'B' || buySell == 'S' || buySell == 'T')){
            throw new IllegalArgumentException("Invalid buySell flag "+buySell);
        }

        this.maturityDate = maturityDate ;
        this.tenorId = tenorId;
        this.buySell = buySell;
        this.amount =  amount;
        this.orderType = orderType;
    }

    DefaultPRLeg(MaturityDate maturityDate, String tenorId, char buySell, double amount, boolean fxConvention)
    {
        // Shortcut that leaves the order type null.
        this(maturityDate, tenorId, buySell, amount, null, fxConvention);
    }
   
    public MaturityDate getMaturityDate()
    {
        return maturityDate;
    }

    public String getTenorId()
    {
        return tenorId;
    }

    public char getBuySell()
    {
        return buySell;
    }

    public double getAmount()
    {
        return amount;
    }

    public String getOrderType(){
        return orderType;
    }
    public String toString()
    {
        return "[PRLeg(" +
                "md=" + maturityDate + "," +
                "tenor=" + tenorId + "," +
                "b/s=" + buySell + "," +
                "amount=" + amount + "," + 
                "orderType=" + orderType + ")]";
    }

    /**
     * Changes the leg in place, so every request holding this same leg instance sees the new date;
     * setTenorId behaves the same way.
     */
    public void setMaturityDate(MaturityDate maturityDate) {
        this.maturityDate = maturityDate;
    }

    public void setTenorId(String tenorId) {
        this.tenorId = tenorId;
    }

}
