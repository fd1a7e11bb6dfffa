/*
 * Stand-in for the desktop host's window interface: a window that shows one panel.
 */
package com.db.abrc.windowmanager.client;

import javax.swing.JPanel;

public interface AutobahnFrame {

    JPanel getPanel();

    /**
     * Sizes the window to the preferred size of its panel.
     */
    void pack();
}
