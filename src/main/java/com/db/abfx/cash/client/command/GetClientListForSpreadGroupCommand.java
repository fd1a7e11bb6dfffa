/*
 * Looks up the clients belonging to a spread group. The group ID is set on the command, and the
 * matching AnnotationTO array is stored back on it.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetClientListForSpreadGroupCommand extends AbstractServerCommand 
{
	private static final long serialVersionUID = 1L;
	
	private String spreadGroupId;
	private AnnotationTO[] clientList;
	
	public GetClientListForSpreadGroupCommand() 
	{
		super();
	}

	/**
	 * This throws on an unset ID, so a caller must set it before reading it.
	 */
	public String getSpreadGroupId() 
	{
		if (spreadGroupId == null) 
		{
			throw new RuntimeException("spreadGroupId == null");
		}
		return spreadGroupId;
	}
	
	/**
	 * A null ID is refused here, so once the field is set it is never null again.
	 */
	public void setSpreadGroupId(String spreadGroupId) 
	{
		if (spreadGroupId == null) 
		{
			throw new RuntimeException("spreadGroupId == null");
		}
		this.spreadGroupId = spreadGroupId;
	}

	/**
	 * Reading this before the list is stored throws a RuntimeException rather than returning null.
	 */
	public AnnotationTO[] getClientList() 
	{
		if (clientList == null) 
		{
			throw new RuntimeException("clientList == null");
		}
		return clientList;
	}

	public void setClientList(AnnotationTO[] clientList) 
	{
		if (clientList == null) 
		{
			throw new RuntimeException("clientList == null");
		}
		this.clientList = clientList;
	}

	public String formatArguments() 
	{
		// The getters are bypassed, so logging works while either field is still unset.
		return new StringBuffer()
			.append("spreadGroupId: ").append(spreadGroupId)
			.append("; clientList: ").append(Stringifier.toString(clientList))
			.toString();
	}
}
