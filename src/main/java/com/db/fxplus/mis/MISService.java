package com.db.fxplus.mis;

import com.db.abfx.cash.server.domain.Client;
import com.db.fxit.fxplusimpl.mis.MISTradeDetailsData;
import com.db.fxit.fxplusimpl.mis.MISTradeRequestData;

import org.apache.avalon.framework.activity.Startable;

/**
 * Records credit, trade and trade request details to MIS. As an Avalon Startable it is started and
 * stopped with the container.
 */
public interface MISService extends Startable {

	/** insert credit details for a trade */
	void insertCredit(
			String tradeId,
			Client client, String indexCcyPair, String product, 
			char clientBuySell, char reportingCcy, double amount,
			double contra, String clientCode, 
			String reference, String dbEntity, String tradeLocation);

	/** insert trade details to mis */
	void insertMISTradeDetails(MISTradeDetailsData mistradedetailsdata);

	/** REQUEST to insert trade request details */
	void insertTradeRequestDetails(MISTradeRequestData mistraderequestdata);
}
