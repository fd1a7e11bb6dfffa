/*
 * Builds short quote IDs from a tenor ID or, when that is missing, a maturity date: "SPOT" for
 * spot, "O-" plus tenor or date for outrights, "S-first-second" for swaps and "F" plus tenor or
 * date, with no dash, for forwards. All methods are static and hold no state.
 */
package com.db.fxit.fxplusimpl.util;

import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.fxplus.pricing.MaturityDate;

import java.util.Locale;

public class LocalNameFactory extends Object
{
    public static String createSpotQuoteId()
    {
        return "SPOT";
    }
    
    public static String createOutrightQuoteId(String tenorId, MaturityDate maturityDate)
    {
        String result = null;
        
        // Only null counts as missing, so an empty tenor gives "O-"; a null tenor with a null
        // maturityDate throws NullPointerException.
        if (tenorId != null)
        {
            result = "O-" + tenorId;
        }
        else
        {
            result = "O-" + maturityDate.formatCompact();
        }
       
        return result;
    }
    
    
    public static String createOutrightQuoteId(PriceLeg outrightLeg)
    {
        // The date fallback uses the ddMMyy pattern, six digits, rather than formatCompact as the
        // other builders do.
        return "O-" + (outrightLeg.isTenorSpecified() ? outrightLeg.getTenor() :  outrightLeg.getValueDate().format ("ddMMyy", Locale.UK));
    }
    
    public static String createSwapQuoteId(String firstTenorId, String secondTenorId, MaturityDate firstMaturityDate, MaturityDate secondMaturityDate)
    {
        StringBuffer id = new StringBuffer(20);
        id.append("S");
        id.append("-");
        id.append(firstTenorId != null? firstTenorId : firstMaturityDate.formatCompact());
        id.append("-");
        id.append(secondTenorId != null? secondTenorId : secondMaturityDate.formatCompact());
        
        return id.toString();
    }
    
    public static String createForwardQuoteId(String tenorId, MaturityDate maturityDate) {
    	String result = null;
    	
    	// Here an empty tenor also falls back to the date, and both missing throws
    	// IllegalArgumentException.
    	if (tenorId != null && tenorId.length() > 0) {
    		result = "F"+tenorId;
    	} else if (maturityDate != null) {
    		result="F"+maturityDate.formatCompact();
    	} else {
    		throw new IllegalArgumentException("Both tenor ID and maturity date are void. Tenor ID="+tenorId+", maturity date="+maturityDate);
    	}
    	
        return result;
    }
}
