package com.db.fxit.fxplusimpl.coreserver.quotecache;

import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.event.StreamManagerListener;
import com.db.fxplus.coreserver.quotecache.QuoteCache;
import com.db.fxplus.coreserver.quotecache.QuoteCacheEntry;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

/**
 * The server's QuoteCache, registered as "QuoteCache": it listens to the stream customizers and
 * keeps every customized quote set by its id, with the latest one of each stream. A quote that is
 * replaced by a newer one of its stream, or whose stream is removed, stays for the archive period
 * (so a trade on it can still find it) and is then dropped.
 *
 * Configuration: <archivePeriod>60000</archivePeriod> ms, optional.
 */
public class DefaultQuoteCache implements QuoteCache, StreamManagerListener, Configurable, Startable {

  private static final Log log = LogFactory.getLog(DefaultQuoteCache.class);

  private long archivePeriod;
  /** quote id -> Entry */
  private final Map entries = new HashMap();
  /** stream id -> latest Entry */
  private final Map latest = new HashMap();
  private Timer timer;

  public void configure(Configuration configuration) {
    archivePeriod = configuration.getChild("archivePeriod").getValueAsLong(60000);
  }

  public void start() {
    ((StreamManager) Registry.getInstance().lookup("StreamManager")).addStreamManagerListener(this);
    timer = new Timer("QuoteCacheArchive", true);
    timer.schedule(new TimerTask() {
      public void run() {
        purge(System.currentTimeMillis());
      }
    }, 1000, 1000);
  }

  public void stop() {
    ((StreamManager) Registry.getInstance().lookup("StreamManager")).removeStreamManagerListener(this);
    timer.cancel();
    clear();
  }

  private synchronized void purge(long now) {
    for (Iterator it = entries.values().iterator(); it.hasNext();) {
      Entry entry = (Entry) it.next();
      if (entry.removeAt != 0 && entry.removeAt <= now) {
        it.remove();
        latest.values().remove(entry);
      }
    }
  }

  public void processQuote(String source, QuoteSet quoteSet) {
    if (quoteSet != null) {
      save(quoteSet, quoteSet.getCcyPair());
    }
  }

  /**
   * Drops the quotes of the pair.
   */
  public synchronized void cancelAllQuotes(String ccyPair) {
    for (Iterator it = entries.values().iterator(); it.hasNext();) {
      Entry entry = (Entry) it.next();
      if (ccyPair != null && ccyPair.equals(entry.ccy)) {
        it.remove();
        latest.values().remove(entry);
      }
    }
  }

  public synchronized QuoteCacheEntry lookup(String quoteId) {
    return (QuoteCacheEntry) entries.get(quoteId);
  }

  /**
   * The cache is not tied to a message thread, so both forms read it directly.
   */
  public QuoteCacheEntry lookup(String quoteId, boolean runInProcessMsgThread) {
    return lookup(quoteId);
  }

  /**
   * The latest quote of the stream.
   */
  public synchronized QuoteCacheEntry findLatest(String parentId) {
    return (QuoteCacheEntry) latest.get(parentId);
  }

  public long getArchivePeriod() {
    return archivePeriod;
  }

  /**
   * Keeps the quote set as the latest of its stream; the one before it points to it and is
   * archived. False for a set without id.
   */
  public synchronized boolean save(QuoteSet quoteSet, String ccy) {
    if (quoteSet.getId() == null) {
      return false;
    }
    Entry entry = new Entry(quoteSet, ccy);
    entries.put(quoteSet.getId(), entry);
    if (quoteSet.getStreamId() != null) {
      Entry previous = (Entry) latest.put(quoteSet.getStreamId(), entry);
      if (previous != null) {
        previous.next = quoteSet.getId();
        previous.removeAt = entry.saved + archivePeriod;
      }
    }
    return true;
  }

  public synchronized QuoteCacheEntry remove(String quoteId) {
    Entry entry = (Entry) entries.remove(quoteId);
    if (entry != null) {
      latest.values().remove(entry);
    }
    return entry;
  }

  public synchronized void delayedRemove(String quoteId, String reason) {
    Entry entry = (Entry) entries.get(quoteId);
    if (entry != null && entry.removeAt == 0) {
      if (log.isDebugEnabled()) {
        log.debug("Archiving quote " + quoteId + ": " + reason);
      }
      entry.removeAt = System.currentTimeMillis() + archivePeriod;
    }
  }

  public synchronized void clear() {
    entries.clear();
    latest.clear();
  }

  /**
   * How many newer quotes of its stream follow the quote: 0 for the latest, -1 when unknown.
   */
  public synchronized int getCachePosition(String id) {
    Entry entry = (Entry) entries.get(id);
    int position = 0;
    while (entry != null && entry.next != null) {
      position++;
      entry = (Entry) entries.get(entry.next);
    }
    return entry == null ? -1 : position;
  }

  /**
   * The latest quote of a removed stream is archived.
   */
  public synchronized void streamRemoved(String streamId, boolean isRfds, String reason) {
    Entry entry = (Entry) latest.remove(streamId);
    if (entry != null) {
      delayedRemove(entry.getId(), "stream " + streamId + " removed");
    }
  }

  private static class Entry implements QuoteCacheEntry {
    private final QuoteSet quoteSet;
    private final String ccy;
    private final long saved = System.currentTimeMillis();
    private String next;
    private long removeAt;

    Entry(QuoteSet quoteSet, String ccy) {
      this.quoteSet = quoteSet;
      this.ccy = ccy;
    }

    public String getId() { return quoteSet.getId(); }
    public QuoteSet getClientQuoteSet() { return quoteSet; }
    public String getNext() { return next; }
    public long getTimeSaved() { return saved; }

    /**
     * A quote with a time to live starts it when it is saved.
     */
    public boolean isTTLStarted() {
      return quoteSet.getTTL() > 0;
    }

    public long getTimeTTLStarted() throws Exception {
      if (!isTTLStarted()) {
        throw new Exception("Quote " + getId() + " has no time to live");
      }
      return saved;
    }

    public boolean isTTLExpired(long now) {
      return isTTLStarted() && now > saved + quoteSet.getTTL();
    }

    public boolean isTTLExpired(long now, Log logger) {
      boolean expired = isTTLExpired(now);
      if (expired && logger.isDebugEnabled()) {
        logger.debug("Quote " + getId() + " expired " + (now - saved - quoteSet.getTTL()) + " ms ago");
      }
      return expired;
    }
  }
}
