/*
 * Looks up tenor information per currency pair: it classifies a tenor id against spot, maps
 * between tenor ids and maturity dates, and finds the neighbouring low and high tenors around a
 * maturity date. It is itself a TenorsListener, lets further TenorsListeners register and
 * deregister, and takes tenor adapters keyed by product.
 */
package com.db.fxplus.pricing;

import com.db.fxplus.comms.nirvana.tenors.TenorsListener;
import com.db.fxplus.coreserver.TenorAdapter;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.tradingplus.common.system.Manageable;

import java.util.Map;
import java.util.Set;

/**
 * TenorManager contains all tenor information for all currency pairs.
 */
public interface TenorManager extends Manageable, TenorsListener
{
    public boolean
        isSpot(String tenorId);

    /**
     * Overloads that take a spot date may throw TenorException, unlike the single-argument forms.
     */
    public boolean
        isSpot(String tenorId, MaturityDate spotDate) throws TenorException;

    public boolean
        isFwd(String tenorId);

    public boolean
        isAfterSpot(String tenorId);

    public boolean
        isBeforeSpot(String tenorId);

    public boolean
        isBeforeSpot(String tenorId, MaturityDate spotDate) throws TenorException;

    public String
        getRateType(String tenorId);

    public String
        getTenorId(String ccyPairKey, MaturityDate maturityDate);

    /**
     * Takes parallel arrays of tenor ids and maturity dates for one currency pair key.
     */
    void
        setTenor(String ccyPairKey,
                 String[] tenorId, MaturityDate[] maturityDate);

    public String
        getLowTenorId(String ccyPairKey, MaturityDate maturityDate);

    public String
        getLowTenorId(String ccyPairKey, MaturityDate maturityDate, Set tenors);

    public String
        getHighTenorId(String ccyPairKey, MaturityDate maturityDate);

    public String
        getHighTenorId(String ccyPairKey, MaturityDate maturityDate, Set excludeSet);

    public MaturityDate
        getMaturityDate(String ccyPairKey, String tenorId);

    void
        setTenorAdapter(String product, TenorAdapter ta);

  void
      deregisterTenorAdapter(TenorAdapter ta);

  /**
   * The only method here that reports failure through DataException.
   */
  public long getLowestMaturity(String ccyPair) throws DataException;

  public Map getTenorTable(String ccyPairKey);

  void
      adjustMaturityDates(PR pr) throws TenorException;

  public void addTenorsListener(TenorsListener tenorsListener);
  public void removeTenorsListener(TenorsListener tenorsListener);
}
