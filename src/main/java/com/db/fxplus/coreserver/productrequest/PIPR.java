/*
 * Product request variant that carries a stream id, a client display name and currency pair data.
 */
package com.db.fxplus.coreserver.productrequest;

import com.db.fxplus.pricing.quote.CcyPairData;

public interface PIPR extends PR {

	public String getStreamId();

	public String getClientDisplayName();

	public CcyPairData getCcyPairData();

}
