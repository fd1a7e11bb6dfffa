/*
 * Turns a spot sales spread group transfer object into the domain SpotSalesSpreadGroup, keyed by
 * spread group id and node.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.SpotSalesSpreadGroupTO;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;

/**
 * Converts spot sales spread groups received from the server.
 */
public class SpotSalesSpreadGroupConverter {

	public SpotSalesSpreadGroup convertSpotSpreadGroupTO(SpotSalesSpreadGroupTO to) {
		// The server timestamp is the only other value kept.
		return new SpotSalesSpreadGroup(SpotSalesSpreadGroupPK.valueOf(to.getSpreadGroupId(), to.getNodeId()), to.getServerTimeStamp());
	}
}
