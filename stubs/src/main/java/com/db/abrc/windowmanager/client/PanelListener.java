/*
 * Stand-in for the desktop host's panel life-cycle callbacks, implemented by panels that want
 * them.
 */
package com.db.abrc.windowmanager.client;

public interface PanelListener {

    /**
     * The panel's window has been made, before it is shown.
     */
    void panelOpened();

    /**
     * The user asks to close the panel's window.
     * @return false to keep it open
     */
    boolean panelClosing();

    /**
     * The panel's window has been closed.
     */
    void panelClosed();
}
