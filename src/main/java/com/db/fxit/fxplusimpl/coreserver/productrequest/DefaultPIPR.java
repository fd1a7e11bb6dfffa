/*
 * Abstract request base that adds a stream id, a client display name and CcyPairData to DefaultPR,
 * whose constructor still validates the pair, product class and left/right side. The three added
 * values are set once at construction and are read back only through the getters and toString.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.pricing.quote.CcyPairData;

public abstract class DefaultPIPR extends DefaultPR implements PIPR{

	private static final long serialVersionUID = 1L;
	private String streamId;
	private String clientDisplayName;
	private CcyPairData ccyPairData;
	
	public DefaultPIPR(String id, String ccyPair, String productClassId,
			String streamId, String clientDisplayName,
			CcyPairData ccyPairData, char leftRight) {
		super(id, ccyPair, productClassId, leftRight);
		this.streamId=streamId; this.clientDisplayName=clientDisplayName; this.ccyPairData=ccyPairData;
	}
	
	@Override
	public String getStreamId() {
		return streamId;
	}

	@Override
	public String getClientDisplayName() {
		return clientDisplayName;
	}

	@Override
	public CcyPairData getCcyPairData() {
		return ccyPairData;
	}
	
	@Override
	public String toString() {
		return "[DefaultPIPR" 
				+ "(streamId=" + streamId
				+ ", clientDisplayName=" + clientDisplayName
				+ ", ccyPairData=" + ccyPairData 
				+ ", "
				+ ") extends "
				+ super.toString()+"]";
	}

}
