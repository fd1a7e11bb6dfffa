/*
 * Looks up the clients for a forward liquidity category. The caller sets the category ID, and the
 * resulting AnnotationTO array is stored back on the same command.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetClientListForFwdLiquidityCategoryCommand extends AbstractServerCommand 
{
	private static final long serialVersionUID = 1L;
	
	private String fwdLiquidityCategoryId;
	private AnnotationTO[] clientList;
	
	public GetClientListForFwdLiquidityCategoryCommand() 
	{
		super();
	}

	/**
	 * This throws instead of returning null, so reading the ID before it is set fails at once.
	 */
	public String getFwdLiquidityCategoryId() 
	{
		if (fwdLiquidityCategoryId == null) 
		{
			throw new RuntimeException("fwdLiquidityCategoryId == null");
		}
		return fwdLiquidityCategoryId;
	}
	
	/**
	 * A null ID is rejected here, so once a value is set it stays non-null.
	 */
	public void setFwdLiquidityCategoryId(String fwdLiquidityCategoryId) 
	{
		if (fwdLiquidityCategoryId == null) 
		{
			throw new RuntimeException("fwdLiquidityCategoryId == null");
		}
		this.fwdLiquidityCategoryId = fwdLiquidityCategoryId;
	}

	/**
	 * Calling this before a result is stored throws a RuntimeException; it never returns null.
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
		// The fields are read directly rather than through the getters, so formatting works before
		// either one is set, and a missing ID prints as "null".
		return new StringBuffer()
			.append("fwdLiquidityCategoryId: ").append(fwdLiquidityCategoryId)
			.append("; clientList: ").append(Stringifier.toString(clientList))
			.toString();
	}
}
