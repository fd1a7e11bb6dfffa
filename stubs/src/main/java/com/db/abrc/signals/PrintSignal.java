/*
 * Stand-in for the desktop host's print request: asks the desktop to print a component.
 */
package com.db.abrc.signals;

import com.db.abrc.bus.SwingThreadSignal;

import javax.swing.JComponent;

public class PrintSignal extends SwingThreadSignal {

    private final JComponent component;

    public PrintSignal(JComponent component) {
        this.component = component;
    }

    public JComponent getComponent() {
        return component;
    }
}
