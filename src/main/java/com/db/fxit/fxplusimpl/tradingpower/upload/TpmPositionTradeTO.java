/*
 * Record of one position trade for a client: currency pair, rate, amount, transaction id and
 * DateTO value date. All are fixed by the constructor and read back through getters, and the class
 * has no setters.
 */
package com.db.fxit.fxplusimpl.tradingpower.upload;

import com.db.tradingplus.common.domain.DateTO;

import java.io.Serializable;

public class TpmPositionTradeTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String ccyPair;
	private double rate;
	private String transactionId;
	private String clientId;
	
	private double amount;
	private DateTO valueDate;
	
	
	/**
	 * Arguments run transactionId, clientId, ccyPair, rate, amount, valueDate. Because rate and
	 * amount are both double, swapping them still compiles, and neither value is range-checked.
	 */
	public TpmPositionTradeTO( 
								String transactionId,
								String clientId,
								String ccyPair,
								double rate,								
								double amount,
								DateTO valueDate ) {
		this.ccyPair = ccyPair;
		this.rate = rate;
		this.transactionId = transactionId;
		this.clientId=clientId;
		
		this.amount = amount;
		this.valueDate = valueDate;		
	}

	public String getCcyPair() {
		return ccyPair;
	}


	/**
	 * Returned exactly as supplied; this class does no arithmetic combining rate and amount.
	 */
	public double getRate() {
		return rate;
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

	public DateTO getValueDate() {
		return valueDate;
	}

}
