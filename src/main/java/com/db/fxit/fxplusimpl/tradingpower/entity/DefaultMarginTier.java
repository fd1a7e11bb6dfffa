package com.db.fxit.fxplusimpl.tradingpower.entity;

import com.db.fxplus.tradingpower.TradingPowerException;
import com.db.fxplus.tradingpower.entity.MarginTier;

import java.util.Vector;

/**
 * A margin tier holds a rank, its currencies and three margin levels given as fractions in (0, 1].
 * Rank 0 marks the aggregate tier. The constructor throws unless the levels are in range and
 * ordered.
 */
public class DefaultMarginTier implements MarginTier {

	private static final long serialVersionUID = 1L;

	// the tier rank
	private int rank = -1;

	// call level
	private double callLevel = 0;
	// maintain level
	private double maintainLevel = 0;
	// closeout level
	private double closeoutLevel = 0;
	// a ceiling limit amount for the tier
	private long ceilingLimit = 0;

	// a vector of currency codes contained in the tier
	private Vector ccys = null;

	/**
	 * creates a margin tier and validates its levels and ceiling limit
	 * 
	 * @throws TradingPowerException
	 * 
	 */
	public DefaultMarginTier(int rank, Vector ccys, double callLevel, double maintainLevel, double closeoutLevel, long ceilingLimit) throws TradingPowerException {
		this.rank = rank;
		this.ccys = ccys;
		this.callLevel = callLevel;
		this.maintainLevel = maintainLevel;
		this.closeoutLevel = closeoutLevel;
		this.ceilingLimit = ceilingLimit;

		// validate reads the fields, so it must run after all of them are assigned. Only a
		// negative ceiling limit is rejected; a ceiling of 0 passes.
		validate();
	}

	/**
	 * @return rank
	 */
	public int getRank() {
		return this.rank;
	}

	/**
	 * returns the vector of ccys belonging to the tier
	 * 
	 * @return
	 */
	public Vector getCcys() {
		// Vector.clone is shallow. Callers can add or remove entries without touching this tier's
		// list, but the elements are shared.
		return (Vector) this.ccys.clone();
	}

	/**
	 * returns the maintain level for the tier, a percentage value representing the minimum margin that must be
	 * maintained to prevent a sweep being initiated
	 * 
	 * @return
	 */
	public double getMaintainLevel() {

		return this.maintainLevel;
	}

	/**
	 * returns the closeout level for the tier, a percentage value representing the minimum margin that must be
	 * maintained to prevent a closeout
	 * 
	 * @return
	 */
	public double getCloseoutLevel() {

		return this.closeoutLevel;
	}

	/**
	 * returns the call level for the tier.
	 * 
	 * @return
	 */
	public double getCallLevel() {
		return this.callLevel;
	}

	/**
	 * returns the ceiling limit amount for the tier
	 * 
	 * @return
	 */
	public long getCeilingLimit() {
		return this.ceilingLimit;
	}

	/**
	 * tests this tier is ranked higher than the specified tier returns true if the target tier has a lower rank
	 */
	public boolean isRankedHigher(MarginTier tier) {
		// Only the argument's rank is tested for 0. This tier's own rank is compared as it is.
		if (tier == null || tier.getRank() == 0)
			return false; // no comparison against a missing or aggregate tier

		// A larger rank number counts as higher, e.g. rank 3 against rank 2 returns true.
		return (this.rank > tier.getRank());
	}

	/**
	 * tests this tier is ranked lower than the specified tier returns true if this tier has a lower rank
	 */
	public boolean isRankedLower(MarginTier tier) {

		if (tier == null || tier.getRank() == 0)
			return false; // no comparison against a missing or aggregate tier

		return (this.rank < tier.getRank());
	}

	/**
	 * tests whether the this tier is ranked equally to the specified tier
	 */
	public boolean isRankedEqual(MarginTier tier) {

		if (tier == null || tier.getRank() == 0)
			return false; // no comparison against a missing or aggregate tier

		return (this.rank == tier.getRank());
	}

	/**
	 * tests this tier contains the specified ccy
	 * 
	 * @param ccy
	 * @return
	 */
	public boolean containsCcy(String ccy) {
		// Vector.contains matches with equals, so the code must match a stored entry exactly,
		// including case.
		return this.ccys.contains(ccy);
	}

	/**
	 * tests this tier is an aggregate tier
	 */
	public boolean isAggregateTier() {
		return (this.rank == 0) ? true : false;
	}

	/**
	 * validates the ceiling limit and the call, maintain and closeout levels
	 * 
	 * @throws TradingPowerException
	 *             if a value is out of range or the levels are out of order
	 */
	private void validate() throws TradingPowerException {
		// validate the ceiling limit
		//
		if (this.ceilingLimit < 0)
			throw new TradingPowerException("Ceiling Limit must be greater than 0.");

		// 0 < closeout <= call <= maintain <= 1
		//
		if (this.callLevel <= 0 || this.maintainLevel <= 0 || this.closeoutLevel <= 0 || this.callLevel > 1 || this.maintainLevel > 1
				|| this.closeoutLevel > 1) {
			// Example: closeout 0.5, call 0.75 and maintain 0.9 pass. A level of 0 or 1.2 fails
			// here.
			throw new TradingPowerException(this.getClass().getName(), "Levels must be greater than 0 and less than or equal to 1 !\n" + " Call Level = "
					+ this.callLevel + " Maintain Level = " + this.maintainLevel + " Closeout Level = " + this.closeoutLevel);
		} else if (!(this.maintainLevel >= this.callLevel && this.callLevel >= this.closeoutLevel)) {
			// A NaN level passes the range test above because every comparison with NaN is false,
			// but it always fails this ordering test.
			throw new TradingPowerException(this.getClass().getName(),
					"Error creating a margin tier.\nReason: The Maintain level must be >= the Call level which must be >= Closeout level.\n"
							+ " Call Level = " + this.callLevel + " Maintain Level = " + this.maintainLevel + " Closeout Level = "
							+ this.closeoutLevel);
		}

	}

}
