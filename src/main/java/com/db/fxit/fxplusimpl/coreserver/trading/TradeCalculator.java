/*
 * Static FX arithmetic with no state. It converts between a price and a points offset from a base
 * using the pip size, and it derives one currency amount from the other using the client price.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.tradingplus.common.util.Utilities;

public class TradeCalculator {

	public static double computePriceFromPoints(double basePrice,
			double points, double pipSize) {
		// Example: base 1.2000, 15 points and pip size 0.0001 give 1.2015; computePointsFromPrice
		// reverses this to 15.
		return basePrice + points * pipSize;
	}

	public static double computePointsFromPrice(double basePrice,
			double midPrice, double pipSize) {
		return (midPrice - basePrice) / pipSize;
	}

	public static double computeCcy1Amount(char side, double ccy1Amount,
			double ccy2Amount, double clientPrice, int ccy1PriceDp, int quantity) {
		// Side 'L' keeps the given ccy1 amount as it stands. Any other side derives it as
		// ccy2Amount / clientPrice, rounded half-up to ccy1PriceDp and then multiplied by
		// quantity; 1250 / 1.25 at 2 dp with quantity 1 gives 1000.00.
		return (side == 'L') ? ccy1Amount
				: quantity * Utilities.roundHalfUp(ccy2Amount / clientPrice,
						ccy1PriceDp);
		
	}

	public static double computeCcy2Amount(char side, double ccy1Amount,
			double ccy2Amount, double clientPrice, int ccy2PriceDp, int quantity) {
		// Mirror of computeCcy1Amount. Side 'L' derives ccy2 as ccy1Amount * clientPrice, rounded
		// and then multiplied by quantity; for example 1000 * 1.25 at 2 dp gives 1250.00. Other
		// sides return ccy2Amount unchanged.
		return (side == 'L') ? quantity
				* Utilities.roundHalfUp(ccy1Amount * clientPrice, ccy2PriceDp)
				: ccy2Amount;
	}

	public static double computePriceFromAmounts(double ccy1Amount,
			double ccy2Amount, int ccyPriceDp) {
		// Uses absolute amounts, so the price is never negative. A zero amount gives NaN.
		return ccy2Amount != 0 && ccy1Amount != 0 ? Utilities.roundHalfUp(Math.abs(ccy2Amount)
				/ Math.abs(ccy1Amount), ccyPriceDp) : Double.NaN;
	}
}
