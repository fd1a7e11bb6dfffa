/*
 * Groups the forward sales spread settings for one client: the client, node, liquidity category
 * and far tenor identifiers plus an array of per-pattern detail objects. It is a mutable bean with
 * no validation. Default Java serialization writes the nested details and the Date together with
 * the strings.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;
import java.util.Date;

public class FwdSalesSpreadTO implements Serializable {

	/**
	 * Static, so it is not part of the serialized state.
	 */
	public static final String TAG = "FWD SALES SPREAD";

	private static final long serialVersionUID = 1L;

	private String clientId;
	private String nodeId;
	private String clientName;
	private String liquidityCategoryId;
	private String farTenorId;
	/**
	 * Empty by default, so getCcyPairDetails is non-null until a caller sets null. The array and
	 * the Date are held by reference, so changing them after a get or set also changes this
	 * object.
	 */
	private FwdSalesSpreadCcyPairDetailsTO[] ccyPairDetails = new FwdSalesSpreadCcyPairDetailsTO[0];
	private Date serverTimeStamp;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getLiquidityCategoryId() {
		return liquidityCategoryId;
	}

	public void setLiquidityCategoryId(String liquidityCategoryId) {
		this.liquidityCategoryId = liquidityCategoryId;
	}

	public String getFarTenorId() {
		return farTenorId;
	}

	public void setFarTenorId(String farTenorId) {
		this.farTenorId = farTenorId;
	}

	public FwdSalesSpreadCcyPairDetailsTO[] getCcyPairDetails() {
		return ccyPairDetails;
	}

	public void setCcyPairDetails(FwdSalesSpreadCcyPairDetailsTO[] ccyPairDetails) {
		this.ccyPairDetails = ccyPairDetails;
	}

	public Date getServerTimeStamp() {
		return serverTimeStamp;
	}

	public void setServerTimeStamp(Date serverTimeStamp) {
		this.serverTimeStamp = serverTimeStamp;
	}

	@Override
	public String toString() {
		Stringifier stringifier = new Stringifier(this);
		stringifier.add("clientId", this.clientId);
		stringifier.add("nodeId", this.nodeId);
		stringifier.add("clientName", this.clientName);
		stringifier.add("liquidityCategoryId", this.liquidityCategoryId);
		stringifier.add("farTenorId", this.farTenorId);
		stringifier.add("ccyPairDetails", this.ccyPairDetails);
		stringifier.add("serverTimeStamp", this.serverTimeStamp);
		return stringifier.toString();
	}
}
