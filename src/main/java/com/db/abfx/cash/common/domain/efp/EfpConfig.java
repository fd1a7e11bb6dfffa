/*
 * Carries the EFP setup of one pair as a plain serializable bean: each field has its own getter
 * and setter, is filled one at a time after the no-argument constructor, and keeps its default
 * (null or 0) until set. Nothing here checks one field against another or derives any value, so
 * consumers must cope with partly filled instances.
 */
package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Serializable;

/**
 * EFP (exchange for physical) setup of a pair: the futures contract it is quoted against, the
 * exchange and its charges, and the precision of the spot and forward parts.
 */
public class EfpConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Two pairs are kept apart, the contract pair and the underlying pair; toString prints them as
	 * contract, then "on", then underlying.
	 */
	private CcyPair contractCcyPair;
	private CcyPair underlyingCcyPair;
	private String exchange;
	/**
	 * Stored beside the four charge amounts below; no code here links the amounts to this ccy or
	 * converts them.
	 */
	private Ccy exchangeChargesCcy;
	/**
	 * The four charges are plain doubles read back as set; an unset charge reads as 0, the same as
	 * a real zero charge.
	 */
	private double futureExchangeCharge;
	private double futureClearingCharge;
	private double rollExchangeCharge;
	private double rollClearingCharge;
	private String exchangeContractCode;
	private String futureCode;
	private double contractSize;
	private double outrightRounding;
	/**
	 * Spot and forward precision are each a decimal count plus a tick size, stored as ints exactly
	 * as given.
	 */
	private int spotDecimals;
	private int spotTicksize;
	private int fwdDecimals;
	private int fwdTicksize;

	public CcyPair getContractCcyPair() {
		return contractCcyPair;
	}

	public void setContractCcyPair(CcyPair contractCcyPair) {
		this.contractCcyPair = contractCcyPair;
	}

	public CcyPair getUnderlyingCcyPair() {
		return underlyingCcyPair;
	}

	public void setUnderlyingCcyPair(CcyPair underlyingCcyPair) {
		this.underlyingCcyPair = underlyingCcyPair;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public Ccy getExchangeChargesCcy() {
		return exchangeChargesCcy;
	}

	public void setExchangeChargesCcy(Ccy exchangeChargesCcy) {
		this.exchangeChargesCcy = exchangeChargesCcy;
	}

	public double getFutureExchangeCharge() {
		return futureExchangeCharge;
	}

	public void setFutureExchangeCharge(double futureExchangeCharge) {
		this.futureExchangeCharge = futureExchangeCharge;
	}

	public double getFutureClearingCharge() {
		return futureClearingCharge;
	}

	public void setFutureClearingCharge(double futureClearingCharge) {
		this.futureClearingCharge = futureClearingCharge;
	}

	public double getRollExchangeCharge() {
		return rollExchangeCharge;
	}

	public void setRollExchangeCharge(double rollExchangeCharge) {
		this.rollExchangeCharge = rollExchangeCharge;
	}

	public double getRollClearingCharge() {
		return rollClearingCharge;
	}

	public void setRollClearingCharge(double rollClearingCharge) {
		this.rollClearingCharge = rollClearingCharge;
	}

	public String getExchangeContractCode() {
		return exchangeContractCode;
	}

	public void setExchangeContractCode(String exchangeContractCode) {
		this.exchangeContractCode = exchangeContractCode;
	}

	public String getFutureCode() {
		return futureCode;
	}

	public void setFutureCode(String futureCode) {
		this.futureCode = futureCode;
	}

	public double getContractSize() {
		return contractSize;
	}

	public void setContractSize(double contractSize) {
		this.contractSize = contractSize;
	}

	public double getOutrightRounding() {
		return outrightRounding;
	}

	public void setOutrightRounding(double outrightRounding) {
		this.outrightRounding = outrightRounding;
	}

	public int getSpotDecimals() {
		return spotDecimals;
	}

	public void setSpotDecimals(int spotDecimals) {
		this.spotDecimals = spotDecimals;
	}

	public int getSpotTicksize() {
		return spotTicksize;
	}

	public void setSpotTicksize(int spotTicksize) {
		this.spotTicksize = spotTicksize;
	}

	public int getFwdDecimals() {
		return fwdDecimals;
	}

	public void setFwdDecimals(int fwdDecimals) {
		this.fwdDecimals = fwdDecimals;
	}

	public int getFwdTicksize() {
		return fwdTicksize;
	}

	public void setFwdTicksize(int fwdTicksize) {
		this.fwdTicksize = fwdTicksize;
	}

	/**
	 * Shows only the contract pair, underlying pair, exchange and contract code; an unset one
	 * prints as "null", so a fresh instance gives EfpConfig[null on null null null].
	 */
	public String toString() {
		return "EfpConfig[" + contractCcyPair + " on " + underlyingCcyPair + " " + exchange + " " + exchangeContractCode + "]";
	}
}
