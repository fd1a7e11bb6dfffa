package com.db.fxplus.entitylite;

import java.io.Serializable;

/**
 * Serializable, so implementations must keep every field serializable; amounts and rate are
 * doubles.
 */
public interface TradeLegLite extends Serializable {

    /** Returns the value date of this leg. */
    public String getValueDate();

    /** Returns the ccy1/primary/LHS ccy. */
    public String getCcy1();
    
    /** Returns the ccy2/secondary/RHS ccy. */
    public String getCcy2();
    
    /** get amount ccy1.  */
    public double getCcy1Amount();
    
    /** get amount ccy2.  */
    public double getCcy2Amount();
    
    public double getRate(); 

}
