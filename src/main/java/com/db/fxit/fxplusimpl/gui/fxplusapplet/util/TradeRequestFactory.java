package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultOutrightPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSwapPR;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultProductTraded;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultTradeRequest;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static factory that turns trade parameters into spot, outright and swap TradeRequests; the only
 * shared state is the date formatter.
 */
public class TradeRequestFactory {

	/** Source marker for requests coming from the RFS window */
	private static String FROM_RFS = "RFS";

	/**  Positions of the spot request parameters */
	public static int SCREEN_ID       = 0;
	/**
	 * Each constant is an index into a request parameter array; indexes 0 to 8 are common to all
	 * three product layouts.
	 */
	private static int WHICH_WINDOW    = 1;
	private static int PRODUCT         = 2;
	private static int SPOT_QS         = 3;
	private static int SPOT_PRICE      = 4;
	private static int LEFT_RIGHT      = 5;
	private static int CCY_PAIR        = 6;
	private static int CCY             = 7;
	private static int AMOUNT          = 8;
	
	/**  Additional positions of the outright request parameters */
	private static int FWD_QS            = 9;
	private static int NEAR_TENOR        = 10;
	private static int NEAR_MATURITY     = 11;
	private static int NEAR_PRICE        = 12;
	/**
	 * This shares index 13 with FAR_TENOR: the outright layout reads it as the NDF date, the swap
	 * layout as the far tenor.
	 */
	private static int NDF_DATE          = 13;

	/**  Additional positions of the swap request parameters */
	private static int FAR_TENOR         = 13;
	private static int FAR_MATURITY      = 14;
	private static int FAR_PRICE         = 15;
	private static int FAR_AMOUNT        = 16;

	/**  Number of regular parameters per product, before the extended fields */
	private static int SPOT_PARAM_COUNT = SPOT_PRICE+5;
	/**
	 * 9 + 5 = 14 entries, indexes 0 to 13, ending at NDF_DATE.
	 */
	private static int OUTRIGHT_PARAM_COUNT = FWD_QS+5;
	/**
	 * 16 + 1 = 17 entries, indexes 0 to 16, ending at FAR_AMOUNT.
	 */
	private static int SWAP_PARAM_COUNT = FAR_AMOUNT+1;

	/**
	 * Number of extended timing fields appended after the regular parameters of a product.
	 */
	private static int NUM_EXTENDED_FIELDS = 5;	

	/**
	 * SimpleDateFormat is not thread-safe, so every parse synchronizes on this shared instance.
	 * The UK locale fixes the English month abbreviations that MMM expects.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
	static {
		// Parsing in GMT keeps maturity dates from shifting with the machine's default time zone.
		dateFormat.setTimeZone(Utilities.GMT_TIMEZONE);
	}

	/**
	 * Creates a spot TradeRequest from the given parameters.
	 * 
	 * @param buySell
	 * @param product
	 * @param amount
	 * @param ccyPair
	 * @param tenor
	 * @param leftRight
	 * @param price
	 * @param userId
	 * @param clientId
	 * @param quotesetId
	 * @param fromRFS Boolean indicating whether request originated from the RFS window or not
	 * @return
	 */
	public static TradeRequest createSpotTradeRequest(char buySell,
			String product,
			double amount,
			String ccyPair,
			char tenor,
			char leftRight,
			double price,
			String userId,
			String clientId,
			String quotesetId,
			boolean fromRFS) {

		// Only RFS requests pass their own tenor and side to the price request; others get 'T' and
		// 'L', while the trade request below still carries the caller's values.
		DefaultSpotPR spotPR = new DefaultSpotPR(
				null,		// no quote id
				ccyPair, 
				fromRFS ? tenor : 'T', 
				fromRFS ? leftRight : 'L', 
				price);

		// A spot has no secondary reference or trade date, and both leg prices are NaN.
		DefaultTradeRequest tradeRequest = new DefaultTradeRequest(
				buySell, 
				userId, 
				clientId,
				new DefaultProductTraded(spotPR, product, null, amount, Double.NaN, Double.NaN, fromRFS, null),
				tenor,
				leftRight, 
				price,
				quotesetId);

		return tradeRequest;
	}

	/**
	 * Creates an outright TradeRequest from the given parameters.
	 * 
	 * @param buySell
	 * @param product
	 * @param amount
	 * @param ccyPair
	 * @param tenor
	 * @param leftRight
	 * @param price
	 * @param secondaryRef The secondary reference
	 * @param tenorCode The tenor of the outright
	 * @param maturityDate The maturity date of the outright
	 * @param forwardPoints
	 * @param userId
	 * @param clientId
	 * @param quotesetId
	 * @param fromRFS Boolean indicating whether request originated from the RFS window or not
	 * @param tradeDate The trade date
	 * @return
	 */
	public static TradeRequest createOutrightTradeRequest(char buySell,
			String product,
			double amount,
			String ccyPair,
			char tenor,
			char leftRight,
			double price,
			String secondaryRef,
			String tenorCode,
			String maturityDate,
			double forwardPoints,
			String userId,
			String clientId,
			String quotesetId,
			boolean fromRFS,
			Date tradeDate) throws Exception {

		// A tenor code starting with "UD" carries a user-defined maturity date, which is used instead of the tenor
		if (tenorCode != null && tenorCode.startsWith("UD")) {
			// This skips four characters, "UD" and the two after it, and parses the rest as
			// dd-MMM-yyyy. A code shorter than four characters throws
			// StringIndexOutOfBoundsException.
			maturityDate = tenorCode.substring(4);
			// With the tenor cleared, the parsed date is what reaches the price request.
			tenorCode = null;
		}

		DefaultMaturityDate dealDate;
		synchronized (dateFormat) {
			// A null maturity gives a null date. A parse failure propagates out of this method.
			dealDate = (maturityDate == null) ? null : new DefaultMaturityDate(maturityDate, dateFormat);
		}

		// The date is passed only when there is no tenor code, so the request never carries both.
		DefaultOutrightPR otPR = new DefaultOutrightPR(
				null,
				ccyPair, 
				fromRFS ? tenor : 'T', 
				fromRFS ? leftRight : 'L', 
				price,
				tenorCode != null ? null : dealDate,
				tenorCode);

		// The near price is NaN, and the forward points take the slot where a swap passes its far
		// price.
		DefaultTradeRequest tradeRequest = new DefaultTradeRequest(
				buySell, 
				userId, 
				clientId,
				new DefaultProductTraded(otPR, product, secondaryRef, amount, Double.NaN, forwardPoints, fromRFS, tradeDate),
				tenor,
				leftRight, 
				price,
				quotesetId);

		return tradeRequest;
	}

	/**
	 * Creates a swap TradeRequest from the given parameters.
	 * 
	 * @param buySell
	 * @param product
	 * @param amount
	 * @param ccyPair
	 * @param tenor
	 * @param leftRight
	 * @param price
	 * @param secondaryRef The secondary reference
	 * @param nearTenor The tenor of the near leg
	 * @param nearMaturity The maturity date of the near leg
	 * @param nearPrice The rate for the near leg
	 * @param farTenor The tenor of the far leg
	 * @param farMaturity The maturity date of the far leg
	 * @param farPrice The rate for the far leg
	 * @param swapPoints
	 * @param userId
	 * @param clientId
	 * @param quotesetId
	 * @param fromRFS Boolean indicating whether request originated from the RFS window or not
	 * @return
	 * @throws ValidationException 
	 * @throws ParseException 
	 */
	public static TradeRequest createSwapTradeRequest(char buySell,
			String product,
			double amount,
			String ccyPair,
			char tenor,
			char leftRight,
			double price,
			String secondaryRef,
			String nearTenor,
			String nearMaturity,
			double nearPrice,
			String farTenor,
			String farMaturity,
			double farPrice,
			double swapPoints,
			String userId,
			String clientId,
			String quotesetId,
			boolean fromRFS) throws ParseException, ValidationException {

		// A tenor code starting with "UD" carries a user-defined maturity date, which is used instead of the tenor
		if (nearTenor != null && nearTenor.startsWith("UD")) {
			// The "UD" handling is the same as for outrights and applies to each leg
			// independently.
			nearMaturity = nearTenor.substring(4);
			nearTenor = null;
		}
		if (farTenor != null && farTenor.startsWith("UD")) {
			farMaturity = farTenor.substring(4);
			farTenor = null;
		}

		DefaultMaturityDate nearDate, farDate;
		// Both legs are parsed under one lock.
		synchronized (dateFormat) {
			nearDate = (nearMaturity == null) ? null : new DefaultMaturityDate(nearMaturity, dateFormat);
			farDate = (farMaturity == null) ? null : new DefaultMaturityDate(farMaturity, dateFormat);
		}
		// Unlike spot and outright, the side passes through unchanged even for non-RFS requests;
		// only the tenor is forced to 'T'.
		DefaultSwapPR swapPR = new DefaultSwapPR(
				null,
				ccyPair,
				fromRFS ? tenor : 'T', 
				leftRight,
				price, 
				swapPoints,
				nearTenor != null ? null : nearDate,
				nearTenor,
				farTenor != null ? null : farDate,
				farTenor);

		// Swaps use the constructor that also takes the swap points.
		DefaultTradeRequest tradeRequest = new DefaultTradeRequest(
				buySell, 
				userId, 
				clientId,
				new DefaultProductTraded(swapPR, product, secondaryRef, amount, nearPrice, farPrice, fromRFS, null),
				tenor,
				leftRight, 
				price, 
				swapPoints,
				quotesetId);

		return tradeRequest;
	}

	/**
	 * Holds the timing data taken from the extended request parameters
	 *
	 */
	private static class TimingData {

		/**
		 * All five stay 0 when the parameters carry no timing entries.
		 */
		private long appletTimeReceived    = 0, jsTimeReceived = 0, jsTimeDisplayed = 0, jsTimeDataUpdated = 0, jsTimeTraded = 0;

		/**
		 * Timings are read only for "SPOT", "OUTRIGHT" or "SWAP" arrays with exactly five extra
		 * entries. For example, a 14-entry spot array (14 - 9 = 5) supplies indexes 9 to 13. Any
		 * other length keeps the zeros. A null product type throws NullPointerException, and a
		 * non-numeric timing throws NumberFormatException.
		 */
		private TimingData(String productType, String[] paramsStr) {
			// Do not attempt to get the timings when there are none
			if ((productType.equals("SPOT") && paramsStr.length-SPOT_PARAM_COUNT == NUM_EXTENDED_FIELDS) || 
					(productType.equals("OUTRIGHT") && paramsStr.length-OUTRIGHT_PARAM_COUNT == NUM_EXTENDED_FIELDS) ||
					(productType.equals("SWAP") && paramsStr.length-SWAP_PARAM_COUNT == NUM_EXTENDED_FIELDS)) {
				// The timing entries are always the last five.
				int offset = paramsStr.length-NUM_EXTENDED_FIELDS;
				this.appletTimeReceived    = Long.parseLong(paramsStr[offset]);
				this.jsTimeReceived        = Long.parseLong(paramsStr[offset+1]);
				this.jsTimeDisplayed       = Long.parseLong(paramsStr[offset+2]);
				this.jsTimeDataUpdated     = Long.parseLong(paramsStr[offset+3]);
				this.jsTimeTraded          = Long.parseLong(paramsStr[offset+4]);
			}
		}

		/**
		 * @return the appletTimeReceived
		 */
		public long getAppletTimeReceived() {
			return this.appletTimeReceived;
		}
		/**
		 * @return the jsTimeReceived
		 */
		public long getJsTimeReceived() {
			return this.jsTimeReceived;
		}
		/**
		 * @return the jsTimeDisplayed
		 */
		public long getJsTimeDisplayed() {
			return this.jsTimeDisplayed;
		}
		/**
		 * @return the jsTimeDataUpdated
		 */
		public long getJsTimeDataUpdated() {
			return this.jsTimeDataUpdated;
		}
		/**
		 * @return the jsTimeTraded
		 */
		public long getJsTimeTraded() {
			return this.jsTimeTraded;
		}
	}
}
