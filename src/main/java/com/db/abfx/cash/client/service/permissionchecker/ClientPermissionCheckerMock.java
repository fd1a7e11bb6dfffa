/*
 * Permission checker that grants everything: the subscribe check never throws, trading and
 * streaming are always allowed, and zero limits are never reported.
 */
package com.db.abfx.cash.client.service.permissionchecker;

import ratesapi.fx.common.RateSubscription;

public class ClientPermissionCheckerMock implements ClientPermissionChecker {

	public void checkPermissionsForSubscribe(RateSubscription subscription) {
	}

	public boolean isTradingAllowed(RateSubscription subscription) {
		return true;
	}

	public boolean isZeroLimits(RateSubscription subscription) {
		return false;
	}

	public boolean isStreamingAllowed(RateSubscription subscription) {
		return true;
	}
}
