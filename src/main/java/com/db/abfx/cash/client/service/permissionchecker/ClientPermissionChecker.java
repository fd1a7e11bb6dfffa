/*
 * Permission checks for a rate subscription: a subscribe check that fails by throwing, and yes/no
 * trading, streaming and zero-limit queries.
 */
package com.db.abfx.cash.client.service.permissionchecker;

import ratesapi.fx.common.RateSubscription;

public interface ClientPermissionChecker {

	void checkPermissionsForSubscribe(RateSubscription subscription);

	boolean isTradingAllowed(RateSubscription subscription);

	boolean isStreamingAllowed(RateSubscription subscription);

	boolean isZeroLimits(RateSubscription subscription);
}
