/*
 * Joins the PI and standard rate-request contracts into one type.
 */
package com.db.fxplus.pricing.ratereceiver;

public interface RateRequester extends PIRateRequester,StandardRateRequester {

}
