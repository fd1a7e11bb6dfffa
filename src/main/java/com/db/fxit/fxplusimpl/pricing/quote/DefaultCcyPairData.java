package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The DefaultCcyPairData is a default implementation for the CcyPairData interface.
 * 
 * @see com.db.fxplus.pricing.quote.CcyPairData
 */
public final class DefaultCcyPairData implements CcyPairData, java.io.Serializable {
	private static final long serialVersionUID = 1;

	/**
	 * The ccy pair.
	 */
	private String ccyPair;

	/**
	 * The spot tick size.
	 */
	private byte spotTickSize;

	/**
	 * The forward points tick size.
	 */
	private byte forwardPointsTickSize;

	/**
	 * The spot decimals.
	 */
	private byte spotDecimals;

	/**
	 * The forward points decimals.
	 */
	private byte forwardPointsDecimals;

	/**
	 * The order tolerance.
	 */
	private int orderTolerance;

	/**
	 * The auto order tolerance.
	 */
	private int autoOrderTolerance;

	/**
	 * The ndf ccy.
	 */
	private String ndfCcy = null;

	/**
	 * Instantiates a new default ccy pair data.
	 * 
	 * @param ccyPair
	 *            the ccy pair
	 * @param spotTickSize
	 *            the spot tick size
	 * @param spotDecimals
	 *            the spot decimals
	 * @param forwardPointsTickSize
	 *            the forward points tick size
	 * @param forwardPointsDecimals
	 *            the forward points decimals
	 */
	public DefaultCcyPairData(String ccyPair, byte spotTickSize, byte spotDecimals, byte forwardPointsTickSize, byte forwardPointsDecimals) {
		// Tolerances default to 0 and no NDF currency is set.
		this(ccyPair, spotTickSize, spotDecimals, forwardPointsTickSize, forwardPointsDecimals, 0, 0, null);
	}

	/**
	 * Instantiates a new default ccy pair data.
	 * 
	 * @param ccyPair
	 *            the ccy pair
	 * @param spotTickSize
	 *            the spot tick size
	 * @param spotDecimals
	 *            the spot decimals
	 * @param forwardPointsTickSize
	 *            the forward points tick size
	 * @param forwardPointsDecimals
	 *            the forward points decimals
	 * @param orderTolerance
	 *            the order tolerance
	 * @param autoOrderTolerance
	 *            the auto order tolerance
	 * @param ndfCcy
	 *            the ndf ccy
	 */
	public DefaultCcyPairData(String ccyPair, byte spotTickSize, byte spotDecimals, byte forwardPointsTickSize, byte forwardPointsDecimals, int orderTolerance,
			int autoOrderTolerance, String ndfCcy) {
		this.ccyPair = ccyPair;
		this.spotTickSize = spotTickSize;
		this.spotDecimals = spotDecimals;
		this.forwardPointsTickSize = forwardPointsTickSize;
		this.forwardPointsDecimals = forwardPointsDecimals;
		this.orderTolerance = orderTolerance;
		this.autoOrderTolerance = autoOrderTolerance;
		this.ndfCcy = ndfCcy;
	}

	/**
	 * Instantiates a new default ccy pair data.
	 * 
	 * @param ccyPair
	 *            the ccy pair
	 * @param tickSize
	 *            the tick size
	 * @param decimals
	 *            the decimals
	 * @param spot
	 *            the spot
	 */
	public DefaultCcyPairData(String ccyPair, byte tickSize, byte decimals, boolean spot) {
		// Builds data for one side only. The other side's tick size and decimals are set to -1,
		// which isSpotDataAvailable and isFwdDataAvailable report as missing. Tolerances are 0 and
		// no NDF currency is set.
		this(ccyPair, (spot ? tickSize : (byte) -1), (spot ? decimals : (byte) -1), (spot ? (byte) -1 : tickSize), (spot ? (byte) -1 : decimals), 0, 0, null);
	}

	/**
	 * Instantiates a new default ccy pair data.
	 * 
	 * @param ccyPairData
	 *            the ccy pair data
	 */
	public DefaultCcyPairData(CcyPairData ccyPairData) {
		// Copies every field, including the tolerances and the NDF currency, from any CcyPairData
		// implementation.
		this(ccyPairData.getCcyPair(), ccyPairData.getSpotTickSize(), ccyPairData.getSpotPriceDecimals(), ccyPairData.getForwardPointsTickSize(), ccyPairData
				.getForwardPointsDecimals(), ccyPairData.getOrderTolerance(), ccyPairData.getAutoOrderTolerance(), ccyPairData.getNDFCcy());
	}

	/**
	 * Gets the ccy pair.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ccy pair
	 */
	public String getCcyPair() {
		return ccyPair;
	}

	/**
	 * Returns the order tolerance configured for the currency pair.
	 * 
	 * @return the order tolerance for the currency pair
	 */
	public int getOrderTolerance() {
		return orderTolerance;
	}

	/**
	 * Returns the auto order tolerance configured for the currency pair.
	 * 
	 * @return the auto order tolerance for the currency pair
	 */
	public int getAutoOrderTolerance() {
		return autoOrderTolerance;
	}

	/**
	 * Gets the spot tick size.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the spot tick size
	 */
	public byte getSpotTickSize() {
		return spotTickSize;
	}

	/**
	 * Gets the spot price decimals.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the spot price decimals
	 */
	public byte getSpotPriceDecimals() {
		return spotDecimals;
	}

	/**
	 * Gets the forward points tick size.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the forward points tick size
	 */
	public byte getForwardPointsTickSize() {
		return forwardPointsTickSize;
	}

	/**
	 * Gets the forward points decimals.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the forward points decimals
	 */
	public byte getForwardPointsDecimals() {
		return forwardPointsDecimals;
	}

	/**
	 * Gets the outright price decimals.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the outright price decimals
	 */
	public byte getOutrightPriceDecimals() {
		// The sum of the forward decimals and the forward tick size, e.g. 2 and 4 give 6. With no
		// forward data both are -1 and the result is -2.
		return (byte) (forwardPointsDecimals + forwardPointsTickSize);
	}

	/**
	 * Gets the spot tick value.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the spot tick value
	 */
	public double getSpotTickValue() {
		return Utilities.getTickValue(spotTickSize);
	}

	/**
	 * Gets the fwd tick value.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the fwd tick value
	 */
	public double getFwdTickValue() {
		return Utilities.getTickValue(forwardPointsTickSize);
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		// 20 is only the initial buffer capacity, and the buffer grows as needed.
		return format(new StringBuffer(20)).toString();
	}

	/**
	 * Format.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param sb
	 *            the sb
	 * 
	 * @return the string buffer
	 */
	public StringBuffer format(StringBuffer sb) {
		// Pipe-separated in field order. A null NDF currency prints as "null". toString uses this
		// form.
		sb.append(ccyPair).append("|");
		sb.append(spotTickSize).append("|");
		sb.append(spotDecimals).append("|");
		sb.append(forwardPointsTickSize).append("|");
		sb.append(forwardPointsDecimals).append("|");
		sb.append(orderTolerance).append("|");
		sb.append(autoOrderTolerance).append("|");
		sb.append(ndfCcy);
		return sb;
	}

	/**
	 * Checks if is spot data available.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is spot data available
	 */
	public boolean isSpotDataAvailable() {
		// -1 marks missing spot data, and only the tick size is tested.
		return spotTickSize != -1;
	}

	/**
	 * Checks if is fwd data available.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is fwd data available
	 */
	public boolean isFwdDataAvailable() {
		return forwardPointsTickSize != -1;
	}

	/**
	 * Checks for ndf ccy.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if successful
	 */
	public boolean hasNDFCcy() {
		// A pair counts as NDF only while its NDF currency is non-null, so setNDFCcy(null) clears
		// it.
		return getNDFCcy() != null;
	}

	/**
	 * Gets the nDF ccy.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the nDF ccy
	 */
	public String getNDFCcy() {
		return ndfCcy;
	}

	/**
	 * Sets the nDF ccy.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param ndfCcy
	 *            the nDF ccy
	 */
	public void setNDFCcy(String ndfCcy) {
		this.ndfCcy = ndfCcy;
	}

	/**
	 * Debug to string.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the string
	 */
	public String debugToString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[DefaultCcyPairData(");
		sb.append("ccyPair=").append(ccyPair);
		sb.append(", spotTickSize=").append(spotTickSize);
		sb.append(", spotDecimals=").append(spotDecimals);
		sb.append(", forwardPointsTickSize=").append(forwardPointsTickSize);
		sb.append(", forwardPointsDecimals=").append(forwardPointsDecimals);
		sb.append(", orderTolerance=").append(orderTolerance);
		sb.append(", autoOrderTolerance=").append(autoOrderTolerance);
		sb.append(", ndfCcy=").append(ndfCcy);
		sb.append(")");
		sb.append("]");
		return new String(sb);
	}

	/**
	 * Instantiates a new default ccy pair data.
	 */
	public DefaultCcyPairData() {
	}

	/**
	 * Write external.
	 * 
	 * @param out
	 *            the out
	 * 
	 * @throws IOException
	 *             the IO ex ception
	 */
	public void writeExternal(DataOutput out) throws IOException {
		// Only the pair, the four byte fields and the NDF currency are written. Order tolerance
		// and auto order tolerance are not, so they stay 0 on an object from the no-argument
		// constructor.
		out.writeUTF(ccyPair);
		out.writeByte(spotTickSize);
		out.writeByte(spotDecimals);
		out.writeByte(forwardPointsTickSize);
		out.writeByte(forwardPointsDecimals);
		// A null NDF currency is written as the text "null", and readExternal turns that text back
		// into null, so a currency code of "null" cannot be sent. ccyPair must be non-null for
		// writeUTF.
		out.writeUTF(ndfCcy + "");
	}

	/**
	 * Read external.
	 * 
	 * @param in
	 *            the in
	 * 
	 * @throws IOException
	 *             the IO ex ception
	 * @throws ClassNotFoundException
	 *             the class not found ex ception
	 */
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException {
		// Must read in the same order as writeExternal writes.
		ccyPair = in.readUTF();
		spotTickSize = in.readByte();
		spotDecimals = in.readByte();
		forwardPointsTickSize = in.readByte();
		forwardPointsDecimals = in.readByte();
		ndfCcy = in.readUTF();
		if (ndfCcy.equals("null")) {
			ndfCcy = null;
		}
	}
}
