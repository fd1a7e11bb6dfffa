package com.db.fxplus.coreserver.trading;

/**
 * A Request that contains the fields required to perform a Trade modification
 * @see Request
 */

public interface ModificationRequest extends Request {
    
    String getTradeIdToModify();
    String getNewClientId();
    double getNewSpotClientPrice();
    double getNewNearClientPrice();
    double getNewFarClientPrice();

    /**
     * Takes no cancel number, unlike AggregationRequest.createCancellationRequest(int).
     */
    Request createCancellationRequest();
    
    String		getDeliveryInstruction();

}
