/*
 * Stand-in for the desktop host's fast label: a label whose preferred size is fixed does not ask
 * its container for a new layout each time its text changes, it only repaints.
 */
package com.db.abrc.widgets;

import javax.swing.JLabel;

public class FastJlabel extends JLabel {

    public void revalidate() {
        if (!isPreferredSizeSet()) {
            super.revalidate();
        }
    }
}
