/*
 * Builds and reshapes the LegDetails rows of the trade upload screen. createLegs makes blank
 * one-leg (SPF) or two-leg (SWN/SWF) trades, parseLeg turns one text row into a leg, convertLegs
 * switches a trade between those shapes, and copyLegs duplicates one. In createLegs, convertLegs
 * and copyLegs, the legs of one trade share a single CommonDetails object, so account, pair,
 * status and client reference set on one leg are seen by its partner. New legs get a reference
 * from generateClientReference, which reads the session id and so needs configure to have run
 * first.
 */
package com.db.abfx.cash.client.service.tradeupload;

import com.db.abfx.cash.client.domain.tradeupload.LegDetails;
import com.db.abfx.cash.client.domain.tradeupload.TradeUploadStatus;
import com.db.abrc.widgets.AbrcFormat;
import com.db.abrc.widgets.AmountFormatter;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.liquidityveneer.upload.TradesUploadTableModel;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

public class LegDetailsFactory implements Configurable {
	public static final Log log = LogFactory.getLog(LegDetailsFactory.class);
	private static final AmountFormatter amountFormatter = new AmountFormatter(false, false);
	private static final TenorOrDateParser tenorDateParser = new TenorOrDateParser();
	/**
	 * The seven zero digits pad the counter to at least seven places, e.g. 42 becomes "0000042";
	 * larger counters simply print more digits.
	 */
	private static final DecimalFormat clientReferenceFormatter = new DecimalFormat("0000000", AbrcFormat.DECIMAL_FORMAT_SYMBOLS);
	
	private UserAuthenticator userAuthenticator;
	/**
	 * Counter behind the client references; it belongs to this factory instance and starts at 0,
	 * so the first reference uses 1.
	 */
	private AtomicInteger legNumber = new AtomicInteger();
	
	public void configure(Configuration config) {
		// Until this runs userAuthenticator is null, and any method that generates a reference
		// would throw NullPointerException.
		userAuthenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
	}

	/**
	 * Produces "UT:" + session id + ":" + padded counter, e.g. "UT:<session>:0000007" on the
	 * seventh call; the lock is on the shared static formatter because a DecimalFormat must not be
	 * used by several threads at once.
	 */
	private String generateClientReference() {
		synchronized(clientReferenceFormatter) {
			return "UT:" + userAuthenticator.getSessionId() + ":" + clientReferenceFormatter.format(legNumber.incrementAndGet());
		}
	}
	
	/**
	 * Any type other than "SPF", null included, yields a swap pair, with the near leg numbered 0
	 * and the far leg 1.
	 */
	public LegDetails[] createLegs(String tradeProductType) {
		if ("SPF".equals(tradeProductType)) {
			LegDetails outLegDetails = new LegDetails();
			LegDetails.CommonDetails commonDetails = outLegDetails.new CommonDetails();
			commonDetails.setClientReference(generateClientReference());
			commonDetails.setAccount(FXCashApplication.getInstance().getGuiUser().getClient().getFullname().trim());
			commonDetails.setSkip(false);
			commonDetails.setStatus(TradeUploadStatus.INCOMPLETE);
			outLegDetails.setCommons(commonDetails);
			outLegDetails.setNumber(0);
			outLegDetails.setType(tradeProductType);
		
			return new LegDetails[] {outLegDetails};
		} else {
			LegDetails legDetailsNear = new LegDetails();
			LegDetails.CommonDetails commonDetails = legDetailsNear.new CommonDetails();
			commonDetails.setClientReference(generateClientReference());
			commonDetails.setAccount(FXCashApplication.getInstance().getGuiUser().getClient().getFullname().trim());
			commonDetails.setSkip(false);
			commonDetails.setStatus(TradeUploadStatus.INCOMPLETE);
			legDetailsNear.setCommons(commonDetails);
			legDetailsNear.setNumber(0);
			legDetailsNear.setType("SWN");
			
			LegDetails legDetailsFar = new LegDetails();
			// The far leg reuses the near leg's CommonDetails instance rather than a copy, so both
			// legs carry the same reference, account and status.
			legDetailsFar.setCommons(commonDetails);
			legDetailsFar.setNumber(1);
			legDetailsFar.setType("SWF");
			
			return new LegDetails[] {legDetailsNear, legDetailsFar};
		}
	}

	/**
	 * Changes the type of legs[currentLeg] and returns the result, which is either the same array
	 * changed in place or a new one- or two-leg array; an unchanged type returns legs untouched.
	 */
	public LegDetails[] convertLegs(LegDetails[] legs, int currentLeg, String newProductType) {
	
		if (legs[currentLeg].getType().equals(newProductType))
			return legs;
		
		// Same leg count on both sides: only the types change, no leg is added or dropped.
		if (LegDetails.legsCount(legs[currentLeg].getType()) == LegDetails.legsCount(newProductType)) {
			legs[currentLeg].setType(newProductType);
			
			// For two legs the partner index is 1 - currentLeg, e.g. currentLeg 0 gives 1;
			// choosing SWN makes the partner SWF, and any other choice makes it SWN.
			legs[legs.length - 1 - currentLeg].setType("SWN".equals(newProductType) ? "SWF" : "SWN");
		
			// Sorts by LegDetails' own ordering, then renumbers so each leg's number matches its
			// array position.
			Arrays.sort(legs);
			for(int i = 0; i < legs.length; i++)
				legs[i].setNumber(i);
			
			return legs;	
		} else {
			// Two legs to one: the edited leg is kept and marked incomplete, and the partner is
			// cut loose from the shared commons and left out of the result.
			if (newProductType.equals("SPF")) {
				LegDetails legDetails = legs[currentLeg];
				
				legDetails.setType("SPF");
				legDetails.setNumber(0);
				legDetails.getCommons().setStatus(TradeUploadStatus.INCOMPLETE);
				legs[legs.length - 1 - currentLeg].setCommons(null);
				
				return new LegDetails[] {legDetails};
			} else {
				// One leg to two: the new partner shares the edited leg's commons and takes the
				// inverse side, so a BUY leg gets a SELL partner and no side stays no side; amount
				// and value date are not copied to it.
				LegDetails legDetails = legs[currentLeg];
				
				legDetails.setType(newProductType);
				legDetails.getCommons().setStatus(TradeUploadStatus.INCOMPLETE);
				
				LegDetails oppositeLegDetails = new LegDetails();
				oppositeLegDetails.setType("SWN".equals(newProductType) ? "SWF" : "SWN");
				oppositeLegDetails.setBuySell(legDetails.getBuySell() == null ? null : legDetails.getBuySell().invert());
				oppositeLegDetails.setCommons(legDetails.getCommons());
				
				LegDetails[] newLegs = new LegDetails[] {legDetails, oppositeLegDetails};
				Arrays.sort(newLegs);
				for(int i = 0; i < newLegs.length; i++)
					newLegs[i].setNumber(i);
				return newLegs;
			}
		}
	}
	
	/**
	 * Returns the trimmed cell, or null when the index lies outside the row or the cell is blank,
	 * e.g. "  " gives null; callers treat null as an empty column.
	 */
	private String extractValue(String[] params, int paramIndex) {
		String param = null;
		if (paramIndex >= 0 && paramIndex < params.length) {
			param = params[paramIndex].trim();
			param = param.length() == 0 ? null : param;
		}
		return param;
	}

	/**
	 * Returns null for rows whose status column holds anything but incomplete or pending, and for
	 * rows with every data column empty; otherwise returns one new leg with its own commons and a
	 * fresh client reference.
	 */
	public LegDetails parseLeg(String[] params) {
		// column 10 holds the upload status; only new or pending rows are parsed
		String paramTemp = extractValue(params, TradesUploadTableModel.getParseablePosition(10));
		if ((paramTemp == null) || (paramTemp.equals(TradeUploadStatus.INCOMPLETE.getName()) || paramTemp.equals(TradeUploadStatus.PENDING.getName()))) {

			BuySell buySell = null;
			paramTemp = extractValue(params, TradesUploadTableModel.getParseablePosition(1));
			// The side must match a BuySell name exactly, case included; any other text leaves it
			// null.
			if ((paramTemp != null) && (paramTemp.equals(BuySell.BUY.getName()) || paramTemp.equals(BuySell.SELL.getName()))) {
				buySell = BuySell.valueOf(paramTemp);
			}
			
			CcyPair ccyPair = null;
			paramTemp = extractValue(params, TradesUploadTableModel.getParseablePosition(2));
			if (paramTemp != null) {
				while(paramTemp.length() < 6) paramTemp += " ";
				ccyPair = CcyPair.createCcyPair(paramTemp.toUpperCase(Locale.UK));
			}
			
			String amount = extractValue(params, TradesUploadTableModel.getParseablePosition(3));
			if (amount != null) {
				// Upper-cased before parsing; the parse then format round trip rewrites the amount
				// in the formatter's standard form, and the lock guards the shared static
				// formatter.
				amount = amount.toUpperCase(Locale.UK);
				try {
					Object amountObject = null;
					synchronized(amountFormatter) {
						amountObject = amountFormatter.stringToValue(amount);
						amount = amountFormatter.valueToString(amountObject);
					}
				} catch(ParseException exception) {
					// keep the raw text if it cannot be parsed
				}
			}
		
			Ccy ccy = null;
			paramTemp = extractValue(params, TradesUploadTableModel.getParseablePosition(4));
			if (paramTemp != null) {
				// Forces exactly three characters: "US" becomes "US " and "EURO" becomes "EUR".
				while(paramTemp.length() != 3) {
					if (paramTemp.length() < 3)
						paramTemp += " ";
					else
						paramTemp = paramTemp.substring(0, 3);
				}
				ccy = Ccy.createCcy(paramTemp.toUpperCase(Locale.UK));
			}
			
			String valueDateOrTenor = extractValue(params, TradesUploadTableModel.getParseablePosition(5));
			// Recognised tenors stay as typed and recognised dates are rewritten in one output
			// format; unrecognised text is kept as it is.
			if (valueDateOrTenor != null && tenorDateParser.canParse(valueDateOrTenor))
				valueDateOrTenor = tenorDateParser.parse(valueDateOrTenor);

			String account = extractValue(params, TradesUploadTableModel.getParseablePosition(6));
			
			// Skip defaults to true and becomes false only when the column reads YES or TRUE, in
			// any case.
			boolean skipOld = true;
			paramTemp = extractValue(params, TradesUploadTableModel.getParseablePosition(7));
			if ((paramTemp != null) && (paramTemp.equalsIgnoreCase("YES") || paramTemp.equalsIgnoreCase("TRUE")))
				skipOld = false;
			
			String productType = null;
			paramTemp = extractValue(params, TradesUploadTableModel.getParseablePosition(8));
			// Only the exact codes SPF, SWN and SWF are kept; anything else falls back to SPF
			// further down.
			if ((paramTemp != null) && (paramTemp.equals("SPF") || paramTemp.equals("SWN") || paramTemp.equals("SWF")))
				productType = paramTemp;
			
			// The skip column alone does not make a row count as a leg.
			if(buySell != null || ccyPair != null || amount != null || ccy != null || valueDateOrTenor != null || account != null || productType != null) {
				LegDetails legDetails = new LegDetails();
				LegDetails.CommonDetails commonDetails = legDetails.new CommonDetails();
				commonDetails.setClientReference(generateClientReference());
				legDetails.setCommons(commonDetails);
				legDetails.setBuySell(buySell);
				legDetails.getCommons().setCcyPair(ccyPair);
				legDetails.setAmount(amount);
				legDetails.getCommons().setTradeCcy(ccy);
				legDetails.setValueDate(valueDateOrTenor);
				if (account == null)
					account = FXCashApplication.getInstance().getGuiUser().getClient().getFullname().trim();
				legDetails.getCommons().setAccount(account);
				legDetails.getCommons().setSkip(skipOld);
				legDetails.setType((productType == null) ? "SPF" : productType);
				// Status is reset to incomplete even when the row arrived as pending.
				legDetails.getCommons().setStatus(TradeUploadStatus.INCOMPLETE);
				
				return legDetails;
			}
		}
		
		return null;
	}
	
	/**
	 * Copies a one- or two-leg trade, throwing IllegalArgumentException for any other length; a
	 * single clone of the first leg's commons is attached to every cloned leg, so the copies again
	 * share one commons object between them.
	 */
	public LegDetails[] copyLegs(LegDetails[] legs) {
		if (legs.length != 1 && legs.length != 2) {
			throw new IllegalArgumentException("Unknown trade type, legs count = " + legs.length);
		}
		
		LegDetails[] copiedLegs = new LegDetails[legs.length];
		LegDetails.CommonDetails commonDetails = (LegDetails.CommonDetails)legs[0].getCommons().clone();
		
		for(int i = 0; i < legs.length; i++) {
			LegDetails legDetailsClone = (LegDetails)legs[i].clone();
			legDetailsClone.setCommons(commonDetails);
			copiedLegs[i] = legDetailsClone;
		}
		
		return copiedLegs;
	}
}
