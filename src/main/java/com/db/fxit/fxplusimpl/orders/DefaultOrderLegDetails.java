package com.db.fxit.fxplusimpl.orders;

import com.db.fxplus.orders.OrderLegDetails;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefaultOrderLegDetails implements OrderLegDetails {

	private static final long serialVersionUID = 2L;

	private String ccyPair;
	private double amount;
	private char amountSide;
	private char legType;
	private char buySell;
	private double targetRate;

	/**
	 * Creates new object.
	 * 
	 * @param ccyPair
	 *            Base and terms ccies, in the form "EURUSD".
	 * @param amount
	 *            Amount of one side of the ccy pair.
	 * @param amountSide
	 *            Side the amount refers to.
	 * @param legType
	 *            Leg type.
	 * @param buySell
	 *            Buy or sell.
	 * @param targetRate
	 *            Target rate at which this leg should execute.
	 */
	public DefaultOrderLegDetails(String ccyPair, double amount,
			char amountSide, char legType, char buySell, double targetRate) {
		this.ccyPair = ccyPair;
		this.amount = amount;
		this.amountSide = amountSide;
		this.legType = legType;
		this.buySell = buySell;
		this.targetRate = targetRate;
	}

	/**
	 * No args constructor used for externalization purposes. DO NOT USE!!
	 */
	public DefaultOrderLegDetails() {
		// do nothing
	}

	public String getCcyPair() {
		return ccyPair;

	}

	public double getAmount() {
		return amount;
	}

	public char getAmountSide() {
		return amountSide;
	}

	public char getLegType() {
		return legType;
	}

	public char getBuySell() {
		return buySell;
	}

	public double getTargetRate() {
		return targetRate;
	}

	public String toString() {
		StringBuffer sBuffer = new StringBuffer("[DefaultOrderLegDetails");
		sBuffer.append("(");
		sBuffer.append("ccyPair=").append(ccyPair);
		sBuffer.append(",amount=").append(amount);
		sBuffer.append(",amountSide=").append(amountSide);
		sBuffer.append(",legType=").append(legType);
		sBuffer.append(",buySell=").append(buySell);
		sBuffer.append(",targetRate=").append(targetRate);
		sBuffer.append(")]");
		return sBuffer.toString();
	}

	public String validate() {
		if (Double.isNaN(amount) || amount == 0.0) {
			return "Please input valid amount";
		}
		if (this.ccyPair == null || this.ccyPair.length() != 6)
			return "Please input valid ccy pair";

		if (amountSide == '~') {
			return "Please input valid amount side";
		}
		if (legType == '~') {
			return "Please input valid leg type";
		}
		if (buySell == '~') {
			return "Please input valid buy sell type";
		}
		if (Double.isNaN(targetRate) || targetRate == 0.0) {
			return "Please input valid target rate";
		}

		return "Order Leg Details OK";
	}

	/**
	 * @see Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(ccyPair);
		out.writeDouble(amount);
		out.writeChar(amountSide);
		out.writeChar(legType);
		out.writeChar(buySell);
		out.writeDouble(targetRate);
	}

	/**
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		ccyPair = (String) in.readObject();
		amount = in.readDouble();
		amountSide = in.readChar();
		legType = in.readChar();
		buySell = in.readChar();
		targetRate = in.readDouble();
	}

}
