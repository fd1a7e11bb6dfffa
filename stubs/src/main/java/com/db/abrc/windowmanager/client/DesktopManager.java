/*
 * Stand-in for the desktop host's window manager interface: shows panels in windows of the
 * desktop and manages them.
 */
package com.db.abrc.windowmanager.client;

import javax.swing.JPanel;

public interface DesktopManager {

    /**
     * Shows the panel in a new window, following the panel's WindowRendering hints; a
     * PanelListener panel is told panelOpened.
     */
    void addPanel(JPanel panel);

    /**
     * Closes the panel's window without asking the panel; a PanelListener panel is told
     * panelClosed.
     */
    void disposePanel(JPanel panel);

    /**
     * Brings the panel's window to the front and selects it.
     */
    void activate(JPanel panel);

    /**
     * @return the windows open now
     */
    AutobahnFrame[] getActiveWindows();

    /**
     * Lets the panel's window float above the other windows.
     * @return false when the panel has no window or it floats already
     */
    boolean tryPopOut(JPanel panel);

    /**
     * Puts the panel's window back among the other windows.
     * @return false when the panel has no window or it does not float
     */
    boolean tryPopIn(JPanel panel);

    void addApplicationCloseListener(ApplicationCloseListener listener);

    void removeApplicationCloseListener(ApplicationCloseListener listener);
}
