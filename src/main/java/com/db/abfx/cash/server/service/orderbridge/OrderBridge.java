package com.db.abfx.cash.server.service.orderbridge;

import com.db.fxit.fxplusimpl.coreserver.QuoteHolder;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.quotecache.QuoteCacheEntry;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.ProductTraded;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.orders.OrderException;
import com.db.fxplus.orders.OrderLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;

import java.util.Collection;

/**
 * 
 * <p>
 * The <code>OrderBridge</code> is responsible for:
 * <ul>
 * <li>Routing quotes to various order engines.
 * <li>Subscribing to order engine quote events.
 * <li>Delivering tradable quotes.
 * <li>Subscribing to order engine tradeable quote events.
 * </ul>
 * </p>
 * 
 * 
 */
public interface OrderBridge {

	/**
	 * Add a quote listener for the given currency pair.
	 * 
	 * @param ccyPair
	 * @param customer
	 * @param just01Step
	 * @param type
	 * @param listener
	 */
	public void addQuoteListener(CcyPair ccyPair, String customer, boolean just01Step, String type, QuoteListener listener);

	/**
	 * Remove the quote listener.
	 * 
	 * @param ccyPair
	 * @param customer
	 * @param just01Step
	 * @param type
	 * @param listener
	 */
	public void removeQuoteListener(CcyPair ccyPair, String customer, boolean just01Step, String type, QuoteListener listener);

	/**
	 * Returns the latest quote set.
	 * 
	 * @param ccyPair
	 * @param customer
	 * @param just01Step
	 * @param type
	 */
	public QuoteSet getLatestQuoteSet(CcyPair ccyPair, String customer, boolean just01Step, String type);

	/**
	 * Submit an spot RFDS request order.
	 * 
	 * @param user
	 * @param ccyPair
	 * @param size
	 * @param buy
	 */
	public String submitSpotRFDS(final String user, final String ccyPair, final String size, final boolean buy);

	/**
	 * Cancel an RFDS request order.
	 * 
	 * @param user
	 * @param ccyPair
	 * @param rfdsId
	 * @param buy
	 */
	public void cancelSpotRFDS(final String user, final String ccyPair, final String rfdsId, final boolean buy);

	/**
	 * Gets the liquidity limit corresponding to the given order leg.
	 * 
	 * @param orderLeg
	 *            the order leg.
	 * @return the liquidity limit corresponding to the given order leg.
	 * @throws EntityException
	 * @throws OrderException
	 */
	public double getLiquidityLimit(final OrderLeg orderLeg) throws EntityException, OrderException;

	/**
	 * Checks whether the given <code>QuoteSet</code> is within liquidity limit.
	 * 
	 * @param rfdsRequest
	 *            the RFDS request for which the quote set has been submitted.
	 * @param quoteSet
	 *            the quote set received.
	 * @see #getLiquidityLimit(OrderLeg)
	 * @throws EntityException
	 * @throws OrderException
	 */
	public boolean isWithinLiquidityLimit(final Collection rfdsRequest, final QuoteSet quoteSet) throws EntityException, OrderException;

	/**
	 * Fetches the cached spot quote for the given product.
	 * 
	 * @param product
	 *            the product for which the quote is fetched.
	 * @return the cached quote entry.
	 */
	public QuoteCacheEntry getSpotQuoteFromCache(final ProductTraded product);
	
	/**
	 * Throws BookingException when the stream check fails; the flag says whether this is a
	 * subscription.
	 */
	public void checkStream(final boolean subscription, final QuoteSet newQuotes, 
			final QuoteSet quotesToBeCancelled) throws BookingException;  
	
	/**
	 * Declared to throw Exception, so callers must catch the general type; a normal return means
	 * the request passed the check against the held quote.
	 */
	public void validateClientQuote(final TradeRequest tradeRequest, final QuoteHolder quoteHolder) throws Exception;
	
	public boolean isRunningInLadderingMode();
	
	public void rebuildDependencies();
	
}
