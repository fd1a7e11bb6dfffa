/*
 * Stand-in for the desktop host's window hints. A panel leaves hints for the window that shows
 * it: "PanelTitle" (String), "Resizable" (Boolean), "PoppedOut" (Boolean: floats above the other
 * windows), "PLACE_NEAR_PARENT" (Component to open over), "RestoreLocation" (String: the window
 * reopens where the last one with this key closed), "AutoRepack" (Component whose preferred size
 * changes repack the window). Hints are kept as client properties of the panel, so the window
 * showing it sees a later hint as a property change.
 */
package com.db.abrc.windowmanager.client;

import javax.swing.JComponent;

public class WindowRendering {

    private static final WindowRendering instance = new WindowRendering();

    public static WindowRendering getInstance() {
        return instance;
    }

    public void addHint(JComponent component, String hint, Object value) {
        component.putClientProperty(hint, value);
    }
}
