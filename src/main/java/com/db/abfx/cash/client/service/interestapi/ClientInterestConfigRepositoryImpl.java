/*
 * Caches client interest configs by ClientPK, loading a missing one from the server with a GET
 * command. start subscribes this object to client messages and stop unsubscribes it. Pushed
 * "CLIENT INTEREST CONFIG" messages are converted and written through the repository registered as
 * "ClientInterestConfigRepository". After each write, receive refreshes the rate subscriber's
 * categories for the client and tells the price distributor that the client's settings changed.
 * Reads and writes of the map use the map's own monitor, so pushed writes are not blocked by a
 * server load in progress.
 */
package com.db.abfx.cash.client.service.interestapi;

import com.db.abfx.cash.client.command.ManageClientInterestConfigCommand;
import com.db.abfx.cash.client.domain.ClientInterestConfigTO;
import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigConverter;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigRepository;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;

import ratesapi.fx.common.services.ratesubscriber.RateSubscriber;
import ratesapi.fx.interestapi.services.ratesubscriber.InterestRateSubscriberImpl;

public class ClientInterestConfigRepositoryImpl implements ClientInterestConfigRepository, Startable, MessageReceiver
{


  /**
   * Guarded by its own monitor. find also holds the lock on this, so loads run one at a time,
   * while writeClientInterestConfig takes only the map lock.
   */
  private final Map clientInterestConfigByClientPk = new HashMap();


  public void start() throws Exception
  {
    DeprecatedMessageSubscriber subscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
    subscriber.subscribeForClientMessages(this);

  }

  public void stop() throws Exception
  {
    DeprecatedMessageSubscriber subscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
    subscriber.unsubscribeFromClientMessages(this);
  }


  /**
   * Checks the cache, then calls the server outside the map lock and stores the result only if no
   * entry appeared meanwhile. A config pushed during the fetch wins over the fetched one. A server
   * failure throws a RuntimeException and caches nothing.
   */
  public synchronized ClientInterestConfig findClientInterestConfig(ClientPK clientPK)
  {
    ClientInterestConfig clientInterestConfig;
    synchronized (clientInterestConfigByClientPk)
    { clientInterestConfig = (ClientInterestConfig)clientInterestConfigByClientPk.get(clientPK);
    }

    if (clientInterestConfig == null)
    {
      ManageClientInterestConfigCommand command = new ManageClientInterestConfigCommand();
      command.setAction(EntityAction.GET);
      command.setClientPK(clientPK);

      CommandExecutor executor = (CommandExecutor)Registry.getInstance().lookup("CommandExecutor");
      try
      {
        command =  (ManageClientInterestConfigCommand)executor.execute(ProductType.FX, command);
        ClientInterestConfigConverter converter = new ClientInterestConfigConverter();
        clientInterestConfig = converter.convert(command.getClientInterestConfigTO());
      }
      catch (ServerCommandException e)
      {
        throw new RuntimeException("Failed to load client interest config for " + clientPK.format(), e);
      }

      // Put-if-absent: the caller gets whichever config the map ends up holding.
      synchronized (clientInterestConfigByClientPk)
      { if (!clientInterestConfigByClientPk.containsKey(clientPK))
        { clientInterestConfigByClientPk.put(clientPK, clientInterestConfig);
        }
        else
        { clientInterestConfig = (ClientInterestConfig)clientInterestConfigByClientPk.get(clientPK);
        }
      }
    }
    return clientInterestConfig;
  }


  /**
   * Overwrites any cached entry for the client, whether it was loaded or pushed earlier.
   */
  public void writeClientInterestConfig(ClientInterestConfig clientInterestConfig)
  {
    synchronized (clientInterestConfigByClientPk)
    { clientInterestConfigByClientPk.put(clientInterestConfig.getClientPK(), clientInterestConfig);
    }
  }

  /**
   * Does !isDecimalPricingEnabled && the type = "CLIENT INTEREST CONFIG"
   */
  @Override
  public void receive(String type, Serializable message) {
    if (!((DecimalPricingSwitcher) Registry.getInstance().lookup(
            "DecimalPricingSwitcher")).isDecimalPricingEnabled() &&
        type.equals("CLIENT INTEREST CONFIG")) {
      // For this message type the payload is cast directly, so any other payload class throws
      // ClassCastException.
      ClientInterestConfigTO clientInterestConfigTO = ((ClientInterestConfigTO)message);
      ((ClientInterestConfigRepository) Registry.getInstance().lookup(
              "ClientInterestConfigRepository")).
              writeClientInterestConfig(
              new ClientInterestConfigConverter().convert(clientInterestConfigTO));

      RateSubscriber rateSubscriber = (RateSubscriber) Registry.getInstance().lookup("RateSubscriber");
      // Only an InterestRateSubscriberImpl gets its categories updated; any other registered
      // subscriber is skipped.
      if (rateSubscriber instanceof InterestRateSubscriberImpl) {
        InterestRateSubscriberImpl subscriber = (InterestRateSubscriberImpl) rateSubscriber;

        subscriber.updateSubscribedCategories(clientInterestConfigTO.getClientPK());
      }
      ((PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor"))
              .spotClientSettingsUpdated(clientInterestConfigTO.getClientPK());

    }
  }


}
