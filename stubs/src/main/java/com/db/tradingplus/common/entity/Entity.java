/*
 * Stand-in for the trading platform's entity: a business object that entity services and caches
 * hold under a string key.
 */
package com.db.tradingplus.common.entity;

public interface Entity {

    String getKey();
}
