package com.db.fxplus.tradingpower;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * Superclass for param for all TPM messages. Each of these contains details of the status
 * for a particular client risk type.
 *
 */
public interface LimitStatus extends Serializable {

	/**
	 * These strings match ClientLimitScheme.CREDIT_RISK and MARGIN_RISK, so change both places
	 * together or risk-type values stop comparing equal.
	 */
	public static final String CREDIT_RISK = "CREDIT";
	public static final String MARGIN_RISK = "MARGIN";
	
	public String getClientId();
	
	public String getSentryId();
	
	public Date getCreationTime();
	
	public Date getExpiryTime();
	
	public String getRiskType();
	
}
