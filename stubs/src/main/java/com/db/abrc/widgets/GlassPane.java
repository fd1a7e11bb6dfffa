/*
 * Stand-in for the desktop host's glass pane: a see-through cover over the content of a root
 * pane. While blocked it shows the wait cursor and, when mounted to block input, swallows the
 * mouse and keys. Blocks nest: the pane lifts when the last block ends.
 */
package com.db.abrc.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class GlassPane extends JComponent {

    private static final Integer LAYER = JLayeredPane.MODAL_LAYER;
    private static final Color SHADE = new Color(255, 255, 255, 64);

    private final boolean blockInput;
    private int blocks;

    private GlassPane(boolean blockInput) {
        this.blockInput = blockInput;
        setOpaque(false);
        setVisible(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (blockInput) {
            addMouseListener(new MouseAdapter() {
            });
            addMouseMotionListener(new MouseMotionAdapter() {
            });
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    e.consume();
                }

                public void keyTyped(KeyEvent e) {
                    e.consume();
                }
            });
            setFocusTraversalKeysEnabled(false);
        }
    }

    /**
     * Covers the root pane that holds the component, or returns the glass pane covering it
     * already. A component without a root pane yet gets a pane that covers nothing.
     */
    public static GlassPane mount(JComponent component, boolean blockInput) {
        JRootPane root = SwingUtilities.getRootPane(component);
        if (root == null) {
            return new GlassPane(blockInput);
        }
        final JLayeredPane layers = root.getLayeredPane();
        Component[] present = layers.getComponentsInLayer(LAYER.intValue());
        for (int i = 0; i < present.length; i++) {
            if (present[i] instanceof GlassPane) {
                return (GlassPane) present[i];
            }
        }
        final GlassPane pane = new GlassPane(blockInput);
        pane.setBounds(0, 0, layers.getWidth(), layers.getHeight());
        layers.add(pane, LAYER);
        layers.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                pane.setSize(layers.getSize());
            }
        });
        return pane;
    }

    public void block() {
        onSwing(new Runnable() {
            public void run() {
                if (blocks++ == 0) {
                    setVisible(true);
                    if (blockInput) {
                        setFocusable(true);
                        requestFocusInWindow();
                    }
                }
            }
        });
    }

    public void unblock() {
        onSwing(new Runnable() {
            public void run() {
                if (blocks > 0 && --blocks == 0) {
                    setVisible(false);
                    setFocusable(false);
                }
            }
        });
    }

    protected void paintComponent(Graphics g) {
        g.setColor(SHADE);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    private static void onSwing(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
