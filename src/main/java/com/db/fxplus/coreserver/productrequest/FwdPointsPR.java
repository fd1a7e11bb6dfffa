/*
 * Forward-points product request exposing its leg and a defaultise call that returns the concrete
 * DefaultFwdPointsPR type.
 */
package com.db.fxplus.coreserver.productrequest;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultFwdPointsPR;

public interface FwdPointsPR extends PR {

	public PRLeg getFwdPointsPRLeg();

	public DefaultFwdPointsPR defaultise();

}
