/*
 * Callbacks a subscriber fires, passing itself, on start and on disconnect.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

public interface ReconnectionListener {
	public void onReconnect(Object reconnector);
	public void onDisconnect(Object disconnector);
}
