/*
 * Builds the request for aggregating trades. It passes every identity field straight to
 * DefaultRequest, supplies default comments, and reports action 'A' with no manual input. Its
 * cancellation request is a new aggregation request rebuilt from its own values.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.AggregationRequest;
import com.db.fxplus.coreserver.trading.Request;

import java.util.Date;

/**
 *  DefaultAggregationRequest implementation<br>
 *
 *
 */
public class DefaultAggregationRequest extends DefaultRequest implements AggregationRequest
{
    private static final long serialVersionUID = 1L;

	public DefaultAggregationRequest(
        		char source, 
                String userId,
                String mediatingUserId,
                String clientId,
                Date tradeDate,
                String childTradeRef,
                String requestRef,
                String comments

    )
    {
                // Null comments become "Trade Aggregation - " plus the request reference, e.g.
                // requestRef "R42" gives "Trade Aggregation - R42"; any non-null text is kept as
                // given.
                super(
		        		source,
		                userId,
		                mediatingUserId,
		                clientId,
		                tradeDate,
		                childTradeRef,
		                requestRef,
		                ((comments != null) ? comments : "Trade Aggregation - " + requestRef)
		        );
    }
    
	public boolean isManualInput() 
	{
		return false; 
	}

    public char getTradeAction()
    {
        return('A');
    }

    /**
     * Builds a fresh DefaultAggregationRequest from the values this request's getters return, so
     * the result is again an action 'A' request with the same source, users, client and date.
     */
    public Request createCancellationRequest(int cancellationSeqNo)
    {
        return(new DefaultAggregationRequest(
        		getSource(),
        		getUserId(),
        		getMediatingUserId(),
        		getClientId(),
        		getTradeDate(),
        		getChildTradeId(),
        		getClientRef(),
        		getComments()
        ));
    }

    public String toString()
    {
        StringBuffer toStr = new StringBuffer();
        toStr.append("[DefaultAggregationRequest() extends " + super.toString() + "]");
        
        return(toStr.toString());
    }
}
