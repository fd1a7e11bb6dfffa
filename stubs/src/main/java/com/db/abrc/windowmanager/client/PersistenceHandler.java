/*
 * Stand-in for the desktop host's layout persistence callbacks: a panel saves and restores its
 * state under a layout id given by the desktop.
 */
package com.db.abrc.windowmanager.client;

public interface PersistenceHandler {

    void save(String layout);

    /**
     * Called before the panel is shown.
     */
    void restore(String layout);
}
