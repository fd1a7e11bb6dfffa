package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.tradingplus.common.domain.FinDate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;

/**
 * The DefaultCcyData is a default implementation for the CcyData interface.
 * <p/>
 * It provides the following capabilities:
 * <ul>
 * <li>query the amount decimals for a particular currency</li>
 * <li>query the NDF information for the currency</li>
 * <li>query the holiday calendar for the currency</li>
 * </ul>
 */
public final class DefaultCcyData implements CcyData {
	/**
	 * A shared placeholder value, because Hashtable rejects null values and only the keys are
	 * used.
	 */
	private static final Object PRESENT = new Object();

	/** The ccy code. */
	private String ccyCode;

	/** The decimals. */
	private int decimals;

	/** The is arabic. */
	private boolean isArabic;

	/** The is ndf. */
	private boolean isNDF;

	/** The ndf days. */
	private int ndfDays;

	/** The use only ndf holidays for fixing. */
	private boolean useOnlyNDFHolidaysForFixing;

	/** The holiday array. */
	private transient Date[] holidayArray;

	/** The holidays. */
	private transient Hashtable holidays;

	/**
	 * Instantiates a new default ccy data.
	 * 
	 * @param ccyCode
	 *            the ccy code
	 * @param decimals
	 *            the decimals
	 * @param isArabic
	 *            the is arabic
	 * @param isNDF
	 *            the is ndf
	 * @param ndfDays
	 *            the ndf days
	 * @param useOnlyNDFHolidaysForFixing
	 *            the use only ndf holidays for fixing
	 * @param holidayArray
	 *            the holiday array
	 */
	public DefaultCcyData(String ccyCode, int decimals, boolean isArabic, boolean isNDF, int ndfDays, boolean useOnlyNDFHolidaysForFixing, Date[] holidayArray) {
		this.ccyCode = ccyCode;
		this.decimals = decimals;
		this.isArabic = isArabic;
		this.isNDF = isNDF;
		this.ndfDays = ndfDays;
		this.useOnlyNDFHolidaysForFixing = useOnlyNDFHolidaysForFixing;
		this.holidayArray = holidayArray;
		// holidayArray must not be null. An empty array gives an empty table, so only weekends
		// count as holidays.
		populateTable();
	}

	/**
	 * Gets the ccy code.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ccy code
	 */
	public String getCcyCode() {
		return ccyCode;
	}

	/**
	 * Gets the amount decimals.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the amount decimals
	 */
	public int getAmountDecimals() {
		return decimals;
	}

	/**
	 * Checks if is arabic.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is arabic
	 */
	public boolean isArabic() {
		return isArabic;
	}

	/**
	 * Checks if is ndf.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if is ndf
	 */
	public boolean isNDF() {
		return isNDF;
	}

	/**
	 * Gets the ndf days.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the ndf days
	 */
	public int getNDFDays() {
		return ndfDays;
	}

	/**
	 * Use only ndf holidays for fixing.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return true, if successful
	 */
	public boolean useOnlyNDFHolidaysForFixing() {
		return useOnlyNDFHolidaysForFixing;
	}

	/**
	 * Checks if is holiday.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param date
	 *            the date
	 * 
	 * @return true, if is holiday
	 */
	public boolean isHoliday(Date date) {
		// A date counts as a holiday only when its millisecond value equals a stored holiday
		// exactly, so the same day at another time of day does not match. Weekends count as
		// holidays separately.
		return holidays.containsKey(new Timestamp(date.getTime())) || isWeekend(date);
	}

	/**
	 * Checks if is holiday.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param finDate
	 *            the finance date
	 * 
	 * @return true, if is holiday
	 */
	public boolean isHoliday(FinDate finDate) {
		return holidays.containsKey(new Timestamp(finDate.getDate().getTime())) || finDate.isWeekend();
	}

	/**
	 * Checks if is weekend.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @param date
	 *            the date
	 * 
	 * @return true, if is weekend
	 */
	public boolean isWeekend(Date date) {
		return FxPlusUtilities.isWeekend(date, isArabic);
	}

	/**
	 * Gets the holidays.
	 * <p/>
	 * {@inheritDoc}
	 * 
	 * @return the holidays
	 */
	public Date[] getHolidays() {
		// Returns fresh Date copies so callers cannot change the stored holidays, which are also
		// the table keys.
		Date[] result = new Date[holidayArray.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new Date(holidayArray[i].getTime());
		}
		return result;
	}

	/**
	 * Populate table.
	 */
	private void populateTable() {
		holidays = new Hashtable();
		// Duplicate dates collapse into one key.
		for (int i = holidayArray.length - 1; i >= 0; i--) {
			holidays.put(holidayArray[i], PRESENT);
		}
	}

	/**
	 * Write object.
	 * 
	 * @param out
	 *            the out
	 * 
	 * @throws IOException
	 *             the iO exception
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The fields are written explicitly after the default form, and readObject reads them back
		// in exactly this order.
		out.defaultWriteObject();
		out.writeUTF(ccyCode);
		out.writeInt(decimals);
		out.writeBoolean(isArabic);
		out.writeBoolean(isNDF);
		out.writeInt(ndfDays);
		out.writeBoolean(useOnlyNDFHolidaysForFixing);
		// Holidays are written as epoch milliseconds in a long array, since the Date array itself
		// is transient.
		long[] holidayArrayAsLong = new long[holidayArray.length];
		for (int i = holidayArray.length - 1; i >= 0; i--) {
			holidayArrayAsLong[i] = holidayArray[i].getTime();
		}
		out.writeObject(holidayArrayAsLong);
	}

	/**
	 * Read object.
	 * 
	 * @param in
	 *            the in
	 * 
	 * @throws IOException
	 *             the iO exception
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Reads must mirror writeObject field for field and in the same order. The transient
		// holiday table is rebuilt from the dates read.
		in.defaultReadObject();
		ccyCode = in.readUTF();
		decimals = in.readInt();
		isArabic = in.readBoolean();
		isNDF = in.readBoolean();
		ndfDays = in.readInt();
		useOnlyNDFHolidaysForFixing = in.readBoolean();
		long[] holidayArrayAsLong = (long[]) in.readObject();
		holidayArray = new Date[holidayArrayAsLong.length];
		for (int i = holidayArrayAsLong.length - 1; i >= 0; i--) {
			holidayArray[i] = new Date(holidayArrayAsLong[i]);
		}
		// Needed because holidays is transient and would be null after deserialization, which
		// would make isHoliday fail.
		populateTable();
	}
}
