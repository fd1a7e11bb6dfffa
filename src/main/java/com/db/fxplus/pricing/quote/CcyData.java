package com.db.fxplus.pricing.quote;

import com.db.tradingplus.common.domain.FinDate;

import java.io.Serializable;
import java.util.Date;

/**
 * Per-currency reference data, and every implementation is Serializable through this interface.
 * Holidays can be checked with either a java.util.Date or a FinDate, but weekends with a Date
 * only.
 */
public interface CcyData extends Serializable
{
    
 	/**
 	 * Gets the ccyCode.
 	 * @return Returns a String
 	 */
 	public String getCcyCode();

 	/**
 	 * Gets the amountDecimals.
 	 * @return Returns a int
 	 */
 	public int getAmountDecimals();

 	/**
 	 * Gets the isArabic.
 	 * @return Returns a boolean
 	 */
 	public boolean isArabic();

 	/**
 	 * Gets the isNDF.
 	 * @return Returns a boolean
 	 */
 	public boolean isNDF();

 	/**
 	 * Gets the ndfDays.
 	 * @return Returns a int
 	 */
 	public int getNDFDays();

 	/**
 	 * Gets the useOnlyNDFHolidaysForFixing.
 	 * @return Returns a boolean
 	 */
 	public boolean useOnlyNDFHolidaysForFixing();

	/**
	 * isHoliday
	 * @param isoDate
	 * @return
	 */
	public boolean isHoliday(Date isoDate);

	/**
	 * isHoliday
	 * @param isoDate
	 * @return
	 */
	public boolean isHoliday(FinDate isoDate);

	/**
	 * isWeekend
	 * @param isoDate
	 * @return
	 */
	public boolean isWeekend(Date isoDate);
	/**
	 * getHolidays
	 */
	public Date[] getHolidays();

}
