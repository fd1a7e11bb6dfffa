package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.comms.nirvana.tenors.TenorsInfo;
import com.db.fxplus.comms.nirvana.tenors.TenorsListener;
import com.db.fxplus.coreserver.TenorAdapter;
import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.OutrightPR;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.ProductPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.DataException;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.pricing.TenorException;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.TenorNotFoundException;
import com.db.fxplus.pricing.Tenors;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.avalon.framework.activity.Startable;

/**
 * The server's TenorManager, registered as "TenorManager": per ccy pair a table of tenor id to
 * maturity date. Tables are filled by setTenor (Reflex price configs give SPOT), by the tenor
 * quote sets of the local quote adapters registered through setTenorAdapter (the spot leg gives
 * SPOT, each forward points leg its tenor) and by tenor messages (processTenors). A change to a
 * pair's table is passed on to the TenorsListeners, which re-date their cached PR sets.
 */
public class DefaultTenorManager implements TenorManager, TenorListener, Startable {

  private static final Log log = LogFactory.getLog(DefaultTenorManager.class);

  /** Tenors dated before spot: the short outright tenors and the swap tenors ON and TN. */
  private static final List BEFORE_SPOT = Arrays.asList(new String[] {"O", "T", "ON", "TN"});

  /** ccy pair -> (tenor id -> MaturityDate) */
  private final Map tables = new HashMap();
  private final Vector tenorsListeners = new Vector();
  private final Map tenorAdapters = new HashMap();
  private boolean running;

  public String getId() {
    return "TenorManager";
  }

  public void init() {
  }

  public void start() {
    running = true;
  }

  public void stop() {
    shutdown();
  }

  public void shutdown() {
    running = false;
  }

  public boolean isRunning() {
    return running;
  }

  public void addStateChangeListener(StateChangeListener listener) {
  }

  public void removeStateChangeListener(StateChangeListener listener) {
  }

  public boolean isSpot(String tenorId) {
    return "SPOT".equals(tenorId);
  }

  /**
   * Callers pass the ccy pair and a maturity date: true when the date is the pair's spot date.
   */
  public boolean isSpot(String ccyPair, MaturityDate maturityDate) throws TenorException {
    return maturityDate.same(getSpotDate(ccyPair));
  }

  public boolean isFwd(String tenorId) {
    return !isSpot(tenorId);
  }

  public boolean isAfterSpot(String tenorId) {
    return !isSpot(tenorId) && !isBeforeSpot(tenorId);
  }

  public boolean isBeforeSpot(String tenorId) {
    return BEFORE_SPOT.contains(tenorId);
  }

  /**
   * As isSpot(ccyPair, maturityDate): true when the date is before the pair's spot date.
   */
  public boolean isBeforeSpot(String ccyPair, MaturityDate maturityDate) throws TenorException {
    return maturityDate.before(getSpotDate(ccyPair));
  }

  private MaturityDate getSpotDate(String ccyPair) throws TenorException {
    MaturityDate spot = getMaturityDate(ccyPair, "SPOT");
    if (spot == null) {
      throw new TenorNotFoundException(ccyPair, "SPOT");
    }
    return spot;
  }

  public String getRateType(String tenorId) {
    return isSpot(tenorId) ? "SPOT" : "FWD";
  }

  /**
   * The tenor dated on the given day; standard tenors are preferred in their sorted order. Null
   * when no tenor of the pair falls on that day.
   */
  public synchronized String getTenorId(String ccyPair, MaturityDate maturityDate) {
    Map table = (Map) tables.get(ccyPair);
    if (table == null || maturityDate == null) {
      return null;
    }
    for (int i = 0; i < Tenors.SORTED_TENORS_LIST.length; i++) {
      MaturityDate md = (MaturityDate) table.get(Tenors.SORTED_TENORS_LIST[i]);
      if (md != null && md.same(maturityDate)) {
        return Tenors.SORTED_TENORS_LIST[i];
      }
    }
    for (Iterator it = table.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      if (((MaturityDate) e.getValue()).same(maturityDate)) {
        return (String) e.getKey();
      }
    }
    return null;
  }

  public void setTenor(String ccyPair, String[] tenorIds, MaturityDate[] maturityDates) {
    boolean changed = false;
    synchronized (this) {
      Map table = (Map) tables.get(ccyPair);
      if (table == null) {
        table = new HashMap();
        tables.put(ccyPair, table);
      }
      for (int i = 0; i < tenorIds.length; i++) {
        if (tenorIds[i] == null || maturityDates[i] == null) {
          continue;
        }
        MaturityDate old = (MaturityDate) table.put(tenorIds[i], maturityDates[i]);
        changed = changed || old == null || !old.same(maturityDates[i]);
      }
    }
    if (changed) {
      if (log.isDebugEnabled()) {
        log.debug("Tenors of " + ccyPair + " changed: " + getTenorTable(ccyPair));
      }
      fireTenors(ccyPair, tenorIds, maturityDates);
    }
  }

  private void fireTenors(final String ccyPair, final String[] tenorIds, final MaturityDate[] maturityDates) {
    TenorsInfo info = new TenorsInfo() {
      public int getOperation() { return TENORS_UPDATED; }
      public String getCcyPair() { return ccyPair; }
      public String[] getTenorIds() { return tenorIds; }
      public MaturityDate[] getMaturityDates() { return maturityDates; }
    };
    Object[] listeners = tenorsListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      try {
        ((TenorsListener) listeners[i]).processTenors(info);
      } catch (RuntimeException e) {
        log.warn("Tenors listener failed for " + ccyPair, e);
      }
    }
  }

  public String getLowTenorId(String ccyPair, MaturityDate maturityDate) {
    return getLowTenorId(ccyPair, maturityDate, null);
  }

  /**
   * The latest tenor among the given ones (all when null) dated on or before the date.
   */
  public String getLowTenorId(String ccyPair, MaturityDate maturityDate, Set tenors) {
    return bracket(ccyPair, maturityDate, tenors, true);
  }

  public String getHighTenorId(String ccyPair, MaturityDate maturityDate) {
    return getHighTenorId(ccyPair, maturityDate, null);
  }

  /**
   * The earliest tenor among the given ones (all when null) dated on or after the date. Callers
   * pass the same tenor set as to getLowTenorId, so the set is the tenors to choose from.
   */
  public String getHighTenorId(String ccyPair, MaturityDate maturityDate, Set tenors) {
    return bracket(ccyPair, maturityDate, tenors, false);
  }

  private synchronized String bracket(String ccyPair, MaturityDate maturityDate, Set tenors, boolean low) {
    Map table = (Map) tables.get(ccyPair);
    if (table == null || maturityDate == null) {
      return null;
    }
    String exact = getTenorId(ccyPair, maturityDate);
    if (exact != null && (tenors == null || tenors.contains(exact))) {
      return exact;
    }
    String best = null;
    long bestTime = 0;
    for (Iterator it = table.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      if (tenors != null && !tenors.contains(e.getKey())) {
        continue;
      }
      long time = ((MaturityDate) e.getValue()).getTime();
      boolean side = low ? time <= maturityDate.getTime() : time >= maturityDate.getTime();
      boolean better = best == null || (low ? time > bestTime : time < bestTime);
      if (side && better) {
        best = (String) e.getKey();
        bestTime = time;
      }
    }
    return best;
  }

  public synchronized MaturityDate getMaturityDate(String ccyPair, String tenorId) {
    Map table = (Map) tables.get(ccyPair);
    return table == null ? null : (MaturityDate) table.get(tenorId);
  }

  /**
   * Registers this manager for the tenor quote sets of the adapter of a product; an adapter
   * registered before for the product is dropped.
   */
  public void setTenorAdapter(String product, TenorAdapter ta) {
    TenorAdapter old;
    synchronized (tenorAdapters) {
      old = (TenorAdapter) tenorAdapters.put(product, ta);
    }
    if (old != null && old != ta) {
      old.removeTenorListener(this);
    }
    ta.addTenorListener(this);
  }

  public void deregisterTenorAdapter(TenorAdapter ta) {
    synchronized (tenorAdapters) {
      tenorAdapters.values().remove(ta);
    }
    ta.removeTenorListener(this);
  }

  /**
   * The time of the earliest tenor of the pair.
   */
  public synchronized long getLowestMaturity(String ccyPair) throws DataException {
    Map table = (Map) tables.get(ccyPair);
    if (table == null || table.isEmpty()) {
      throw new DataException(ExceptionType.BUSINESS_NORMAL, "No tenors for " + ccyPair);
    }
    long lowest = Long.MAX_VALUE;
    for (Iterator it = table.values().iterator(); it.hasNext();) {
      lowest = Math.min(lowest, ((MaturityDate) it.next()).getTime());
    }
    return lowest;
  }

  /**
   * A copy of the pair's table, tenor id to MaturityDate; empty when the pair has none.
   */
  public synchronized Map getTenorTable(String ccyPair) {
    Map table = (Map) tables.get(ccyPair);
    return table == null ? new HashMap() : new HashMap(table);
  }

  /**
   * Dates the legs of the request: a leg with a tenor takes the tenor's date (TenorNotFound when
   * the pair has none); a leg with a date only gets its before-spot and spot flags from the
   * pair's spot date.
   */
  public void adjustMaturityDates(PR pr) throws TenorException {
    List legs = new ArrayList();
    if (pr instanceof ProductPR) {
      legs.add(((ProductPR) pr).getSpotPRLeg());
    }
    if (pr instanceof OutrightPR) {
      legs.add(((OutrightPR) pr).getFwdPRLeg());
    } else if (pr instanceof SwapPR) {
      legs.add(((SwapPR) pr).getNearPRLeg());
      legs.add(((SwapPR) pr).getFarPRLeg());
    } else if (pr instanceof FwdPointsPR) {
      legs.add(((FwdPointsPR) pr).getFwdPointsPRLeg());
    }
    for (Iterator it = legs.iterator(); it.hasNext();) {
      PRLeg leg = (PRLeg) it.next();
      if (leg == null) {
        continue;
      }
      if (leg.getTenorId() != null) {
        MaturityDate md = getMaturityDate(pr.getCcyPair(), leg.getTenorId());
        if (md == null) {
          throw new TenorNotFoundException(pr.getCcyPair(), leg.getTenorId());
        }
        leg.setMaturityDate(new DefaultMaturityDate(md));
      } else if (leg.getMaturityDate() != null) {
        MaturityDate spot = getSpotDate(pr.getCcyPair());
        leg.getMaturityDate().adjustBeforeSpot(leg.getMaturityDate().before(spot), leg.getMaturityDate().same(spot));
      }
    }
  }

  public void addTenorsListener(TenorsListener tenorsListener) {
    if (!tenorsListeners.contains(tenorsListener)) {
      tenorsListeners.add(tenorsListener);
    }
  }

  public void removeTenorsListener(TenorsListener tenorsListener) {
    tenorsListeners.remove(tenorsListener);
  }

  /**
   * Tenor messages (TenorsService) update the table like setTenor.
   */
  public void processTenors(TenorsInfo tenorsInfo) {
    setTenor(tenorsInfo.getCcyPair(), tenorsInfo.getTenorIds(), tenorsInfo.getMaturityDates());
  }

  /**
   * A tenor quote set of a local adapter: the spot leg dates SPOT, each forward points leg with a
   * tenor dates that tenor.
   */
  public void processQuoteTenorInfo(String id, QuoteSet quoteSet) {
    if (quoteSet == null || quoteSet.getCcyPair() == null) {
      return;
    }
    List ids = new ArrayList();
    List dates = new ArrayList();
    if (quoteSet.hasSpot() && quoteSet.getSpot().getSpotLeg() != null) {
      ids.add("SPOT");
      dates.add(quoteSet.getSpot().getSpotLeg().getMaturityDate());
    }
    if (quoteSet.hasFwds()) {
      FwdQuote[] fwds = quoteSet.listFwds();
      for (int i = 0; i < fwds.length; i++) {
        if (fwds[i].getPointsLeg() != null && fwds[i].getPointsLeg().getTenorId() != null) {
          ids.add(fwds[i].getPointsLeg().getTenorId());
          dates.add(fwds[i].getPointsLeg().getMaturityDate());
        }
      }
    }
    if (!ids.isEmpty()) {
      setTenor(quoteSet.getCcyPair(), (String[]) ids.toArray(new String[ids.size()]),
              (MaturityDate[]) dates.toArray(new MaturityDate[dates.size()]));
    }
  }

  /**
   * The tables are kept when an adapter drops its quotes: the dates stay valid.
   */
  public void cancelAllQuotesTenorInfo(String id) {
  }
}
