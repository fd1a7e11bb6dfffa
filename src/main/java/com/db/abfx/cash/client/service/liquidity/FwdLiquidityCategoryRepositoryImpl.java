/*
 * Caches forward liquidity categories on the client, keyed by FwdLiquidityCategoryPK, filling the
 * cache lazily from the server and keeping it current from pushed messages.
 * findFwdLiquidityCategoryByPK returns a cached entry, or on a miss runs a
 * GetFwdLiquidityCategoryCommand through the registry's CommandExecutor and converts the returned
 * transfer object. receive converts pushed messages tagged "FWD LIQUIDITY CATEGORY". Both paths
 * store through writeFwdLiquidityCategory, which only replaces an entry with one carrying a
 * strictly later server timestamp. start must run before pushed updates reach the cache, while
 * lookups work without it.
 */
package com.db.abfx.cash.client.service.liquidity;

import com.db.abfx.cash.client.command.GetFwdLiquidityCategoryCommand;
import com.db.abfx.cash.client.domain.FwdLiquidityCategoryTO;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryConverter;
import com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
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

public class FwdLiquidityCategoryRepositoryImpl implements FwdLiquidityCategoryRepository, Startable, MessageReceiver {

	/**
	 * Shared by the lookup and push paths; find and write also lock this instance, so the
	 * read-compare-put in write cannot interleave with another synchronized call.
	 */
	private Map fwdLiquidityCategoryByPK = Collections.synchronizedMap(new HashMap());

	private static final Log log = LogFactory.getLog(FwdLiquidityCategoryRepositoryImpl.class);

	/**
	 * @see org.apache.avalon.framework.activity.Startable#start()
	 */
	public void start() throws Exception {
		DeprecatedMessageSubscriber deprecatedMessageSubscriber = (DeprecatedMessageSubscriber)Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		// Registers this instance so receive is called for client messages; without it the cache
		// only changes through lookups.
		deprecatedMessageSubscriber.subscribeForClientMessages(this);
	}
	
	/**
	 * @see org.apache.avalon.framework.activity.Startable#stop()
	 */
	public void stop() throws Exception {
		DeprecatedMessageSubscriber deprecatedMessageSubscriber = (DeprecatedMessageSubscriber)Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		// Looks the subscriber up again instead of keeping the one from start, so it relies on the
		// registry returning the same service.
		deprecatedMessageSubscriber.unsubscribeFromClientMessages(this);
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#findAllFwdLiquidityCategoryIds(String)
	 */
	public String[] findAllFwdLiquidityCategoryIds(String sorted) {
		throw new UnsupportedOperationException();
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#findFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK)
	 */
	public synchronized FwdLiquidityCategory findFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
		// A hit returns without any server call; a missing key yields null and triggers the load
		// below.
		FwdLiquidityCategory fwdLiquidityCategory = (FwdLiquidityCategory)fwdLiquidityCategoryByPK.get(fwdLiquidityCategoryPK);
		if (fwdLiquidityCategory == null) {
			GetFwdLiquidityCategoryCommand getFwdLiquidityCategoryCommand = new GetFwdLiquidityCategoryCommand();
			getFwdLiquidityCategoryCommand.setFwdLiquidityCategoryPK(fwdLiquidityCategoryPK);
			CommandExecutor commandExecutor = (CommandExecutor)Registry.getInstance().lookup("CommandExecutor");
			try {
				// Runs while this object's lock is held, so other lookups and writes on this
				// repository wait for the server round trip.
				getFwdLiquidityCategoryCommand = (GetFwdLiquidityCategoryCommand)commandExecutor.execute(ProductType.FX, getFwdLiquidityCategoryCommand);
				FwdLiquidityCategoryConverter fwdLiquidityCategoryConverter = new FwdLiquidityCategoryConverter();
				fwdLiquidityCategory = fwdLiquidityCategoryConverter.convertFwdLiquidityCategoryTO(getFwdLiquidityCategoryCommand.getFwdLiquidityCategoryTO());
				// Goes through the timestamp check: if a pushed message already stored an equal or
				// newer version, the loaded object is not cached but is still returned to this
				// caller.
				writeFwdLiquidityCategory(fwdLiquidityCategory);
			} catch (ServerCommandException e) {
				// Turns the checked server failure into an unchecked one whose message carries the
				// formatted key.
				throw new RuntimeException("Failed to load fwd liquidity category " + fwdLiquidityCategoryPK.format());
			}
		}
    	return fwdLiquidityCategory;
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#writeFwdLiquidityCategory(com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory)
	 */
	public synchronized void writeFwdLiquidityCategory(FwdLiquidityCategory fwdLiquidityCategory) {
		FwdLiquidityCategoryPK pk = fwdLiquidityCategory.getFwdLiquidityCategoryPK();    
		FwdLiquidityCategory fwdLiquidityCategoryInCache = (FwdLiquidityCategory)fwdLiquidityCategoryByPK.get(pk);
		// Keeps the cached entry when its server time is equal or later: cached at 1000 ms and
		// incoming at 1000 ms is ignored with a warning, incoming at 1001 ms replaces it. Both
		// timestamps must be non-null.
		if(fwdLiquidityCategoryInCache != null && fwdLiquidityCategoryInCache.getServerTimeStamp().getTime() >= fwdLiquidityCategory.getServerTimeStamp().getTime()) {
			log.warn("Ignoring a liquidity category: " + fwdLiquidityCategory);
			return;
		}
		fwdLiquidityCategoryByPK.put(pk, fwdLiquidityCategory);
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#deleteFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK)
	 */
	public void deleteFwdLiquidityCategoryByPK(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
		throw new UnsupportedOperationException();
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.FwdLiquidityCategoryRepository#evictFwdLiquidityCategory(FwdLiquidityCategoryPK)
	 */
	public void evictFwdLiquidityCategory(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
		 // Do nothing
	}

	/**
	 * @see com.db.tradingplus.comms.MessageReceiver#receive(String, java.io.Serializable)
	 */
	public void receive(String messageTag, Serializable message) {
		// Other tags are ignored; a matching tag is then cast to FwdLiquidityCategoryTO, so any
		// other payload type throws ClassCastException.
		if (! messageTag.equals("FWD LIQUIDITY CATEGORY")) return;
		FwdLiquidityCategoryConverter fwdLiquidityCategoryConverter = new FwdLiquidityCategoryConverter();
		FwdLiquidityCategory fwdLiquidityCategory = fwdLiquidityCategoryConverter.convertFwdLiquidityCategoryTO((FwdLiquidityCategoryTO)message);
		writeFwdLiquidityCategory(fwdLiquidityCategory);
	}

}
