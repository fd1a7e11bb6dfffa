package com.db.fxplus.orders.candidatequeue;

import com.db.fxplus.orders.lite.OrderLegLite;

import java.util.Vector;

/**
 * Raw Vectors come back from getAbove and getBelow, so callers must cast each element themselves.
 */
public interface CandidateQueueLite {

	/**
	 * Status values for getStatus. These are not bit flags: ONLY_ABOVE_CHANGED |
	 * ONLY_RATE_HAS_CHANGED gives 3, which is ONLY_BELOW_CHANGED, not rate plus above (5). Use the
	 * combined codes instead. Any value above NO_CHANGE_TO_QUEUE names some change.
	 */
	public static final int WRONG_CCY_PAIR = -1;
	public static final int NO_CHANGE_TO_QUEUE = 0;
	public static final int ONLY_ABOVE_CHANGED = 1;
	public static final int ONLY_RATE_HAS_CHANGED = 2;
	public static final int ONLY_BELOW_CHANGED = 3;
	public static final int BOTH_ABOVE_BELOW_CHANGED = 4;
	public static final int BOTH_RATE_AND_ABOVE_CHANGED = 5;
	public static final int BOTH_RATE_AND_BELOW_CHANGED = 6;
	public static final int ALL_CHANGE = 7;

	/**
	 * Which list the leg joins follows from its target rate against the mid rate, as getAbove and
	 * getBelow describe.
	 */
	public void addOrderLeg(OrderLegLite orderLeg);

	public void removeOrderLeg(OrderLegLite orderLeg);

	/**
	 * Get the current mid rate of the candidate queue.
	 *
	 * @return the current mid rate
	 */
	public double getMidRate();

	/**
	 * Get the set of orders whose target rate is above the mid rate of the candidate queue.
	 *
	 * @return all orders above the mid rate
	 */
	public Vector getAbove();

	/**
	 * Get the set of orders whose target rate is below the mid rate of the candidate queue.
	 *
	 * @return all orders below the mid rate
	 */
	public Vector getBelow();

	/**
	 * Get the currency pair of the orders in the candidate queue.
	 *
	 * @return the currency pair
	 */
	public String getCcyPair();

	/**
	 * Update the mid rate of the candidate queue.
	 *
	 * @param d
	 *            the new mid rate
	 */
	public void setMidRate(double d);

	/**
	 * Reset the changed to false so the methods providing the changes will not run again.
	 */
	public void publishedChanges();

	/**
	 * Get the status of the candidate queue, indicating what part of the queue changed.
	 *
	 * @return the status of the changes
	 */
	public int getStatus();

    /**
     * Return the union of the above and below lists.
     *
     * @return the orderLeg in this candidate queue
     */
    public OrderLegLite[] getAllAvailableLegs();
	
}
