/*
 * Caches spot liquidity categories on the client, keyed by SpotLiquidityCategoryPK, filling the
 * cache lazily from the server and keeping it current from pushed messages.
 * findSpotLiquidityCategoryByPK returns a cached entry, or on a miss runs a
 * GetSpotLiquidityCategoryCommand through the registry's CommandExecutor and converts the returned
 * transfer object. receive converts messages tagged "SPOT LIQUIDITY CATEGORY". Both paths store
 * through writeSpotLiquidityCategory, which only replaces an entry with one carrying a strictly
 * later server timestamp. deleteSpotLiquidityCategoryByPK drops an entry, so the next lookup for
 * that key goes back to the server.
 */
package com.db.abfx.cash.client.service.liquidity;

import com.db.abfx.cash.client.command.GetSpotLiquidityCategoryCommand;
import com.db.abfx.cash.client.domain.SpotLiquidityCategoryTO;
import com.db.abfx.cash.common.domain.Annotation;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryConverter;
import com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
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

public class SpotLiquidityCategoryRepositoryImpl implements SpotLiquidityCategoryRepository, Startable, MessageReceiver {

	/**
	 * Shared by the lookup, push and delete paths; those methods except receive also lock this
	 * instance, so the read-compare-put in write cannot interleave with a delete or load.
	 */
	private Map spotLiquidityCategoryByPK = Collections.synchronizedMap(new HashMap());

	private static final Log log = LogFactory.getLog(SpotLiquidityCategoryRepositoryImpl.class);

	/**
	 * @see org.apache.avalon.framework.activity.Startable#start()
	 */
	public void start() throws Exception {
		DeprecatedMessageSubscriber deprecatedMessageSubscriber = (DeprecatedMessageSubscriber)Registry.getInstance().lookup("DeprecatedMessageSubscriber");
		// Registers this instance so receive is called for client messages; without it the cache
		// only changes through lookups and deletes.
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
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository#findAllSpotLiquidityCategoryIds(String)
	 */
	public String[] findAllSpotLiquidityCategoryIds(String sorted) {
		throw new UnsupportedOperationException("findAllSpotLiquidityCategoriesIds(" + sorted + ")");
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository#findAllSpotLiquidityCategories(String)
	 */
	public Annotation[] findAllSpotLiquidityCategories(String sorted) {
		throw new UnsupportedOperationException("findAllSpotLiquidityCategoriesIds(" + sorted + ")");
	}

	public synchronized SpotLiquidityCategory findSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK) {
		// A hit returns without any server call; a missing key yields null and triggers the load
		// below.
		SpotLiquidityCategory spotLiquidityCategory = (SpotLiquidityCategory)spotLiquidityCategoryByPK.get(spotLiquidityCategoryPK);
		if (spotLiquidityCategory == null) {
			GetSpotLiquidityCategoryCommand getSpotLiquidityCategoryCommand = new GetSpotLiquidityCategoryCommand();
			getSpotLiquidityCategoryCommand.setSpotLiquidityCategoryPK(spotLiquidityCategoryPK);
			CommandExecutor commandExecutor = (CommandExecutor)Registry.getInstance().lookup("CommandExecutor");
			try {
				// Runs while this object's lock is held, so other lookups, writes and deletes on
				// this repository wait for the server round trip.
				getSpotLiquidityCategoryCommand = (GetSpotLiquidityCategoryCommand)commandExecutor.execute(ProductType.FX, getSpotLiquidityCategoryCommand);
				SpotLiquidityCategoryConverter spotLiquidityCategoryConverter = new SpotLiquidityCategoryConverter();
				spotLiquidityCategory = spotLiquidityCategoryConverter.convertSpotLiquidityCategoryTO(getSpotLiquidityCategoryCommand.getSpotLiquidityCategoryTO());
				// Goes through the timestamp check: if a pushed message already stored an equal or
				// newer version, the loaded object is not cached but is still returned to this
				// caller.
				writeSpotLiquidityCategory(spotLiquidityCategory);
			} catch (ServerCommandException e) {
				// Turns the checked server failure into an unchecked one whose message carries the
				// formatted key.
				throw new RuntimeException("Failed to load spot liquidity category " + spotLiquidityCategoryPK.format());
			}
		}
    	return spotLiquidityCategory;
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository#writeSpotLiquidityCategory(com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory)
	 */
	public synchronized void writeSpotLiquidityCategory(SpotLiquidityCategory spotLiquidityCategory) {
		SpotLiquidityCategoryPK pk = spotLiquidityCategory.getSpotLiquidityCategoryPK();
		SpotLiquidityCategory spotLiquidityCategoryInCache = (SpotLiquidityCategory)spotLiquidityCategoryByPK.get(pk);
		// Keeps the cached entry when its server time is equal or later: cached at 1000 ms and
		// incoming at 1000 ms is ignored with a warning, incoming at 1001 ms replaces it. Both
		// timestamps must be non-null.
		if(spotLiquidityCategoryInCache != null && spotLiquidityCategoryInCache.getServerTimeStamp().getTime() >= spotLiquidityCategory.getServerTimeStamp().getTime()) {
			log.warn("Ignoring spot liquidity category: " + spotLiquidityCategory);
			return;
		}
		spotLiquidityCategoryByPK.put(pk, spotLiquidityCategory);
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository#evictSpotLiquidityCategory(SpotLiquidityCategoryPK)
	 */
	public void evictSpotLiquidityCategory(SpotLiquidityCategoryPK spotLiquidityCategoryPK) {
		 // Do nothing
	}

	/*
	 * @see com.db.abfx.cash.common.service.liquidity.SpotLiquidityCategoryRepository#deleteSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK)
	 */
	public synchronized void deleteSpotLiquidityCategoryByPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK) {
		// Removing an absent key changes nothing; after removal any timestamp is accepted again
		// for this key, since write only compares against a cached entry.
		spotLiquidityCategoryByPK.remove(spotLiquidityCategoryPK);
	}

	/**
	 * @see com.db.tradingplus.comms.MessageReceiver#receive(String, java.io.Serializable)
	 */
	public void receive(String messageTag, Serializable message) {
		// Other tags are ignored; a matching tag is then cast to SpotLiquidityCategoryTO, so any
		// other payload type throws ClassCastException.
		if (! messageTag.equals("SPOT LIQUIDITY CATEGORY")) return;
		SpotLiquidityCategoryConverter spotLiquidityCategoryConverter = new SpotLiquidityCategoryConverter();
		SpotLiquidityCategory spotLiquidityCategory = spotLiquidityCategoryConverter.convertSpotLiquidityCategoryTO((SpotLiquidityCategoryTO)message);
		writeSpotLiquidityCategory(spotLiquidityCategory);
	}

}
