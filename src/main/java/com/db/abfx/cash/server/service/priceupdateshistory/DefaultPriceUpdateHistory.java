/*
 * Builds the current component ids of a pair on each update and compares them with the ids last
 * seen for that pair. When they differ, it stamps the old set's replaced time and the new set's
 * arrival time. Timestamps live in a map bounded by insertion order, so the oldest sets are
 * forgotten first. All methods synchronize on the instance.
 */
package com.db.abfx.cash.server.service.priceupdateshistory;

import com.db.abfx.cash.common.domain.PriceComponentsIds;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.abfx.cash.common.service.fwdcomponentsrepository.FwdComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.common.service.quote.RateConsumer;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

/**
 * Told each time a component of a pair's price changes (spot rate, shade or forward quote set),
 * it records when that set of component ids came in and when a newer set replaced it. It keeps the
 * latest maxEntries sets (configured, default 10000); unknown ids give 0.
 */
public class DefaultPriceUpdateHistory implements PriceUpdateHistory, RateConsumer, Configurable {

	private final Map currentIdsByCcyPair = new HashMap();
	/**
	 * Each value is long[2] {received, replaced}, where replaced stays 0 while the set is current;
	 * the map stays an unbounded HashMap until configure replaces it.
	 */
	private Map timestampsByIds = new HashMap();

	public void configure(Configuration config) {
		final int maxEntries = config.getChild("maxEntries").getValueAsInteger(10000);
		// removeEldestEntry runs after each put, so with maxEntries 10000 the put of the 10001st
		// set evicts the first one inserted.
		timestampsByIds = new LinkedHashMap() {
			protected boolean removeEldestEntry(Map.Entry eldest) {
				return size() > maxEntries;
			}
		};
	}

	public synchronized void swapPointsUpdated(CcyPair ccyPair) {
		RateComponents components = ((RateComponentsRepository) Registry.getInstance().lookup(
				"RateComponentsRepository")).getCurrentRateComponents(ccyPair);
		FwdComponentsRepository fwds = (FwdComponentsRepository) Registry.getInstance().lookup("FwdComponentsRepository");
		QuoteSet fwdQuoteSet = fwds.hasQuoteSet(ccyPair) ? fwds.getQuoteSet(ccyPair) : null;
		// A missing spot rate, shade or forward quote set gives a null id in that slot.
		PriceComponentsIds ids = new PriceComponentsIds(
				components.getBaseSpotRate() == null ? null : components.getBaseSpotRate().getUniqueId(),
				components.getShade() == null ? null : components.getShade().getUniqueId(),
				fwdQuoteSet == null ? null : fwdQuoteSet.getId());
		// Stored before the comparison, so the pair always maps to its latest ids; equal ids,
		// judged by PriceComponentsIds.equals, leave the timestamps untouched.
		PriceComponentsIds previous = (PriceComponentsIds) currentIdsByCcyPair.put(ccyPair, ids);
		if (ids.equals(previous)) {
			return;
		}
		long now = System.currentTimeMillis();
		// The previous set may already have been evicted, in which case no replaced time is
		// recorded.
		long[] replaced = previous == null ? null : (long[]) timestampsByIds.get(previous);
		if (replaced != null) {
			replaced[1] = now;
		}
		// A set seen before under another update gets fresh timestamps, overwriting its old ones.
		timestampsByIds.put(ids, new long[] {now, 0});
	}

	public synchronized long getReceivedByAbfxTimestamp(PriceComponentsIds ids) {
		long[] timestamps = (long[]) timestampsByIds.get(ids);
		// 0 for ids never seen or already evicted.
		return timestamps == null ? 0 : timestamps[0];
	}

	public synchronized long getReplacedTimestamp(PriceComponentsIds ids) {
		long[] timestamps = (long[]) timestampsByIds.get(ids);
		// 0 also for a set that is still current.
		return timestamps == null ? 0 : timestamps[1];
	}
}
