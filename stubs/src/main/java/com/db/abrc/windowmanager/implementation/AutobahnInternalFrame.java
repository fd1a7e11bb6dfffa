/*
 * Stand-in for the desktop host's internal window: shows one panel inside the desktop and follows
 * the panel's hints ("PanelTitle", "Resizable", "AutoRepack") and its "repack" property changes.
 * The user's close asks a PanelListener panel first (panelClosing may refuse); once closed the
 * panel is told panelClosed. A preferred size set on the window holds for its next pack only.
 */
package com.db.abrc.windowmanager.implementation;

import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.PanelListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class AutobahnInternalFrame extends JInternalFrame implements AutobahnFrame, PropertyChangeListener {

    private final JPanel panel;
    private Component autoRepack;
    private boolean closed;

    public AutobahnInternalFrame(JPanel panel) {
        super("", true, true, true, true);
        this.panel = panel;
        getContentPane().add(panel, BorderLayout.CENTER);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        panel.addPropertyChangeListener(this);
        applyHints();
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                if (!(AutobahnInternalFrame.this.panel instanceof PanelListener)
                        || ((PanelListener) AutobahnInternalFrame.this.panel).panelClosing()) {
                    close();
                }
            }
        });
    }

    public JPanel getPanel() {
        return panel;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        if ("repack".equals(name) || ("preferredSize".equals(name) && event.getSource() == autoRepack)) {
            pack();
        } else if ("PanelTitle".equals(name) || "Resizable".equals(name) || "AutoRepack".equals(name)) {
            applyHints();
        }
    }

    /**
     * A preferred size set on the window (panels add to the size it prefers before they repack
     * it) holds for this pack only; after it the window follows its content again.
     */
    public void pack() {
        super.pack();
        if (isPreferredSizeSet()) {
            setPreferredSize(null);
        }
    }

    /**
     * Closes the window without asking the panel; the panel is told panelClosed once.
     */
    void close() {
        if (closed) {
            return;
        }
        closed = true;
        panel.removePropertyChangeListener(this);
        if (autoRepack != null && autoRepack != panel) {
            autoRepack.removePropertyChangeListener("preferredSize", this);
        }
        dispose();
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.repaint();
        }
        if (panel instanceof PanelListener) {
            ((PanelListener) panel).panelClosed();
        }
    }

    private void applyHints() {
        Object title = panel.getClientProperty("PanelTitle");
        if (title != null) {
            setTitle(title.toString());
        }
        Object resizable = panel.getClientProperty("Resizable");
        if (resizable instanceof Boolean) {
            setResizable(((Boolean) resizable).booleanValue());
            setMaximizable(((Boolean) resizable).booleanValue());
        }
        Object repack = panel.getClientProperty("AutoRepack");
        if (repack != autoRepack && repack instanceof Component) {
            if (autoRepack != null && autoRepack != panel) {
                autoRepack.removePropertyChangeListener("preferredSize", this);
            }
            autoRepack = (Component) repack;
            // the panel's own property changes reach this window anyway
            if (autoRepack != panel) {
                autoRepack.addPropertyChangeListener("preferredSize", this);
            }
        }
    }
}
