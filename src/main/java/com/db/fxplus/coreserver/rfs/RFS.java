/*
 * Serializable request with an id and one product request.
 */
package com.db.fxplus.coreserver.rfs;

import com.db.fxplus.coreserver.productrequest.PR;

import java.io.Serializable;

public interface RFS extends Request, Serializable {

	public String getId();

	public PR getPR();

}
