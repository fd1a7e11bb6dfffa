/*
 * Stand-in for the trading platform's InvalidateCacheListener: told which entries of a cache
 * have changed elsewhere and must be dropped.
 */
package com.db.tradingplus.server.domain.cache;

public interface InvalidateCacheListener {

    void invalidateCacheByIds(String[] ids);
}
