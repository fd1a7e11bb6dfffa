/*
 * Declares subscribing and unsubscribing one currency pair, and updating subscriptions from an
 * array.
 */
package com.db.abfx.cash.client.service.udp;

public interface UdpSpotUpdateReceiver {
    void subscribe(String ccyPair);

    void unsubscribe(String ccyPair);

    void updateSubscribtion(String[] ccyPair);
}
