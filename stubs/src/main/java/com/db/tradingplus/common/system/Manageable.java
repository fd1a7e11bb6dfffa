/*
 * Stand-in for the trading platform's Manageable: a part with an id and a life cycle of init,
 * start and shutdown.
 */
package com.db.tradingplus.common.system;

public interface Manageable {

    String getId();

    void init() throws Exception;

    void start() throws Exception;

    void shutdown();

    boolean isRunning();

    void addStateChangeListener(StateChangeListener listener);

    void removeStateChangeListener(StateChangeListener listener);
}
