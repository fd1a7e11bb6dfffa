/*
 * Arranges the liquidity panels of a DbmpResizableLiquidityPanel in a grid. Every cell takes the
 * size reported by getPSize of the first child. layoutContainer works out how many panels fit in
 * the parent, asks the container to create that many, places them row by row with GAP pixels
 * between them, and hides the rest.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * This class is a layout manager for DbmpResizableLiquidityPanel.
 * It could not be used with other containers.
 */
public class LiquidityLayout implements LayoutManager {

    public static final int GAP = 3;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        if (parent.getComponentCount() == 0) {
            return new Dimension(0, 0);
        }
        // The preferred size is the size of one panel, taken from the first child.
        return ((LiquidityPanel) parent.getComponent(0)).getPSize();

    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        if (!(parent instanceof DbmpResizableLiquidityPanel)) {
            throw new IllegalArgumentException("This layout manager must be used only with " + DbmpResizableLiquidityPanel.class.getName());
        }
        DbmpResizableLiquidityPanel container = (DbmpResizableLiquidityPanel) parent;
        if (parent.getComponentCount() == 0) {
            return;
        }
        int width = ((LiquidityPanel) parent.getComponent(0)).getPSize().width;
        int height = ((LiquidityPanel) parent.getComponent(0)).getPSize().height;
        // Parent width 700 with panel width 200 gives 700/203 = 3 columns; a result of 0 is raised
        // to 1.
        int columns = parent.getWidth() / (width + GAP) == 0 ? 1 : parent.getWidth() / (width + GAP);
        // Adding rows, height 450 with panel height 150 gives 450/153 = 2 rows, so 6 panels fit.
        int columnsForPanels = columns * (parent.getHeight() / (height + GAP) == 0 ? 1 : parent.getHeight() / (height + GAP));
        int width_row = 1;
        int height_row = 1;

        for (int i = 0; i < container.getMaxShowPanelCount(); i++) {
            if (i < columnsForPanels) {
                // The panel must exist before getComponent(i) is called, otherwise the index would
                // be out of range.
                container.ensureNumberOfPanels(i + 1);
                Component component = parent.getComponent(i);
                if (width_row > columns) {
                    width_row = 1;
                    height_row++;
                }
                // For width_row 2 and width 200, x = 200 + 2*3 = 206, so a gap is left before each
                // panel.
                component.setLocation((width_row - 1) * width + width_row * GAP, (height_row - 1) * height + height_row * GAP);
                component.setSize(component.getPreferredSize());
                component.setVisible(true);
                width_row++;
            } else {
                // Panels past the fitting count may not have been created yet, hence the bound
                // check.
                if (i < parent.getComponentCount()) {
                    parent.getComponent(i).setVisible(false);
                }
            }
        }
    }
}
