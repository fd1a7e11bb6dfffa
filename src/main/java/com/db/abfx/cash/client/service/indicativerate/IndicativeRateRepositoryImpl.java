/*
 * Keeps a cache of per-currency EUR rates fetched from the server and derives cross rates from it.
 * configure must run before start, because start uses the configured timeout as the timer's delay
 * and period. start loads the rates once on the calling thread, then a daemon timer reloads them
 * every timeout interval. Each reload builds a new map and swaps the field under the object lock,
 * so readers see either the old map or the new one, never one being filled. stop empties the cache
 * and cancels the timer.
 */
package com.db.abfx.cash.client.service.indicativerate;

import com.db.abfx.cash.client.command.GetEurRatesCommand;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.indicativerate.CcyEurRate;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class IndicativeRateRepositoryImpl implements IndicativeRateRepository, Configurable, Startable
{ private static final Log log = LogFactory.getLog(IndicativeRateRepositoryImpl.class);

  /**
   * Replaced as a whole on each refresh and on stop, never changed in place; reads and swaps
   * happen under the lock on this.
   */
  private Map ccyEurRatesByCcy = new HashMap();
  private long cacheTimeoutInSeconds;
  private Timer cacheUpdateTimer;


  public void configure(Configuration config) throws ConfigurationException
  { cacheTimeoutInSeconds = config.getChild("cacheTimeoutInSeconds").getValueAsLong();
  }
  
  
  /**
   * The first refresh runs here, so a server failure throws out of start; later timer failures are
   * only logged. A timeout of zero or less makes scheduleAtFixedRate throw.
   */
  public void start() throws Exception
  { refreshEurRates();
    
    // A daemon thread, so the timer does not keep the JVM alive.
    cacheUpdateTimer = new Timer(true);

    cacheUpdateTimer.scheduleAtFixedRate(new TimerTask()
    { public void run()
      { try
        {
          refreshEurRates();
        }
        catch (Throwable e)
        {
          // Catching here keeps the Timer thread alive; an exception escaping run would end the
          // timer and every later refresh.
          log.error("Refresh EUR rates command failed", e);
        }
      }
    }, cacheTimeoutInSeconds * 1000L, cacheTimeoutInSeconds * 1000L);
  }




  public void stop() throws Exception
  { synchronized (this)
    { ccyEurRatesByCcy = new HashMap();
      
    }
    
    cacheUpdateTimer.cancel();
  }


  /**
   * On a ServerCommandException the old map stays in place and a RuntimeException is thrown. If
   * two rates share a currency, the later one in the array wins.
   */
  private void refreshEurRates()
  { try
    {
      log.info("Refreshing indicative EUR rates");

      CommandExecutor executor = (CommandExecutor)Registry.getInstance().lookup("CommandExecutor");
      GetEurRatesCommand getEurRatesCommand = new GetEurRatesCommand();
      getEurRatesCommand = (GetEurRatesCommand)executor.execute(ProductType.FX, getEurRatesCommand);
      CcyEurRate[] ccyEurRates = getEurRatesCommand.getEurRates();
      
      // A local map that shadows the field, filled completely before it is published.
      Map ccyEurRatesByCcy = new HashMap();
      
      for (int i = 0; i < ccyEurRates.length; i++)
      { ccyEurRatesByCcy.put(ccyEurRates[i].getCcy(), ccyEurRates[i]);
      }

      synchronized (this)
      { this.ccyEurRatesByCcy = ccyEurRatesByCcy;
      }
      
      log.info("Recieved " + ccyEurRates.length + " indicative EUR rates");
    }
    catch (ServerCommandException e)
    { throw new RuntimeException("Failed to recieve indicative EUR rates from the server", e);
    }
  }
  
  
// Implementation of IndicativeRateRepository: =========================================== //
  
  public double getIndicativeRate(Ccy baseCcy, Ccy quotedCcy)
  { return getIndicativeRate(CcyPair.createCcyPair(baseCcy.getCode(), quotedCcy.getCode()));
  }


  /**
   * Rate is baseEur / quotedEur, rounded half up to six places: base 1.2 and quoted 0.8 give 1.5.
   * A pair of one currency returns 1 without a lookup, even if that currency is not cached.
   */
  public double getIndicativeRate(CcyPair ccyPair)
  { if (ccyPair == null) throw new IllegalArgumentException("ccyPair is null");

    if (ccyPair.getBaseCcy().equals(ccyPair.getQuotedCcy()))
    { return 1;
    }

    double baseCcyEurRate;
    double quotedCcyEurRate;
  
    // Both lookups take the lock together so they come from the same map, even if a refresh swaps
    // it in between.
    synchronized (this)
    { baseCcyEurRate = getCcyEurRate(ccyPair.getBaseCcy());
      quotedCcyEurRate = getCcyEurRate(ccyPair.getQuotedCcy());
    }
    return Utilities.roundHalfUp(baseCcyEurRate / quotedCcyEurRate,6);
  }
  

  /**
   * EUR is fixed at 1.0 and needs no cache entry; any other uncached currency throws. The caller
   * must hold the lock on this.
   */
  private double getCcyEurRate(Ccy ccy)
  { if (ccy.equals(Ccy.EUR))
    { return 1.0;
    }

    CcyEurRate ccyEurRate = (CcyEurRate)ccyEurRatesByCcy.get(ccy);

    if (ccyEurRate == null)
    { throw new RuntimeException("No rate to convert " + ccy + " to EUR");
    }

    return ccyEurRate.getRate();
  }
    

  /**
   * Copies the current values into a new array, in HashMap order; after stop it is empty.
   */
  public synchronized CcyEurRate[] getEurRates()
  { Collection ccyEurRatesCollection = ccyEurRatesByCcy.values();
    
    CcyEurRate[] ccyEurRates = new CcyEurRate[ccyEurRatesCollection.size()];
    ccyEurRatesCollection.toArray(ccyEurRates);

    return ccyEurRates;
  }
}
