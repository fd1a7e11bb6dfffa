package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * <P>Button UI that shifts the text while pressed instead of painting
 * a pressed background.
 */

public class ExpandableJButtonUI
    extends BasicButtonUI {

  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    // The text moves 1 pixel while pressed.
    defaultTextShiftOffset = 1;
  }

  protected void uninstallDefaults(AbstractButton b) {
    super.uninstallDefaults(b);
    clearTextShiftOffset();
  }

  /**
   * No pressed background is painted; only the shift is applied.
   */
  protected void paintButtonPressed(Graphics g, AbstractButton b) {
    setTextShiftOffset();
  }
}
