/*
 * Holds a forward liquidity category together with its per-currency-pair detail objects as a
 * mutable bean with no validation. Default Java serialization writes every non-static field,
 * including the nested detail array and the Date. toString passes each field to Stringifier.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;
import java.util.Date;

public class FwdLiquidityCategoryTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is not part of the serialized state.
	 */
	public static final String TAG = "FWD LIQUIDITY CATEGORY";
	
	private String categoryId;
	private String nodeId;
	private String categoryDescr;
	/**
	 * Starts as an empty array, so getCcyDetails stays non-null until a caller sets null. The
	 * getter and setter share the array reference, so changing its elements changes this object,
	 * and the Date below is held by reference in the same way.
	 */
	private FwdLiquidityCcyDetailsTO[] ccyDetails = new FwdLiquidityCcyDetailsTO[0];
	private Date serverTimeStamp;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getCategoryDescr() {
		return categoryDescr;
	}

	public void setCategoryDescr(String categoryDescr) {
		this.categoryDescr = categoryDescr;
	}

	public FwdLiquidityCcyDetailsTO[] getCcyDetails() {
		return ccyDetails;
	}

	public void setCcyDetails(FwdLiquidityCcyDetailsTO[] ccyDetails) {
		this.ccyDetails = ccyDetails;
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
		stringifier.add("categoryId", this.categoryId);
		stringifier.add("nodeId", this.nodeId);
		stringifier.add("categoryDescr", this.categoryDescr);
		stringifier.add("ccyDetails", this.ccyDetails);
		stringifier.add("serverTimeStamp", this.serverTimeStamp);
		return stringifier.toString();
	}
}
