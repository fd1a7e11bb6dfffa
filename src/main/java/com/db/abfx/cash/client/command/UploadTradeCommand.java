/*
 * Uploads a trade and holds the outcome of that upload. The outcome is a byte result code, with
 * optional client liquidity before the trade and a BookingException as the failure reason. It uses
 * plain Serializable with no custom read or write, so every field is serialized by default Java
 * serialization. The class itself does not check that the result code matches the fields that are
 * set.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Serializable;

public class UploadTradeCommand extends AbstractServerCommand implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These four codes are the values the result field is meant to hold.
	 */
	public static final byte RESULT_TRADE_INTACT = 0;
	public static final byte RESULT_TRADE_BOOKED = 1;
	public static final byte RESULT_NEED_RFS = 2;
	public static final byte RESULT_TRADE_FAILED = 3;

	/**
	 * Defaults to 0, which equals RESULT_TRADE_INTACT until setResult is called.
	 */
	private byte result;
	private Trade trade;
	private LiquidityTO clientLiquidityBeforeTrade;
	/**
	 * BookingException is stored as a field, so default serialization needs it to be serializable
	 * when it is set.
	 */
	private BookingException failReason;


	public void setResult(byte result) {
		this.result = result;
	}
	
	public byte getResult() {
		return result;
	}
	
	public void setTrade(Trade trade) {
		this.trade = trade;
	}
	
	public Trade getTrade() {
		return trade;
	}

	public void setClientLiquidityBeforeTrade(LiquidityTO clientLiquidityBeforeTrade) {
		this.clientLiquidityBeforeTrade = clientLiquidityBeforeTrade;
	}

	public LiquidityTO getClientLiquidityBeforeTrade() {
		return clientLiquidityBeforeTrade;
	}

	public void setFailReason(BookingException failReason) {
		this.failReason = failReason;
	}

	public BookingException getFailReason() {
		return failReason;
	}

	@Override
	public String formatArguments() {
		// Only the trade appears in the text. A null trade prints as "Uploading null".
		return new StringBuffer().append("Uploading ")
				.append(trade).toString();
	}

}
