/*
 * Runs a background thread that reloads every interest config from the server when a missed change
 * id is reported. putMissedConfigId records the highest pending id and wakes the thread. The
 * thread turns repository updating off, clears the repository, refetches currency and
 * currency-pair configs, and turns updating back on in a finally block. The pending id is cleared
 * only when the reload reached it. State shared between callers, the thread and the Admin facade
 * is guarded by this object's monitor, using wait and notifyAll.
 */
package com.db.abfx.cash.client.service.interestconfigssynchronizer;

import com.db.abfx.cash.client.command.GetInterestConfigsCommand;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyLimitConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestConfigConverter;
import com.db.abfx.cash.common.service.interestconfigssynchronizer.InterestConfigsSynchronizer;
import com.db.abfx.cash.common.service.quote.InterestConfigRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;

import org.apache.avalon.framework.activity.Startable;

public class InterestConfigsSynchronizerImpl implements InterestConfigsSynchronizer, Startable, Runnable, Administrable
{ private static final Log log = LogFactory.getLog(InterestConfigsSynchronizerImpl.class);

  private boolean running;
  private Thread thread;

  /**
   * Highest reported id not yet covered by a reload; 0 means nothing is pending.
   */
  private long latestCachedConfigId;
  /**
   * The pending id that the last reload did not reach, or zero. The thread then waits for the next
   * report before it reloads again.
   */
  private long unreachedId;
  /**
   * Counts reload passes started since the last start, not ids reported.
   */
  private long missedIdCount;



// Self-building method: ========================================================= //


  public synchronized void start() throws Exception
  { latestCachedConfigId = 0;
    unreachedId = 0;
    missedIdCount = 0;
    running = true;
    // Each start resets the counters and launches a new worker thread running run.
    thread = new Thread(this);
    thread.start();
  }


  /**
   * Wakes a waiting thread so it sees running false and returns. A reload already in progress
   * finishes its pass first, and stop does not wait for the thread.
   */
  public synchronized void stop() throws Exception
  { running = false;
    notifyAll();
  }


// Extended business methods: ==================================================== //


  public synchronized void putMissedConfigId(long id)
  { if (id > latestCachedConfigId)
    { latestCachedConfigId = id;
    }
    // Clearing the unreached id makes any new report start a reload, even a lower id: pending 42
    // unreached, then a report of 41 keeps 42 but clears unreachedId, so the wait condition fails
    // and the thread reloads.
    unreachedId = 0;

    notifyAll();
  }


  public void run()
  {
  	// Looked up once per thread run and reused for every reload.
  	InterestConfigRepository interestConfigRepository = (InterestConfigRepository)Registry.getInstance().lookup("InterestConfigRepository");

    while (running)
    {
      try
      {
        long latestKnownId;
        synchronized (this)
        {
          // Sleeps while nothing is pending or the pending id is one the last reload failed to
          // reach.
          while (running && (latestCachedConfigId == 0 || latestCachedConfigId == unreachedId))
          { wait();
          }

          if (running)
          {
            latestKnownId = latestCachedConfigId;
            missedIdCount++;
          }
          else
          { return;
          }
        }

        // Updating stays off while the repository is emptied and refilled; the finally block turns
        // it back on even if the reload throws.
        interestConfigRepository.setUpdatingEnabled(false);
        interestConfigRepository.clear();
        // The returned maximum is compared with latestCachedConfigId as it stands after the
        // reload, so ids reported during the reload count. For example, known 42, a report of 50
        // mid-reload and a server maximum of 45 set unreachedId to 42, which differs from 50, so
        // the loop reloads again at once.
        long latestReceivedId = processInterestConfigs();

        log.info("Reloaded interest configs due to missed change Id(s) after Id:  " + latestKnownId + ", latest Id received from server: " +latestReceivedId);

        // The pending id is cleared only if the reload reached it. Example: pending 42 and server
        // max 40 keep 42 pending, and the next reload waits for the next reported missed id. A
        // failed fetch returns 0 and is handled the same way.
        synchronized (this)
        { if (latestReceivedId >= latestCachedConfigId)
          { latestCachedConfigId = 0;
            unreachedId = 0;
          }
          else
          { unreachedId = latestKnownId;
          }
        }
      }
      catch (Throwable t)
      {
        // If the throw came before the pending state was updated, that state is unchanged, so the
        // next pass reloads for the same id.
        log.error("Unexpected exception in price config refresher thread", t);
      }
      finally
      {
      	interestConfigRepository.setUpdatingEnabled(true);
      }
    }

  }


  /**
   * Puts each currency-limit config, then each currency-pair config, and tracks the largest change
   * id across both. A ServerCommandException is logged and returns 0, since it comes from execute
   * before any put. Other exceptions propagate to run.
   */
  private long processInterestConfigs()
  { GetInterestConfigsCommand getInterestConfigsCommand = new GetInterestConfigsCommand();
  	InterestConfigRepository interestConfigRepository = (InterestConfigRepository)Registry.getInstance().lookup("InterestConfigRepository");

    long maxChageId = 0;

    try
    {
      CommandExecutor executor = (CommandExecutor)Registry.getInstance().lookup("CommandExecutor");
      getInterestConfigsCommand = (GetInterestConfigsCommand)executor.execute(ProductType.FX, getInterestConfigsCommand);

      InterestCcyLimitConfigTO[] ccyConfigs = getInterestConfigsCommand.getCcyConfigs();

      for (int i = 0; i< ccyConfigs.length; i++)
      { if (log.isDebugEnabled())
        { log.debug("received " + ccyConfigs[i]);
        }

  			interestConfigRepository.putInterestCcyLimitsConfig (InterestConfigConverter.convert(ccyConfigs[i]));
      	
        if (ccyConfigs[i].getChangeId() > maxChageId)
        { maxChageId = ccyConfigs[i].getChangeId();
        }
      }

      InterestCcyPairConfigTO[] ccyPairConfigs = getInterestConfigsCommand.getCcyPairConfigs();

      for (int i = 0; i < ccyPairConfigs.length; i++)
      { if (log.isDebugEnabled())
        { log.debug("received " + ccyPairConfigs[i]);
        }

        interestConfigRepository.putInterestCcyPairConfig(InterestConfigConverter.convert(ccyPairConfigs[i]));

        if (ccyPairConfigs[i].getChangeId() > maxChageId)
        { maxChageId = ccyPairConfigs[i].getChangeId();
        }
      }
    }
    catch (ServerCommandException e)
    {	log.error("Failed to execute GetPriceConfigsCommand command", e);
    }

    return maxChageId;
  }


  /**
   * Returns a new facade on each call; every facade reads and drives this same instance.
   */
  public Object getAdmin()
  { return new Admin();
  }


/**
 * Administration Facade
 */
  public interface AdminMBean
  { public String start();
    public String stop();
    public boolean isRunnning();
    public long getLatestMissedConfigId();
    public long getMissedConfigIdsCount();
  }


  /**
   * start and stop return an empty string on success and the logged error message on failure.
   */
  private class Admin implements AdminMBean
  {

    /**
     * The pending id; 0 after a reload that reached it.
     */
    public long getLatestMissedConfigId()
    { synchronized (InterestConfigsSynchronizerImpl.this)
      { return latestCachedConfigId;
      }
    }


    public String start()
    {
      String errMsg = "";

      try
      { InterestConfigsSynchronizerImpl.this.start();
      }
      catch (Exception ex)
      { errMsg = "Unable to start InterestConfigsSynchronizer. "+ex.getMessage();
        log.error(errMsg, ex);
      }

      return errMsg;
    }


    public String stop()
    {
      String errMsg = "";
      try
      { InterestConfigsSynchronizerImpl.this.stop();
      }
      catch (Exception ex)
      { errMsg = "Unable to stop InterestConfigsSynchronizer. "+ex.getMessage();
        log.error(errMsg, ex);
      }

      return errMsg;
    }


    /**
     * Reads the flag without taking the monitor.
     */
    public boolean isRunnning()
    { return running;
    }


    /**
     * Number of reload passes since the last start.
     */
    public long getMissedConfigIdsCount()
    { synchronized (InterestConfigsSynchronizerImpl.this)
      { return missedIdCount;
      }
    }




  }



}
