/*
 * Callback contract for updates of base spot rates, price config, swap points, arrays of shades
 * and positions, and interest config, plus requests to suspend or resume pricing, each carrying a
 * reason string.
 */
package com.db.abfx.cash.server.service.reflex.listener;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Position;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Shade;
import com.db.abfx.cash.common.domain.SwapPoints;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;

public interface ReflexListener {
	public abstract void baseSpotRateUpdated(BaseSpotRate baseSpotRate);

	public abstract void priceConfigUpdated(PriceConfig config);

	public abstract void swapPointsUpdated(SwapPoints pts);

	public abstract void armShadesUpdated(Shade[] shades);

	public abstract void armPositionsUpdated(Position[] positions);

    public abstract void resumePricing(String reason);

    public abstract void suspendPricing(String reason);

	public abstract void interestConfigUpdated(InterestAPIConfigCarrier interestAPIConfigCarrier);
}
