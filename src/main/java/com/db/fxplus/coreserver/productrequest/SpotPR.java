/*
 * Spot request type; it declares nothing beyond ProductPR.
 */
package com.db.fxplus.coreserver.productrequest;

public interface SpotPR extends ProductPR {

}
