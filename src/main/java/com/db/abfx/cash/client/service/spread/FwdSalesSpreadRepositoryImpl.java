/*
 * Client-side cache of forward sales spreads keyed by client key. A lookup loads a missing entry
 * from the server on demand. Server pushes of type "FWD SALES SPREAD" arrive through receive. Both
 * paths go through writeFwdSalesSpread, which keeps only the entry with the later server
 * timestamp. receive also tells the price update distributor that the client's forward settings
 * changed. start subscribes for client messages and stop unsubscribes.
 */
package com.db.abfx.cash.client.service.spread;

import com.db.abfx.cash.client.command.GetFwdSalesSpreadCommand;
import com.db.abfx.cash.client.domain.FwdSalesSpreadTO;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.abfx.cash.common.service.pricedistributor.PriceUpdateDistributor;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreadConverter;
import com.db.abfx.cash.common.service.spread.FwdSalesSpreadRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.activity.Startable;

public class FwdSalesSpreadRepositoryImpl implements FwdSalesSpreadRepository, Startable, MessageReceiver {
	/**
	 * The map is wrapped as synchronized so that hasFwdSalesSpread can read it without holding
	 * this object's lock.
	 */
	private Map fwdSalesSpreadByClientPK = Collections.synchronizedMap(new HashMap());
	private static final Log log = LogFactory.getLog(FwdSalesSpreadRepositoryImpl.class);

	public void start() throws Exception {
		DeprecatedMessageSubscriber messageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		messageSubscriber.subscribeForClientMessages(this);
	}

	public void stop() throws Exception {
		DeprecatedMessageSubscriber messageSubscriber = (DeprecatedMessageSubscriber) Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		messageSubscriber.unsubscribeFromClientMessages(this);
	}

	@Override
	public synchronized FwdSalesSpread findFwdSalesSpreadByClientPK(ClientPK clientPK) {
		// A cached spread is returned without a server call. A miss loads it while the object lock
		// is held, so concurrent misses for the same client wait rather than fetch twice.
		FwdSalesSpread fwdSalesSpread = (FwdSalesSpread) fwdSalesSpreadByClientPK.get(clientPK);
		if (fwdSalesSpread == null) {
			GetFwdSalesSpreadCommand command = new GetFwdSalesSpreadCommand();
			command.setClientPK(clientPK);

			CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
			try {
				GetFwdSalesSpreadCommand getFwdSalesSpreadCommand = (GetFwdSalesSpreadCommand) commandExecutor.execute(ProductType.FX, command);
				FwdSalesSpreadTO fwdSalesSpreadTO = getFwdSalesSpreadCommand.getFwdSalesSpreadTO();
				fwdSalesSpread = new FwdSalesSpreadConverter().convertFwdSalesSpreadTO(fwdSalesSpreadTO);
				// The loaded spread goes through the timestamp check like any push.
				writeFwdSalesSpread(fwdSalesSpread);
			} catch (ServerCommandException e) {
				// Server failures surface to the caller as an unchecked exception naming the
				// client.
				throw new RuntimeException("Failed to load fwd sales spread for " + clientPK.format());
			}
		}

		return fwdSalesSpread;
	}

	@Override
	public synchronized void writeFwdSalesSpread(FwdSalesSpread fwdSalesSpread) {
		FwdSalesSpread existing = (FwdSalesSpread) fwdSalesSpreadByClientPK.get
			(fwdSalesSpread.getClientPK());
		// Only a strictly newer server timestamp replaces an entry. For example, an existing entry
		// at 1000 ms is replaced by one at 1001 ms, but not by one at 1000 ms or 999 ms, which is
		// logged and dropped.
		if (existing == null
			|| existing.getServerTimeStamp().getTime() < fwdSalesSpread.getServerTimeStamp().getTime()) {
			fwdSalesSpreadByClientPK.put(fwdSalesSpread.getClientPK(), fwdSalesSpread);
		} else {
			log.warn("Ignoring spread " + existing.getServerTimeStamp().getTime()
				+ "; " + fwdSalesSpread.getServerTimeStamp().getTime());
		}
	}

	@Override
	public void evictFwdSalesSpreadByClientPK(ClientPK clientPK) { }

	@Override
	public boolean hasFwdSalesSpread(ClientPK clientPK) {
		return fwdSalesSpreadByClientPK.containsKey(clientPK);
	}

	/**
	 * Messages of any other type are ignored.
	 */
	public void receive(String messageType, Serializable serializable) {
		if (!messageType.equals("FWD SALES SPREAD")) {
			return;
		}

		FwdSalesSpreadTO fwdSalesSpreadTO = (FwdSalesSpreadTO) serializable;
		FwdSalesSpread fwdSalesSpread = new FwdSalesSpreadConverter().convertFwdSalesSpreadTO(fwdSalesSpreadTO);
		writeFwdSalesSpread(fwdSalesSpread);

		PriceUpdateDistributor priceUpdateDistributor = (PriceUpdateDistributor)
			Registry.getInstance().lookup("PriceUpdateDistributor");
		// The distributor is notified even when the write was ignored as older.
		priceUpdateDistributor.fwdClientSettingsUpdated(fwdSalesSpread.getClientPK());
	}
}
