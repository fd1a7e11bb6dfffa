/*
 * Carries an EFP configuration as plain strings and numbers and serializes them by hand through
 * Externalizable. Required fields use a sentinel for "not set": null for strings, NaN for
 * outrightRounding and Integer.MIN_VALUE for the int decimals and tick sizes. The guarded setters
 * refuse the sentinel, and the guarded getters throw IllegalArgumentException while it is still
 * there. writeExternal and readExternal must keep the same field order, and readExternal assigns
 * fields directly, so values read from a stream bypass the setter checks.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Externalizable deserialization creates the object through a public no-argument constructor and
 * then calls readExternal. No constructor is declared, so the implicit one serves. Adding a
 * constructor with parameters requires also declaring a no-argument one.
 */
public class EfpConfigTO implements Externalizable {

	/**
	 * Checked against the class descriptor in a stream, so changing it makes previously written
	 * objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String contractCcyPair;
	private String underlyingCcyPair;
	private String exchange;
	private String exchangeChargesCcy;
	/**
	 * The four charges and contractSize default to 0.0 and have no unset marker, so a value never
	 * set cannot be told apart from an explicit zero.
	 */
	private double futureExchangeCharge;
	private double futureClearingCharge;
	private double rollExchangeCharge;
	private double rollClearingCharge;
	private String exchangeContractCode;
	private String futureCode;
	private double contractSize;
	/**
	 * NaN marks an outrightRounding that was never set. Because NaN is unequal even to itself, the
	 * checks must use Double.isNaN rather than ==.
	 */
	private double outrightRounding = Double.NaN;
	/**
	 * Integer.MIN_VALUE marks an int never set, which leaves 0 and ordinary negative values free
	 * to be real settings.
	 */
	private int spotDecimals = Integer.MIN_VALUE;
	private int spotTicksize = Integer.MIN_VALUE;
	private int fwdDecimals = Integer.MIN_VALUE;
	private int fwdTicksize = Integer.MIN_VALUE;

	/**
	 * Throws instead of returning null, so a caller such as EfpConfigConverter finds out at the
	 * read that the pair was never supplied.
	 */
	public String getContractCcyPair() {
		if (this.contractCcyPair == null) {
			throw new IllegalArgumentException("contractCcyPair should not be null");
		}
		return this.contractCcyPair;
	}

	/**
	 * Rejecting null keeps the getter's precondition true for objects built through setters. A
	 * null can still arrive as the initial value or through readExternal.
	 */
	public void setContractCcyPair(String contractCcyPair) {
		if (contractCcyPair == null) {
			throw new IllegalArgumentException("contractCcyPair should not be null");
		}
		this.contractCcyPair = contractCcyPair;
	}

	public double getContractSize() {
		return this.contractSize;
	}

	public void setContractSize(double contractSize) {
		this.contractSize = contractSize;
	}

	public String getExchange() {
		if (this.exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		return this.exchange;
	}

	public void setExchange(String exchange) {
		if (exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		this.exchange = exchange;
	}

	public String getExchangeChargesCcy() {
		if (this.exchangeChargesCcy == null) {
			throw new IllegalArgumentException("exchangeChargesCcy should not be null");
		}
		return this.exchangeChargesCcy;
	}

	public void setExchangeChargesCcy(String exchangeChargesCcy) {
		if (exchangeChargesCcy == null) {
			throw new IllegalArgumentException("exchangeChargesCcy should not be null");
		}
		this.exchangeChargesCcy = exchangeChargesCcy;
	}

	public String getExchangeContractCode() {
		if (this.exchangeContractCode == null) {
			throw new IllegalArgumentException("exchangeContractCode should not be null");
		}
		return this.exchangeContractCode;
	}

	public void setExchangeContractCode(String exchangeContractCode) {
		if (exchangeContractCode == null) {
			throw new IllegalArgumentException("exchangeContractCode should not be null");
		}
		this.exchangeContractCode = exchangeContractCode;
	}

	public double getFutureClearingCharge() {
		return this.futureClearingCharge;
	}

	public void setFutureClearingCharge(double futureClearingCharge) {
		this.futureClearingCharge = futureClearingCharge;
	}

	public String getFutureCode() {
		if (this.futureCode == null) {
			throw new IllegalArgumentException("futureCode should not be null");
		}
		return this.futureCode;
	}

	public void setFutureCode(String futureCode) {
		if (futureCode == null) {
			throw new IllegalArgumentException("futureCode should not be null");
		}
		this.futureCode = futureCode;
	}

	public double getFutureExchangeCharge() {
		return this.futureExchangeCharge;
	}

	public void setFutureExchangeCharge(double futureExchangeCharge) {
		this.futureExchangeCharge = futureExchangeCharge;
	}

	public double getRollClearingCharge() {
		return this.rollClearingCharge;
	}

	public void setRollClearingCharge(double rollClearingCharge) {
		this.rollClearingCharge = rollClearingCharge;
	}

	public double getRollExchangeCharge() {
		return this.rollExchangeCharge;
	}

	public void setRollExchangeCharge(double rollExchangeCharge) {
		this.rollExchangeCharge = rollExchangeCharge;
	}

	public String getUnderlyingCcyPair() {
		if (this.underlyingCcyPair == null) {
			throw new IllegalArgumentException("underlyingCcyPair should not be null");
		}
		return this.underlyingCcyPair;
	}

	public void setUnderlyingCcyPair(String underlyingCcyPair) {
		if (underlyingCcyPair == null) {
			throw new IllegalArgumentException("underlyingCcyPair should not be null");
		}
		this.underlyingCcyPair = underlyingCcyPair;
	}

	/**
	 * Only the sentinel is refused, so any other value, including a negative one, is returned as
	 * it is.
	 */
	public int getSpotDecimals() {
		if (this.spotDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("spotDecimals should not be Integer.MIN_VALUE");
		}
		return this.spotDecimals;
	}

	public void setSpotDecimals(int spotDecimals) {
		if (spotDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("spotDecimals should not be Integer.MIN_VALUE");
		}
		this.spotDecimals = spotDecimals;
	}

	public int getFwdDecimals() {
		if (this.fwdDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException(
					"fwdDecimals should not be Integer.MIN_VALUE");
		}
		return this.fwdDecimals;
	}

	public void setFwdDecimals(int fwdDecimals) {
		if (fwdDecimals == Integer.MIN_VALUE) {
			throw new IllegalArgumentException(
					"fwdDecimals should not be Integer.MIN_VALUE");
		}
		this.fwdDecimals = fwdDecimals;
	}

	public double getOutrightRounding() {
		if (Double.isNaN(this.outrightRounding)) {
			throw new IllegalArgumentException("outrightRounding should not be NaN");
		}
		return this.outrightRounding;
	}

	/**
	 * Infinite values pass this check; only NaN is refused.
	 */
	public void setOutrightRounding(double outrightRounding) {
		if (Double.isNaN(outrightRounding)) {
			throw new IllegalArgumentException("outrightRounding should not be NaN");
		}
		this.outrightRounding = outrightRounding;
	}

	public int getSpotTicksize() {
		if (this.spotTicksize == Integer.MIN_VALUE) {
			throw new IllegalArgumentException(
					"spotTicksize should not be Integer.MIN_VALUE");
		}
		return this.spotTicksize;
	}

	public void setSpotTicksize(int spotTicksize) {
		if (spotTicksize == Integer.MIN_VALUE) {
			throw new IllegalArgumentException(
					"spotTicksize should not be Integer.MIN_VALUE");
		}
		this.spotTicksize = spotTicksize;
	}

	public int getFwdTicksize() {
		return this.fwdTicksize;
	}

	public void setFwdTicksize(int fwdTicksize) {
		this.fwdTicksize = fwdTicksize;
	}

	/**
	 * Strings are written with writeObject, which also accepts null, and primitives with
	 * writeDouble or writeInt. Sentinels are written unchanged, so an unset field comes back unset
	 * after a round trip, for example NaN stays NaN and Integer.MIN_VALUE stays Integer.MIN_VALUE.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this.contractCcyPair);
		out.writeObject(this.underlyingCcyPair);
		out.writeObject(this.exchange);
		out.writeObject(this.contractCcyPair);
		out.writeObject(this.exchangeChargesCcy);
		out.writeDouble(this.futureExchangeCharge);
		out.writeDouble(this.futureClearingCharge);
		out.writeDouble(this.rollExchangeCharge);
		out.writeDouble(this.rollClearingCharge);
		out.writeObject(this.exchangeContractCode);
		out.writeObject(this.futureCode);
		out.writeDouble(this.contractSize);
		out.writeDouble(this.outrightRounding);
		out.writeInt(this.spotDecimals);
		out.writeInt(this.spotTicksize);
		out.writeInt(this.fwdDecimals);
		out.writeInt(this.fwdTicksize);
	}

	/**
	 * Reads in exactly the sequence writeExternal wrote. Reordering, adding or removing a step on
	 * only one side shifts every later value onto the wrong field, which usually ends in a
	 * ClassCastException, a stream exception or wrong numbers. No setter check runs here.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.contractCcyPair = ((String) in.readObject());
		this.underlyingCcyPair = ((String) in.readObject());
		this.exchange = ((String) in.readObject());
		this.contractCcyPair = ((String) in.readObject());
		this.exchangeChargesCcy = ((String) in.readObject());
		this.futureExchangeCharge = in.readDouble();
		this.futureClearingCharge = in.readDouble();
		this.rollExchangeCharge = in.readDouble();
		this.rollClearingCharge = in.readDouble();
		this.exchangeContractCode = ((String) in.readObject());
		this.futureCode = ((String) in.readObject());
		this.contractSize = in.readDouble();
		this.outrightRounding = in.readDouble();
		this.spotDecimals = in.readInt();
		this.spotTicksize = in.readInt();
		this.fwdDecimals = in.readInt();
		this.fwdTicksize = in.readInt();
	}

	/**
	 * Reads the raw fields rather than the getters, so it also works on an object whose required
	 * fields are unset and shows the sentinel values instead of throwing.
	 */
	public String toString() {
		Stringifier stringifier = new Stringifier(this);
		stringifier.add("contractCcyPair", this.contractCcyPair);
		stringifier.add("underlyingCcyPair", this.underlyingCcyPair);
		stringifier.add("exchange", this.exchange);
		stringifier.add("exchangeChargesCcy", this.exchangeChargesCcy);
		stringifier.add("futureExchangeCharge", this.futureExchangeCharge);
		stringifier.add("futureClearingCharge", this.futureClearingCharge);
		stringifier.add("rollExchangeCharge", this.rollExchangeCharge);
		stringifier.add("rollClearingCharge", this.rollClearingCharge);
		stringifier.add("exchangeContractCode", this.exchangeContractCode);
		stringifier.add("contractSize", this.contractSize);
		stringifier.add("outrightRounding", this.outrightRounding);
		stringifier.add("spotDecimals", this.spotDecimals);
		stringifier.add("spotTicksize", this.spotTicksize);
		stringifier.add("fwdDecimals", this.fwdDecimals);
		stringifier.add("fwdTicksize", this.fwdTicksize);
		return stringifier.toString();
	}
}
