/*
 * Looks up the clients for a spot liquidity category. The category ID goes in, and the resulting
 * AnnotationTO array comes back on the same command through setClientList.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetClientListForSpotLiquidityCategoryCommand extends AbstractServerCommand
{
	private static final long serialVersionUID = 1L;
	
	private String spotLiquidityCategoryId;
	private AnnotationTO[] clientList;
	
	public GetClientListForSpotLiquidityCategoryCommand() 
	{
		super();
	}

	/**
	 * This throws a RuntimeException while the ID is unset rather than returning null.
	 */
	public String getSpotLiquidityCategoryId() 
	{
		if (spotLiquidityCategoryId == null) 
		{
			throw new RuntimeException("spotLiquidityCategoryId == null");
		}
		return spotLiquidityCategoryId;
	}
	
	/**
	 * A null argument throws, so the field can only move from unset to a non-null value.
	 */
	public void setSpotLiquidityCategoryId(String spotLiquidityCategoryId) 
	{
		if (spotLiquidityCategoryId == null) 
		{
			throw new RuntimeException("spotLiquidityCategoryId == null");
		}
		this.spotLiquidityCategoryId = spotLiquidityCategoryId;
	}

	/**
	 * Reading the result before the server side has stored it fails here rather than yielding
	 * null.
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
		// The fields are used directly, bypassing the getters' null checks, so this can log a
		// half-filled command; an unset ID shows as "null".
		return new StringBuffer()
			.append("spotLiquidityCategoryId: ").append(spotLiquidityCategoryId)
			.append("; clientList: ").append(Stringifier.toString(clientList))
			.toString();
	}
}
