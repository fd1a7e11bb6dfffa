package com.db.fxplus.coreserver.trading;

/**
 * Information about a leg of a Trade
 */

public interface TradeLeg extends TradePriceLeg {  

   // Returns the amount for the first currency in the Trade pair.
   // @see Trade
   public double getCcy1Amt();

   // Returns the amount for the second currency in the Trade pair.
   // @see Trade
   public double getCcy2Amt();    


    public String getCcy1();
    public String getCcy2();

    public String getDealtCcy();
    public String getOtherCcy();

    public double getDealtAmt();
    public double getOtherAmt();

    public char getBuySell();

    public String getBuyCcy();
    public String getSellCcy();

    public double getBuyAmt();
    public double getSellAmt();
    /**
     * Implementations should keep this consistent with getBuyCcy, getSellCcy and getCcy1.
     */
    public boolean isCcy1Bought();  

    public char getLeftRight();
    public boolean dealtOnLeftSide();
    public boolean isBidSiteHit();

}
