/*
 * Relays the marketplace proxy's connection state onto the ReflectionBus as a DBMP
 * ProductConnectionChangedSignal. start registers this object as a state listener first and then
 * checks the current state, and onStateChange forwards every later change.
 */
package com.db.abfx.cash.client.service.dbmp;

import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.system.connectivitymeter.ProductConnectionChangedSignal;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.activity.Startable;

public class MarketplaceConnectionMonitor implements Startable, MarketplaceStateListener {
	public void start() throws Exception {
		((MarketplaceProxySubscriber) Registry.getInstance().lookup("MarketplaceProxySubscriber")).addStateListener(this);

		boolean connected = ((MarketplaceProxySubscriber) Registry.getInstance().lookup("MarketplaceProxySubscriber")).isServerAlive();
		// At start only a disconnected state is broadcast; a connected proxy emits nothing until
		// its state changes.
		if (!connected) {
			ReflectionBus.broadcast(new ProductConnectionChangedSignal(ProductType.DBMP, connected));
		}
	}

	public void stop() throws Exception {
		((MarketplaceProxySubscriber) Registry.getInstance().lookup("MarketplaceProxySubscriber")).removeStateListener(this);
	}

	public void onStateChange(boolean connected) {
		ReflectionBus.broadcast(new ProductConnectionChangedSignal(ProductType.DBMP, connected));
	}
}
