package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * The spot rate of one pair as received from Reflex. The unique id has the form
 * "<hex timestamp>:<hex count>" (a negative count as "-<hex>"), which the compact byte form
 * carries as a long and a short.
 */
public class BaseSpotRate extends AbstractRateComponent {

	private static final long serialVersionUID = 1L;

	private ReflexSpotPrice reflexSpotPrice;
	private long processedByAbfxTimestamp;

	public ReflexSpotPrice getReflexSpotPrice() {
		return reflexSpotPrice;
	}

	public void setReflexSpotPrice(ReflexSpotPrice reflexSpotPrice) {
		this.reflexSpotPrice = reflexSpotPrice;
	}

	public long getProcessedByAbfxTimestamp() {
		return processedByAbfxTimestamp;
	}

	public void setProcessedByAbfxTimestamp(long processedByAbfxTimestamp) {
		this.processedByAbfxTimestamp = processedByAbfxTimestamp;
	}

	public CcyPair getCcyPair() {
		return CcyPair.createCcyPair(reflexSpotPrice.getCcyPair());
	}

	/**
	 * The part of the id before the last ':', read as hex. An id without ':' or one that is not
	 * hex gives 0.
	 */
	public long getUidTimestamp() {
		String id = getUniqueId();
		int colon = id == null ? -1 : id.lastIndexOf(':');
		if (colon < 0) {
			return 0;
		}
		try {
			return Long.parseLong(id.substring(0, colon), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The part of the id after the last ':' (the whole id without one), read as signed hex. A
	 * value that is not hex gives 0.
	 */
	public int getUidCount() {
		String id = getUniqueId();
		if (id == null) {
			return 0;
		}
		try {
			return Integer.parseInt(id.substring(id.lastIndexOf(':') + 1), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String format() {
		StringBuffer sb = new StringBuffer("[spot-rate] ");
		if (reflexSpotPrice != null) {
			sb.append(reflexSpotPrice.getCcyPair()).append(' ').append(reflexSpotPrice.getBid())
					.append('/').append(reflexSpotPrice.getAsk()).append(" tradeable=")
					.append(reflexSpotPrice.isTradeable());
		}
		return formatCommon(sb).append(" processed=").append(processedByAbfxTimestamp).toString();
	}
}
