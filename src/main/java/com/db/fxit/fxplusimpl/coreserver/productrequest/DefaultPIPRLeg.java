package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.PIPRLeg;
import com.db.fxplus.pricing.MaturityDate;

/**
 * Request leg plus indicative bid and ask; the factory sets these to NaN when no quote is present.
 */
public class DefaultPIPRLeg extends DefaultPRLeg implements PIPRLeg {

	private static final long serialVersionUID = 1L;
	private double indicativeBid;
	private double indicativeAsk;
	/**
	 * @param maturityDate
	 * @param tenorId
	 * @param buySell
	 * @param amount
	 * @param orderId
	 * @param indicativeBid
	 * @param indicativeAsk
	 * @param fxConvention
	 */
	public DefaultPIPRLeg(MaturityDate maturityDate,
			String tenorId, char buySell, double amount, String orderId, double indicativeBid,
			double indicativeAsk, boolean fxConvention) {
		// orderId is stored as the order type; fxConvention is passed on but DefaultPRLeg does not
		// keep it.
		super(maturityDate, tenorId, buySell, amount, orderId, fxConvention);
		this.indicativeBid = indicativeBid; this.indicativeAsk = indicativeAsk;
	}
	/**
	 * returns the indicative bid on the leg
	 * @return
	 */
	public double getIndicativeBid() {
		return indicativeBid;
	}
	/**
	 * returns the indicative ask on the leg
	 * @return
	 */
	public double getIndicativeAsk() {
		return indicativeAsk;
	}
		
	@Override
	public String toString() {
		return "[DefaultPIPRLeg" + "(indicativeBid=" 
				+ indicativeBid + ", " + "indicativeAsk=" + indicativeAsk
				+ ", ) "
				+ "extends "
				+ super.toString()+"]";
	}
}
