/*
 * Serializable description of what was dealt: the PR product request, spot and forward quote set
 * ids, spot, near and far prices, an NDF date, an RFS flag, and spot and forward PI flags, each
 * with its own stream id.
 */
package com.db.fxplus.coreserver.trading;

import com.db.fxplus.coreserver.productrequest.PR;

import java.io.Serializable;
import java.util.Date;

/**
 * Information about the product that was traded
 */

public interface ProductTraded extends Serializable {
    
    public PR					getPR();
    
    public String				getSpotQuoteSetId();
    public String				getFwdQuoteSetId();
    
    public double				getSpotPrice();
    public double				getNearPrice();
    public double				getFarPrice();
    public Date					getNDFDate();

    public boolean				isRFSTrade();
    
    public boolean				isSpotPI();
    public boolean				isFwdPI();
    
    public String				getSpotPIStreamId();
    public String				getFwdPIStreamId();
    
}
