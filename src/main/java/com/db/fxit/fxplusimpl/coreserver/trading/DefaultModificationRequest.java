/*
 * Describes a request to amend an existing trade. The common request fields go to DefaultRequest,
 * and this class adds the trade id to modify, a new client id, new spot, near and far client
 * prices and a delivery instruction. The full constructor rejects a missing trade id; the short
 * one fills the date and references with null and delegates to it. It reports action 'M' and
 * manual input, and can produce a companion request carrying the same amendment values.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.ModificationRequest;
import com.db.fxplus.coreserver.trading.Request;

import java.util.Date;

/**
 *  ModificationRequest implementation<br>
 *
 *
 */

public class DefaultModificationRequest extends DefaultRequest implements ModificationRequest
{
    private static final long serialVersionUID = 1L;
	/**
	 * Required: the constructor throws IllegalArgumentException when it is null.
	 */
	private String tradeIdToModify;
    private String newClientId;
    /**
     * The three prices are stored as given; the constructor applies no range or NaN check to them.
     */
    private double newSpotClientPrice;
    private double newNearClientPrice;
    private double newFarClientPrice;
    private String deliveryInstruction;

    public DefaultModificationRequest(
        		char source, 
                String userId,
                String mediatingUserId,
                String clientId,
                Date tradeDate,
                String childTradeRef,
                String requestRef,
                String tradeIdToModify,
                String comments,
                String newClientId,
                double newSpotClientPrice,
                double newNearClientPrice,
                double newFarClientPrice,
                String deliveryInstruction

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
                
                // The id check follows super, because Java needs the super call first; the
                // remaining fields are set only once the id has passed.
                this.tradeIdToModify = tradeIdToModify;
                
                if(tradeIdToModify == null)
                    throw new IllegalArgumentException("TradeId to Modify not supplied. Request cannot be created.");
                
                this.newClientId = newClientId;
                this.newSpotClientPrice = newSpotClientPrice;
                this.newNearClientPrice = newNearClientPrice;
                this.newFarClientPrice = newFarClientPrice;
                this.deliveryInstruction = deliveryInstruction;
    }
    
    public DefaultModificationRequest(
    		char source, 
            String userId,
            String mediatingUserId,
            String clientId,
            String tradeIdToModify,
            String comments,
            String newClientId,
            double newSpotClientPrice,
            double newNearClientPrice,
            double newFarClientPrice,
            String deliveryInstruction
)
	{
		// Null is passed for trade date, child trade reference and request reference; every other
		// argument keeps its position in the full constructor.
		this(	
				source,
            	userId,
                mediatingUserId,
                clientId,
                null,
                null,
                null,
                tradeIdToModify,
                comments,
                newClientId,
                newSpotClientPrice,
                newNearClientPrice,
                newFarClientPrice,
                deliveryInstruction
		); 
	}
	public boolean isManualInput() 
	{
		return true;	 
	}

	public char getTradeAction()
    {
        return('M');
    }

    public String getTradeIdToModify()
    {
        return(tradeIdToModify);
    }

    public String getNewClientId()
    {
        return(newClientId);
    }

    public double getNewSpotClientPrice()
    {
        return(newSpotClientPrice);
    }

    public double getNewNearClientPrice()
    {
        return(newNearClientPrice);
    }

    public double getNewFarClientPrice()
    {
        return(newFarClientPrice);
    }
    
    public String getDeliveryInstruction() {
		return deliveryInstruction;
	}

    /**
     * Lists the trade id, the new client id and the three new prices, then appends the superclass
     * text; the delivery instruction is not printed.
     */
    public String toString()
    {
        StringBuffer toStr = new StringBuffer();
        toStr.append("[DefaultModificationRequest(tradeIdToModify=" + tradeIdToModify + " newClientId=" + newClientId + " newSpotClientPrice=" + newSpotClientPrice + " newNearClientPrice=" + newNearClientPrice + " newFarClientPrice=" + newFarClientPrice + ") extends " + super.toString() + "]");
        
        return(toStr.toString());
    }

	/**
	 * Returns another DefaultModificationRequest, not a DefaultCancellationRequest, built from
	 * this request's getters plus its own amendment fields, with the delivery instruction set to
	 * null, so its action is still 'M'. The trade id copied here already passed the null check
	 * when this request was built, so that check does not fire.
	 */
	public Request createCancellationRequest() 
	{
		// Cancellation Request contains values of the trade being cancelled
	    Request  cancellationRequest = new DefaultModificationRequest(
		        	getSource(), 
                	getUserId(),
                	getMediatingUserId(),
                	getClientId(),
                	getTradeDate(),
                	getChildTradeId(),
                	getClientRef(),
                	tradeIdToModify,
                	getComments(),
		            newClientId,
		            newSpotClientPrice,				        
		            newNearClientPrice,		            
		            newFarClientPrice,
		            null		            
		);		

		return ( cancellationRequest );
		
	}
}
