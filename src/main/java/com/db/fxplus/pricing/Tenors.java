package com.db.fxplus.pricing;

/**
 * The standard tenor ids. The arrays are shared, not copied, so a caller that sorts or changes one
 * changes it for everybody: ALL_TENORS_LIST is sorted in place by TenorOrDateParser, which is why
 * SORTED_TENORS_LIST is a separate array.
 */
public interface Tenors {

    /**
     * Every tenor id a quote or request may carry: the before-spot and spot tenors, the swap
     * tenors ON and TN, the periods and the four IMM dates.
     */
    public static final String[] ALL_TENORS_LIST = new String[] {
        "O", "T", "ON", "TN", "SPOT", "SN",
        "1W", "2W", "3W",
        "1M", "2M", "3M", "4M", "5M", "6M", "9M",
        "1Y", "18M", "2Y", "3Y", "4Y", "5Y", "7Y", "10Y",
        "IMM1", "IMM2", "IMM3", "IMM4" };

    /**
     * The single-date tenors in order of maturity, shortest first. The swap tenors ON and TN and
     * the IMM dates have no fixed place and are left out.
     */
    public static final String[] SORTED_TENORS_LIST = new String[] {
        "O", "T", "SPOT", "SN",
        "1W", "2W", "3W",
        "1M", "2M", "3M", "4M", "5M", "6M", "9M",
        "1Y", "18M", "2Y", "3Y", "4Y", "5Y", "7Y", "10Y" };

    /**
     * Swaps between IMM dates, written "near/far".
     */
    public static final String[] IMM_SWAPS = new String[] {
        "IMM1/IMM2", "IMM2/IMM3", "IMM3/IMM4" };
}
