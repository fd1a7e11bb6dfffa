/*
 * Fetches a client profile for the key given at construction. The resulting ClientProfileTO is
 * stored back on the same command.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.ClientProfileTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;

public class GetClientProfileCommand extends AbstractServerCommand
{
	private static final long serialVersionUID = 1L;

	/**
	 * This can only be set through the constructor; no setter exists for it.
	 */
	private ClientPK clientPK;
	private ClientProfileTO clientProfileTO;
	
	public GetClientProfileCommand(ClientPK clientPK) 
	{
		super();
		this.clientPK = clientPK;
	}

	public ClientPK getClientPK() 
	{
		return clientPK;
	}

	public ClientProfileTO getClientProfileTO() {
		return clientProfileTO;
	}
	
	public void setClientProfileTO(ClientProfileTO clientProfileTO) {
		this.clientProfileTO = clientProfileTO;
	}
	
	public String formatArguments() 
	{
		// clientPK.format() is called directly, so a command built with a null key throws
		// NullPointerException here.
		return new StringBuffer()
			.append("clientPK: ").append(clientPK.format())
			.toString();
	}
}
