package com.db.fxplus.coreserver.routing;

import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPIPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.orders.Order;

/**
 * Provides the price maker for product requests and the risk taker for
 * trades and orders.
 */

public interface RoutingServer {

	/**
	 * Overloads bind by static type; a SpotPR held as ProductPR or PR matches none of them and
	 * will not compile.
	 */
	public int getPriceMaker(SpotPR spotPR);

	public int getPriceMaker(SpotPIPR prSet);

	public int getPriceMaker(OutrightPR prSet);

	public int getPriceMaker(SwapPR prSet);

	public int getPriceMaker(SwapPIPR prSet);

	/**
	 * Risk-taker lookups can fail with EntityException; price-maker lookups declare no exception.
	 */
	public int getRiskTaker(Trade trade) throws EntityException;

	public int getRiskTaker(Order aOrder) throws EntityException;

	/**
	 * Returns the risk taken amount for the given currency pair.
	 */
	public double getRiskTakenAmount(String ccyPair, boolean isSpot) throws EntityException;


}
