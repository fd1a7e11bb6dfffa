package com.db.fxplus.tradingpower.entity;

import com.db.tradingplus.common.entity.Entity;

/**
 * Entity interface for client limit schemes
 */
public interface ClientLimitScheme extends Entity {

	/** Scheme type constants */
	public static final String VAR = "VAR";
	public static final String SIMPLE = "SIMPLE";
	/**
	 * The stored codes are shorter than the constant names: NET_SETTLEMENT holds "NET" and
	 * GROSS_SETTLEMENT holds "GROSS".
	 */
	public static final String NET_SETTLEMENT = "NET";
	public static final String GROSS_SETTLEMENT = "GROSS";

	/**
	 * These are the same strings as LimitStatus.CREDIT_RISK and MARGIN_RISK, so a risk type from
	 * either interface can be compared.
	 */
	public final static String CREDIT_RISK = "CREDIT";
	public final static String MARGIN_RISK = "MARGIN";

	/** Public constants */
	public static final String NAME = "ClientLimitScheme";

	/***************************************************************************
	 * Boolean test methods
	 **************************************************************************/

	/**
	 * Returns true if the scheme is for a margin client
	 */
	public boolean isMarginClient();

	/**
	 * Returns true if the scheme is for a credit client
	 */
	public boolean isCreditClient();

	/**
	 * Returns true if the client margin type is NET
	 */
	public boolean isNettingClient();

	/**
	 * Returns true if open and published orders should be included in the limit
	 * calculations.
	 * 
	 */
	public boolean isIncludeOrders();

	

	/***************************************************************************
	 * Get methods
	 **************************************************************************/

	/**
	 * Returns the client id that this scheme applies to
	 */
	public String getClientId();

	/**
	 * Returns the sentry id that this object represents
	 */
	public String getSentryId();

	/**
	 * Compare the result with CREDIT_RISK or MARGIN_RISK using equals, not ==, since these are
	 * strings.
	 */
	public String getRiskType();

	/**
	 * Returns the calculation type for this client.
	 */
	public String getCalculationType();

	/**
	 * Returns the netting type for this client.
	 */
	public String getNettingType();

}
