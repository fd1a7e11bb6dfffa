/*
 * Takes position updates off the messaging layer and feeds them into the shared rate-components
 * state. configure pulls a price update distributor, a rate components repository and an interest
 * stack repository from the Registry. start and stop subscribe and unsubscribe this receiver for
 * positions, but only while decimal pricing is off. Each C_POSITION message is unpacked into a
 * Position array, and every position is stored and then announced by currency to the interest
 * stack and the price distributor.
 */
package com.db.abfx.cash.client.service.ratecomponentsreceiver;

import com.db.abfx.cash.client.domain.PositionConverter;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.tradingplus.common.comms.callwrapper.Utils;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import java.io.Serializable;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.interestapi.services.intereststack.InterestStackRepository;

/**
 * A {@link MessageReceiver} which gets position information from abfx
 *
 */
public class PositionReceiver implements MessageReceiver, Startable, Configurable {
	/**
	 * Archive spot-rate log; each incoming position is formatted and written here only when debug
	 * is enabled.
	 */
	private static final Log ratesLog = LogFactory.getLog("archive.rates.spot");
	private PriceUpdateDistributor priceUpdateDistributor;
	private RateComponentsRepository rateComponentsRepository;
	private InterestStackRepository interestStackRepository;


	/* (non-Javadoc)
	 * @see org.apache.avalon.framework.configuration.Configurable#configure(org.apache.avalon.framework.configuration.Configuration)
	 * 
	 * @fluid - retrieves objects from the registry
	 */
	public void configure(Configuration configuration)
			throws ConfigurationException {
		priceUpdateDistributor = (PriceUpdateDistributor) Registry.getInstance().lookup("PriceUpdateDistributor");
		rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
		interestStackRepository = (InterestStackRepository) Registry.getInstance().lookup("InterestStackRepository");
	}

	/* (non-Javadoc)
	 * @see org.apache.avalon.framework.activity.Startable#start()
	 */
	public void start() throws Exception {
		// With decimal pricing enabled this receiver never registers, so it gets no position
		// messages at all.
		if (!((DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher")).isDecimalPricingEnabled()) {
			((DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber")).subscribeForPosition(this);
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.avalon.framework.activity.Startable#stop()
	 */
	public void stop() throws Exception {
		// The switcher is read again rather than remembered, so unsubscribing mirrors start only
		// while the flag is unchanged.
		if (!((DecimalPricingSwitcher) Registry.getInstance().lookup("DecimalPricingSwitcher")).isDecimalPricingEnabled()) {
			((DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber")).unsubscribeFromPosition(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.db.tradingplus.comms.MessageReceiver#receive(java.lang.String, java.io.Serializable)
	 */
	public void receive(String tag, Serializable object) {
		// Every failure, including a null tag or a payload that is not a byte array, reaches the
		// caller wrapped in a RuntimeException.
		try {
			// Plain POSITION messages and all other tags are ignored; only C_POSITION carries data
			// here.
			if (tag.equals("POSITION")) {
			    //do nothing
			} else if (tag.equals("C_POSITION")) {
			    // The payload is unwrapped twice: Utils.fromByteArray turns the received bytes
			    // into another byte array, which PositionConverter then decodes into positions.
			    Position[] positions = PositionConverter.convertByteArrayToPositions((byte[]) Utils.fromByteArray((byte[]) object));
			    for (int i = 0; i < positions.length; i++) {
			        Position position = positions[i];
			        if (ratesLog.isDebugEnabled()) {
						ratesLog.debug("[   ABFX IN] - [position] " + position.format());
					}
			        // Each position is stored before its currency is announced, so anything
			        // notified can already find the new value in the repository.
			        rateComponentsRepository.putPosition(position);
			        interestStackRepository.positionUpdated(position.getCcy());
			        priceUpdateDistributor.positionUpdated(position.getCcy());
			    }
			}
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}
}
