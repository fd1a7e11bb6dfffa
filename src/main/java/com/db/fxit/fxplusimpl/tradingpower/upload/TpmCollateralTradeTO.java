/*
 * Record of one collateral trade: transaction id, client id, currency, amount and DateTO value
 * date. These are set once in the constructor and exposed only through getters, since the class
 * has no setters.
 */
package com.db.fxit.fxplusimpl.tradingpower.upload;

import com.db.tradingplus.common.domain.DateTO;

import java.io.Serializable;

public class TpmCollateralTradeTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String ccy;
	private String transactionId;
	private String clientId;
	
	private double amount;
	private DateTO valueDate;
	
	
	/**
	 * Callers must pass transactionId first, then clientId and ccy. No argument is checked, so
	 * nulls or negative amounts are kept as given.
	 */
	public TpmCollateralTradeTO( 
								String transactionId,
								String clientId,
								String ccy,
								double amount,
								DateTO valueDate ) {
		this.ccy = ccy;
		this.transactionId = transactionId;
		this.clientId=clientId;
		
		this.amount = amount;
		this.valueDate = valueDate;		
	}

	public String getCcy() {
		return ccy;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getClientId() {
		return clientId;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Returns the same DateTO reference that was passed to the constructor.
	 */
	public DateTO getValueDate() {
		return valueDate;
	}

}
