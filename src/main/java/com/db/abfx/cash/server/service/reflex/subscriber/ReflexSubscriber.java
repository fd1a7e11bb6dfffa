/*
 * Exposes the reflex database connection, an interest config refresh, and checks for connection
 * and spot or forward subscriptions.
 */
package com.db.abfx.cash.server.service.reflex.subscriber;

import com.db.reflex.database.connection.DBConnection;

public interface ReflexSubscriber
{
    DBConnection getRmsConnection();
    
    void updateInterestConfigs();

    boolean isReflexConnected();
    
    boolean isSubscribedForSpotRates();

    boolean isSubscribedForFwdRates();
}
