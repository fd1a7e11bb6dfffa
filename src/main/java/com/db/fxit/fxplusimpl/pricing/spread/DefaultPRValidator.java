package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.DataException;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.PRValidator;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.Utilities;

/**
 * Checks a product request before pricing and rejects it by throwing ValidationException. validate
 * runs three checks in a fixed order: swap dates, then holidays and earliest maturity, then NDF
 * rules. It stops at the first check that throws, so a request failing several checks reports only
 * the first failure. Maturity dates come from the request legs; the swap and NDF checks fall back
 * to the TenorManager from the shared Context, and currency calendars come from the Context's
 * static data manager.
 */
public class DefaultPRValidator implements PRValidator
{
    private com.db.tradingplus.common.logging.Log log;
	private Context context;
	
	/**
	 * @param context
	 */
	public DefaultPRValidator(Context context)
	{
		super();
		this.context = context;
	   // The logger is taken for the runtime class, so a subclass logs under its own name.
	   log = LogFactory.getLog(this.getClass());
	}

	/* (non-Javadoc)
     * @see com.db.fxplus.pricing.PRValidator#validate(com.db.fxplus.coreserver.productrequest.PR)
     */
    public void validate(final PR pr) throws ValidationException
    {
        checkSwapMaturityDates(pr);
		checkHolidays(pr);
		checkNDFProducts(pr);
    }
    /**
	 * @param pr
	 * @throws ValidationException
	 */
	private void checkSwapMaturityDates(PR pr) throws ValidationException
	{
		TenorManager tMgr = this.context.getTenorManager();
		
		// Only requests whose product class id is "SWAP" are checked here; such a request must be
		// a SwapPR, or the cast throws ClassCastException.
		if (pr.getProductClassId().equals("SWAP"))
		{
			SwapPR swapPR = (SwapPR) pr;

			MaturityDate nearDate = swapPR.getNearPRLeg().getMaturityDate();
			MaturityDate farDate = swapPR.getFarPRLeg().getMaturityDate();

			// A leg without an explicit date falls back to the date its tenor gives for the pair.
			// If that is also missing, the request is rejected with the leg's tenor id.
			if (nearDate == null)
			{
				String tenorId = swapPR.getNearPRLeg().getTenorId();
				nearDate = tMgr.getMaturityDate(pr.getCcyPair(), tenorId);
			}
			if (farDate == null)
			{
				String tenorId = swapPR.getFarPRLeg().getTenorId();
				farDate = tMgr.getMaturityDate(pr.getCcyPair(), tenorId);
			}
			
			if (nearDate == null)
			{
				
				throw new ValidationException(
						ExceptionType.BUSINESS_NORMAL, 
						"Unable to process near date", 
						"server.tenorDataUnvailable",
						new String[] {swapPR.getNearPRLeg().getTenorId()});	
			}	
			if (farDate == null)
			{
			
				throw new ValidationException(
						ExceptionType.BUSINESS_NORMAL, 
						"Unable to process far date", 
						"server.tenorDataUnvailable",
						new String[] {swapPR.getFarPRLeg().getTenorId()});
			}
			// Equal dates are rejected too, so a swap whose near and far legs fall on the same day
			// fails.
			if (nearDate.getTime() >= farDate.getTime())
			{
				throw new ValidationException(
						ExceptionType.BUSINESS_NORMAL,
						"Near Date(" + nearDate.format() +") must be before Far Date("
							+ farDate.format() + ")", 
						"server.nearDateBeforeFarDate");
			}
		}
	}
	/**
	 * @param pr
	 */
	private void checkHolidays(PR pr) throws ValidationException
	{
		TenorManager tMgr = this.context.getTenorManager();
		long lowestMaturity = -1;
		try
		{
			// A DataException here means no lowest maturity was found for the pair; it is logged
			// and reported as no live rates.
			lowestMaturity = tMgr.getLowestMaturity(pr.getCcyPair());
		} catch (DataException e)
		{
			log.warn("Failed to get lowest maturity for pr id " + pr.getId() + "(" + e + ")");
			throw new ValidationException(
					ExceptionType.NULL, 
					"No live rates available", 
					"server.noLivePrices");
		}
		// Both currencies of the pair need static data. The first currency is checked first, so
		// when both lack it only the first is reported.
		CcyData ccy1StaticData = this.context.getStaticDataManager().getCcyData(
				FxPlusUtilities.getCcy1(pr.getCcyPair()));
		
		if (ccy1StaticData == null)
		{
			throw new ValidationException(
					ExceptionType.BUSINESS_NORMAL, 
					"No static data available for " +
							FxPlusUtilities.getCcy1(pr.getCcyPair()), 
					"server.holidayDataUnavailable",
					new String[] {FxPlusUtilities.getCcy1(pr.getCcyPair())});
		}
		CcyData ccy2StaticData = this.context.getStaticDataManager().getCcyData(
				FxPlusUtilities.getCcy2(pr.getCcyPair()));
		
		if (ccy2StaticData == null)
		{
			throw new ValidationException(
					ExceptionType.BUSINESS_NORMAL, 
					"No static data available for " +
					FxPlusUtilities.getCcy2(pr.getCcyPair()), 
					"server.holidayDataUnavailable",
					new String[] {FxPlusUtilities.getCcy2(pr.getCcyPair())});
		}
		

		// check spot, fwd near, far date
		PRLeg[] legs = new PRLeg[4];
		// One Date object is reused and reset with setTime before each holiday test.
		java.util.Date intervalDate = new java.util.Date();
		
		CcyData[] ccyDatas = new CcyData[] {ccy1StaticData, ccy2StaticData};
		// For each currency, the legs array is refilled from the request: slot 0 holds the spot
		// leg, 1 the forward leg, and 2 and 3 the swap near and far legs. Each slot is cleared at
		// the end of the pass, so the next currency starts empty.
		for (int ccy = 0; ccy < ccyDatas.length; ccy++)
		{
			CcyData ccyData = ccyDatas[ccy];
			String ccyCode = ccyData.getCcyCode();
			
			if (pr instanceof SpotPR)
				legs[0] = ((SpotPR)pr).getSpotPRLeg();
			if (pr instanceof OutrightPR)
				legs[1] = ((OutrightPR)pr).getFwdPRLeg();
			if (pr instanceof SwapPR)
			{
				legs[2] = ((SwapPR)pr).getNearPRLeg();
				legs[3] = ((SwapPR)pr).getFarPRLeg();
			}
			for (int i=0; i<legs.length; i++)
			{
				if (legs[i] == null)
					continue;
				
				PRLeg leg = legs[i];
	
				// Legs that carry only a tenor id and no maturity date are not checked against
				// holidays or the lowest maturity.
				if (leg.getMaturityDate() != null)
				{
					if (log.isDebugEnabled())
					{
						log.debug("Checking maturity " + leg.getMaturityDate().format() + " in ms(" + leg.getMaturityDate().getTime() + ") is holiday for " + ccyCode);
					}
					intervalDate.setTime(leg.getMaturityDate().getTime());
					// Weekends are caught by isHoliday as well; the message and key then say
					// weekend or currency holiday according to isWeekend.
					if (ccyData.isHoliday(intervalDate))
					{
						throw new ValidationException(
								ExceptionType.BUSINESS_NORMAL, 
								leg.getMaturityDate().format() + " is a " +
									(ccyData.isWeekend(intervalDate) ? "weekend": ccyCode + " holiday"), 
								ccyData.isWeekend(intervalDate) ? "server.dateIsWeekend": "server.dateIsHoliday",
								new String[] {leg.getMaturityDate().format(), ccyCode});
					}
					// This reset only feeds the debug message below; the comparison uses
					// lowestMaturity directly.
					intervalDate.setTime(lowestMaturity);
					if (log.isDebugEnabled())
					{
						log.debug("checking " + leg.getMaturityDate() + " against lowest maturity date " + intervalDate);
					}
					// A date equal to the lowest maturity passes; only earlier dates are rejected.
					if (leg.getMaturityDate().getTime() < lowestMaturity)
					{
						throw new ValidationException(
								ExceptionType.BUSINESS_NORMAL, 
								"Requested maturity date is before earliest valid maturity date "
									+ Utilities.formatDate(lowestMaturity), 
								"server.maturityDateTooEarly",
								new String[] {Utilities.formatDate(lowestMaturity)});
					}
				}
				legs[i] = null;
			}
		}
	}

    private void checkNDFProducts(PR pr) throws ValidationException
    {
        // Pairs that are not NDF pass this check unchanged.
        boolean ndfCcyPair = this.context.getStaticDataManager().isNDFCcyPair(pr.getCcyPair());
        boolean isOutright = (pr.getProductClassId().equals("OUTRIGHT")); 
        
        if (ndfCcyPair)
        {
            // NDF pairs can have Outrights only ....
            if (!isOutright)
                throw new ValidationException(
                ExceptionType.BUSINESS_NORMAL,
                "CcyPair (" + pr.getCcyPair() + ") is a NDF ccy pair. Only Forwards are allowed for NDF ccy pairs.",
                "server.onlyOutrightsAllowedForNDF",
                new String[] {pr.getCcyPair()});
            else
            {
                // .. and they must be > Spot date
                OutrightPR pr2 = (OutrightPR) pr;
                MaturityDate maturityDate  = pr2.getFwdPRLeg().getMaturityDate();

                // As with swaps, a missing leg date falls back to the tenor's date. If that is
                // also null, the request passes this check.
                if (maturityDate == null)
                {
                    String tenorId = pr2.getFwdPRLeg().getTenorId();
                    maturityDate = this.context.getTenorManager().getMaturityDate(pr.getCcyPair(), tenorId);
                }
                // A maturity for which isAfterSpot() is false is rejected, with the same message
                // key as a request that is not an outright.
                if (maturityDate != null && !maturityDate.isAfterSpot())
                {
                    throw new ValidationException(
                    ExceptionType.BUSINESS_NORMAL,
                    "CcyPair (" + pr.getCcyPair() + ") is a NDF ccy pair. Only Forwards past Spot date are allowed for NDF ccy pairs.",
                    "server.onlyOutrightsAllowedForNDF",
                    new String[] {pr.getCcyPair()});
                }
            }
        }
    }
}
