/*
 * Describes a request to cancel one existing trade. It hands the common request fields to
 * DefaultRequest, adds the id of the trade to cancel, and reports action 'C' and manual input. A
 * short constructor serves callers that have no trade date, child trade reference or request
 * reference.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.CancellationRequest;

import java.util.Date;

/**
 *  CancellationRequest implementation<br>
 *
 *
 */
public class DefaultCancellationRequest extends DefaultRequest implements CancellationRequest
{
    private static final long serialVersionUID = 1L;
	private String tradeIdToCancel;

    public DefaultCancellationRequest(
        		char source, 
                String userId,
                String mediatingUserId,
                String clientId,
                Date tradeDate,
                String childTradeRef,
                String requestRef,
                String tradeIdToCancel,
                String comments

    )
    {
                super(
		        		source,
		                userId,
		                mediatingUserId,
		                clientId,
		                tradeDate,
		                childTradeRef,
		                requestRef,
		                comments
		        );
                
                // The id is checked only after super has run, since Java needs the super call
                // first; a null id throws IllegalArgumentException, so no instance is returned
                // without a trade to cancel.
                this.tradeIdToCancel = tradeIdToCancel;
                
                if(tradeIdToCancel == null)
                    throw new IllegalArgumentException("TradeId to cancel not supplied. Request cannot be created.");
    }
    
    public DefaultCancellationRequest(
    		char source, 
            String userId,
            String mediatingUserId,
            String clientId,
            String tradeIdToCancel,
            String comments
    )
	{
		// Delegates with null trade date, child trade reference and request reference, so the null
		// check on the trade id still applies.
		this(	
				source,
	    		userId,
	            mediatingUserId,
	            clientId,
	            null,
	            null,
	            null,
	            tradeIdToCancel,
	            comments
		); 
	}
    
	public boolean isManualInput() 
	{
		return true;	 
	}

	public char getTradeAction()
    {
        return('C');
    }

    public String getTradeIdToCancel()
    {
        return(tradeIdToCancel);
    }

    public String toString()
    {
        StringBuffer toStr = new StringBuffer();
        toStr.append("[DefaultCancellationRequest(tradeIdToCancel=" + tradeIdToCancel + ") extends " + super.toString() + "]");
        
        return(toStr.toString());
    }
}
