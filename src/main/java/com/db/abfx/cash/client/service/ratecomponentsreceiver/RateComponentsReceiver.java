/*
 * Marker interface with no methods, implemented by RateComponentsReceiverImpl.
 */
package com.db.abfx.cash.client.service.ratecomponentsreceiver;

public interface RateComponentsReceiver {
	//Marker interface
}
