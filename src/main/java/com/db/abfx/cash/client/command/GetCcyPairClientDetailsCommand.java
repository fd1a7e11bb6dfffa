/*
 * Requests details for one currency pair and client. The caller supplies the pair and client ID,
 * and the result is stored on the same command through setCcyPairClientDetails.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.CcyPairClientDetailsTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetCcyPairClientDetailsCommand extends AbstractServerCommand
{
	private static final long serialVersionUID = 1L;
	private String clientId,
				   ccyPair;
	private CcyPairClientDetailsTO ccyPairClientDetails;

	/**
	 * The pair comes first and the client ID second, the reverse of the field declarations, so it
	 * is easy to swap them by mistake.
	 */
	public GetCcyPairClientDetailsCommand(String ccyPair, String clientId)
	{
		super();
		this.ccyPair = ccyPair;
		this.clientId = clientId;
	}

	public String getCcyPair() {
        return ccyPair;
    }
	
	public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }
	
	/**
	 * This returns the same clientId field that the constructor sets.
	 */
	public String getManagedClientId() {
        return clientId;
    }
	
	public void setManagedClientId(String clientId) {
        this.clientId = clientId;
    }

	public CcyPairClientDetailsTO getCcyPairClientDetails() {
        return ccyPairClientDetails;
    }
	
	public void setCcyPairClientDetails(CcyPairClientDetailsTO ccyPairClientDetails) {
        this.ccyPairClientDetails = ccyPairClientDetails;
    }
	
	public String formatArguments()
	{
		// The details are appended even before a result is set; StringBuffer writes a null object
		// as "null".
		return new StringBuffer()
			.append("ClientId: ").append(clientId)
			.append(", ccyPair: ").append(ccyPair)
			.append(", ccyPairClientDetails: ").append(ccyPairClientDetails)
			.toString();
	}
}
