/*
 * A left-aligned button with a triangle icon; each click flips its opened state and announces the
 * change as the isOpened property. The icon reads the opened flag every time it is measured or
 * painted. When opened it draws a downward triangle 12 wide and 6 high, and when closed a
 * rightward triangle 6 wide and 12 high. The UI is pinned to one ExpandableJButtonUI instance, and
 * attempts to replace the icon throw.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * <p> Кнопка для разворачивания/сворачивания таблицы.
 */

public class ExpandableJButton
    extends JButton {

  public static final String IS_OPENED_PROPERTY = "isOpened";
  private static final int ARROW_WIDTH = 12;
  private static final int ARROW_HEGHT = 12;
  private boolean opened;
  /**
   * One UI instance is kept so that updateUI reinstalls it instead of the look-and-feel default.
   */
  private ExpandableJButtonUI ui = new ExpandableJButtonUI();

  public ExpandableJButton(String text, boolean isOpened) {
    super(text);
    opened = isOpened;
    setUI(ui);
    // Calls super.setIcon because this class's own setIcon throws.
    super.setIcon(new Icon() {
      public int getIconHeight() {
        if (opened) {
          return ARROW_HEGHT / 2;
        }
        return ARROW_HEGHT;
      }

      public int getIconWidth() {
        if (opened) {
          return ARROW_WIDTH;
        }
        return ARROW_WIDTH / 2;
      }

      public void paintIcon(Component c1, Graphics g, int x, int y) {
        // The triangle uses the foreground colour when the button is enabled and a darker shade of
        // the background when it is disabled.
        if (opened) { // draw down arrow for collapse
          g.setColor(isEnabled() ? c1.getForeground() :
                     c1.getBackground().darker());
          int[] xpoints = new int[] {
              x, x + ARROW_WIDTH, x + ARROW_WIDTH / 2};
          int[] ypoints = new int[] {
              y, y, y + ARROW_HEGHT / 2};
          g.fillPolygon(xpoints, ypoints, 3);
        }
        else { // draw right arrow for extend
          g.setColor(isEnabled() ? c1.getForeground() :
                     c1.getBackground().darker());
          int[] xpoints = new int[] {
              x, x + ARROW_WIDTH / 2, x};
          int[] ypoints = new int[] {
              y, y + ARROW_HEGHT / 2, y + ARROW_HEGHT};
          g.fillPolygon(xpoints, ypoints, 3);
        }
      }
    });
    setHorizontalAlignment(SwingConstants.LEFT);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The flag is flipped before firing, so the old value is the negation of the new one: a
        // closed button fires false to true.
        opened = !opened;
        firePropertyChange(IS_OPENED_PROPERTY, !opened, opened);
      }
    });
  }

  public void updateUI() {
    setUI(ui);
  }

  public boolean isFocusable() {
    return false;
  }

  /**
   * The icon is fixed, so both setters refuse a replacement.
   */
  public void setIcon(Icon icon) {
    throw new UnsupportedOperationException("setIcon(Icon)");
  }

  public void setDisabledIcon(Icon icon) {
    throw new UnsupportedOperationException("setDisabledIcon(Icon icon)");
  }

}
