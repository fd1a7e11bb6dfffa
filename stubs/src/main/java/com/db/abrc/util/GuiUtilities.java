/*
 * Stand-in for the desktop host's GUI utilities.
 */
package com.db.abrc.util;

import java.awt.Dimension;

import javax.swing.JComponent;

public final class GuiUtilities {

    private GuiUtilities() {
    }

    /**
     * Fixes the component at its present preferred size (minimum = preferred = maximum).
     */
    public static void fixComponentSize(JComponent component) {
        Dimension size = component.getPreferredSize();
        component.setMinimumSize(size);
        component.setPreferredSize(size);
        component.setMaximumSize(size);
    }
}
