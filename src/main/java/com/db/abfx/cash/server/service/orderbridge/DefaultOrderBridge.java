package com.db.abfx.cash.server.service.orderbridge;

import com.db.fxit.fxplusimpl.coreserver.QuoteHolder;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.quotecache.QuoteCache;
import com.db.fxplus.coreserver.quotecache.QuoteCacheEntry;
import com.db.fxplus.coreserver.rfs.Request;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.ProductTraded;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.orders.OrderException;
import com.db.fxplus.orders.OrderLeg;
import com.db.fxplus.pricing.AutoTradableLimit;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.Quote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.fxplus.util.FxplusErrors;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * The server's OrderBridge, registered as "OrderBridge". Orders get their prices from spot RFDS
 * submitted to the ServerRateManager with the order source; the customized quotes of those streams
 * are read from the QuoteCache and handed to the quote listeners added for the stream. The callers
 * pass (ccyPair, clientId, spreadApplied, streamId) where the interface names (ccyPair, customer,
 * just01Step, type), and (userId, clientId, ccyPair, spreadApplied) to the RFDS calls. The
 * liquidity limit of an order leg is the spot auto-tradable limit of its client's spread group.
 * In laddering mode price requests are not auto-quoted against auto-tradable limits; they go to
 * price intervention.
 *
 * Configuration: <ladderingMode>true</ladderingMode> (required),
 * <listenerPeriod>100</listenerPeriod> ms between looks at the listened streams (optional).
 */
public class DefaultOrderBridge implements OrderBridge, Configurable, Startable {

  private static final Log log = LogFactory.getLog(DefaultOrderBridge.class);

  private boolean ladderingMode;
  private long listenerPeriod;
  private Context context;
  private QuoteCache quoteCache;
  /** stream id -> Listeners */
  private final Map listened = new HashMap();
  private Timer timer;

  public void configure(Configuration configuration) throws ConfigurationException {
    ladderingMode = configuration.getChild("ladderingMode").getValueAsBoolean();
    listenerPeriod = configuration.getChild("listenerPeriod").getValueAsLong(100);
  }

  public void start() {
    rebuildDependencies();
    timer = new Timer("OrderBridgeQuotes", true);
    timer.schedule(new TimerTask() {
      public void run() {
        deliverQuotes();
      }
    }, listenerPeriod, listenerPeriod);
  }

  public void stop() {
    timer.cancel();
    synchronized (listened) {
      listened.clear();
    }
  }

  /**
   * Looks the context and the quote cache up again in the Registry.
   */
  public void rebuildDependencies() {
    context = (Context) Registry.getInstance().lookup("Context");
    quoteCache = (QuoteCache) Registry.getInstance().lookup("QuoteCache");
  }

  public boolean isRunningInLadderingMode() {
    return ladderingMode;
  }

  /**
   * The stream id of the spot RFDS, or null when the rate manager could not subscribe it.
   */
  public String submitSpotRFDS(String userId, String clientId, String ccyPair, boolean spreadApplied) {
    return context.getRateManager().submitSpotRFDS(rfds(userId, clientId, ccyPair, spreadApplied));
  }

  public void cancelSpotRFDS(String userId, String clientId, String ccyPair, boolean spreadApplied) {
    context.getRateManager().cancelSpotRFDS(rfds(userId, clientId, ccyPair, spreadApplied));
  }

  private static DefaultRFDS rfds(String userId, String clientId, String ccyPair, boolean spreadApplied) {
    return new DefaultRFDS(userId, clientId, ccyPair, true, spreadApplied, Request.ORDER_SOURCE);
  }

  /**
   * The listener hears of the stream's quotes that follow the latest one now in the cache (which
   * the caller reads with getLatestQuoteSet); adding it twice adds it once.
   */
  public void addQuoteListener(CcyPair ccyPair, String clientId, boolean spreadApplied, String streamId,
                               QuoteListener listener) {
    synchronized (listened) {
      Listeners listeners = (Listeners) listened.get(streamId);
      if (listeners == null) {
        listeners = new Listeners(quoteCache.findLatest(streamId));
        listened.put(streamId, listeners);
      }
      if (!listeners.list.contains(listener)) {
        listeners.list.add(listener);
      }
    }
  }

  public void removeQuoteListener(CcyPair ccyPair, String clientId, boolean spreadApplied, String streamId,
                                  QuoteListener listener) {
    synchronized (listened) {
      Listeners listeners = (Listeners) listened.get(streamId);
      if (listeners != null && listeners.list.remove(listener) && listeners.list.isEmpty()) {
        listened.remove(streamId);
      }
    }
  }

  /**
   * The latest customized quote set of the stream, or null before its first quote.
   */
  public QuoteSet getLatestQuoteSet(CcyPair ccyPair, String clientId, boolean spreadApplied, String streamId) {
    QuoteCacheEntry entry = quoteCache.findLatest(streamId);
    return entry == null ? null : entry.getClientQuoteSet();
  }

  /**
   * Hands each listened stream's newest quote set, when it is new, to the stream's listeners.
   */
  private void deliverQuotes() {
    List deliveries = new ArrayList();
    synchronized (listened) {
      for (Iterator it = listened.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        Listeners listeners = (Listeners) entry.getValue();
        QuoteCacheEntry latest = quoteCache.findLatest((String) entry.getKey());
        if (latest != null && latest != listeners.delivered) {
          listeners.delivered = latest;
          deliveries.add(new Object[] {entry.getKey(), latest.getClientQuoteSet(), listeners.list.toArray()});
        }
      }
    }
    for (int i = 0; i < deliveries.size(); i++) {
      Object[] delivery = (Object[]) deliveries.get(i);
      Object[] targets = (Object[]) delivery[2];
      for (int j = 0; j < targets.length; j++) {
        try {
          ((QuoteListener) targets[j]).processQuote((String) delivery[0], (QuoteSet) delivery[1]);
        } catch (RuntimeException e) {
          log.warn("Quote listener of stream " + delivery[0] + " failed", e);
        }
      }
    }
  }

  /**
   * The spot auto-tradable limit of the pair in the spread group of the leg's client.
   */
  public double getLiquidityLimit(OrderLeg orderLeg) throws EntityException, OrderException {
    String clientId = orderLeg.getParentOrder().getClientId();
    Client client = (Client) context.getClientEntityManager().lookup(clientId);
    if (client == null) {
      throw new EntityException(ExceptionType.BUSINESS_NORMAL, "No client " + clientId);
    }
    SpreadGroup group = (SpreadGroup) context.getSpreadGroupEntityManager().lookup(client.getSpreadGroupId());
    AutoTradableLimit limit = group == null ? null : group.getAutoTradableLimit(orderLeg.getCcyPair(), "SPOT");
    if (limit == null) {
      throw new OrderException(ExceptionType.BUSINESS_NORMAL, "No spot liquidity limit of " + orderLeg.getCcyPair()
              + " for spread group " + client.getSpreadGroupId(), FxplusErrors.LIQUIDITY_SETUP_INCOMPLETE);
    }
    return limit.getLimit();
  }

  /**
   * True when the quote set has a spot quote and each order leg's amount (left side) is within
   * the leg's liquidity limit and the amount the spot quote is good for.
   */
  public boolean isWithinLiquidityLimit(Collection rfdsRequest, QuoteSet quoteSet) throws EntityException, OrderException {
    if (quoteSet == null || !quoteSet.hasSpot()) {
      return false;
    }
    PriceLeg spot = quoteSet.getSpot().getSpotLeg();
    double quoted = spot.getLeftRight() == 'R'
            ? spot.getMaxLimit() * 2 / (spot.getBidPrice() + spot.getAskPrice()) : spot.getMaxLimit();
    for (Iterator it = rfdsRequest.iterator(); it.hasNext();) {
      OrderLeg leg = (OrderLeg) it.next();
      if (leg.getAmountAsLHS() > quoted || leg.getAmountAsLHS() > getLiquidityLimit(leg)) {
        return false;
      }
    }
    return true;
  }

  public QuoteCacheEntry getSpotQuoteFromCache(ProductTraded product) {
    return quoteCache.lookup(product.getSpotQuoteSetId());
  }

  /**
   * The new quotes must be live; a subscription's stream must still be subscribed; quotes to be
   * cancelled must be of the new quotes' stream.
   */
  public void checkStream(boolean subscription, QuoteSet newQuotes, QuoteSet quotesToBeCancelled) throws BookingException {
    if (newQuotes == null || newQuotes.isCancellation() || newQuotes.isTermination()) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "No live quotes to trade on", FxplusErrors.STALE_QUOTE);
    }
    String streamId = newQuotes.getStreamId();
    if (subscription && (streamId == null || context.getStreamManager().getStream(streamId) == null)) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "Stream " + streamId + " is not subscribed",
              FxplusErrors.STALE_QUOTE);
    }
    if (quotesToBeCancelled != null && (streamId == null || !streamId.equals(quotesToBeCancelled.getStreamId()))) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "Quotes " + quotesToBeCancelled.getId()
              + " are not of stream " + streamId, FxplusErrors.TRADE_PRICING_ERROR);
    }
  }

  /**
   * The held client quote must be within its time to live, be the quote the request names,
   * tradable on the side hit and good for the dealt amount; a booking exception held is thrown.
   */
  public void validateClientQuote(TradeRequest tradeRequest, QuoteHolder quoteHolder) throws Exception {
    if (quoteHolder.hasBookingException()) {
      throw quoteHolder.getBookingException();
    }
    Quote quote = quoteHolder.getClientQuote();
    if (quote == null || !quoteHolder.isWithinTTL()) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "No client quote within its time to live",
              FxplusErrors.STALE_QUOTE);
    }
    QuoteSet held = quoteHolder.getFwdClientQuoteSet() != null
            ? quoteHolder.getFwdClientQuoteSet() : quoteHolder.getSpotClientQuoteSet();
    if (tradeRequest.getQuoteSet() != null && held != null && !held.getId().equals(tradeRequest.getQuoteSet().getId())) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "Quotes " + tradeRequest.getQuoteSet().getId()
              + " are not the held quotes " + held.getId(), FxplusErrors.TRADE_PRICING_ERROR);
    }
    if (tradeRequest.isBidSideHit() ? !quote.isBidSideTradable() : !quote.isAskSideTradable()) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "Quote " + quote.getId()
              + " is not tradable on the side hit", FxplusErrors.TRADE_PRICING_ERROR);
    }
    if (tradeRequest.getDealtAmount() > quote.getMaxTradableLimit(tradeRequest.getLeftRight())) {
      throw new BookingException(ExceptionType.BUSINESS_NORMAL, "Dealt amount " + tradeRequest.getDealtAmount()
              + " is over the limit of quote " + quote.getId(), FxplusErrors.TRADE_PRICING_ERROR_LIQUIDITY);
    }
  }

  /**
   * The listeners of one stream and the cache entry they last heard of.
   */
  private static class Listeners {
    final List list = new ArrayList();
    QuoteCacheEntry delivered;

    Listeners(QuoteCacheEntry delivered) {
      this.delivered = delivered;
    }
  }
}
