/*
 * Stand-in for the desktop host's root pane component: gives a component a root pane of its own
 * inside a panel, so a GlassPane can cover just that component.
 */
package com.db.abrc.widgets;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JRootPane;

public class RootPaneComponent extends JRootPane {

    public RootPaneComponent(JComponent content) {
        getContentPane().add(content, BorderLayout.CENTER);
    }
}
