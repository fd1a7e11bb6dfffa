/*
 * A bordered panel that works as a clickable button, with one bold label centred in it that starts
 * as "OFFER". Callers set and read the label's text and font through the panel. While the left
 * button is held on an enabled panel, the background turns gray and the inClick flag freezes it:
 * setBackground drops every change until the release puts back the pastel colour. Disabling
 * remembers the current background in savedColor and shows the pastel colour, and re-enabling
 * restores what was remembered. The panel never takes keyboard focus.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets;

import com.db.abrc.widgets.FastJlabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class LikeButtonPanel extends JPanel {

  /**
   * Background shown while the left button is held down on the panel.
   */
  public static final Color GRAY = new Color(204, 204, 204);
  public static final Color AMBER = new Color(255, 191, 0);
  public static final Color UNECE_AMBER = new Color(255, 126, 0);
  public static final Color SILVER_PASTEL = new Color(248, 248, 232);

  /**
   * True from a left press on an enabled panel until release or disable; while it is set, the
   * overridden setBackground ignores every call, so no caller can repaint the pressed colour away.
   */
  private boolean inClick;
  private FastJlabel label;

  /**
   * Background put back on setEnabled(true); it starts pastel, so enabling before any disable
   * still shows pastel.
   */
  private Color savedColor = SILVER_PASTEL;

  public LikeButtonPanel() {
    initComponents();
  }

  private void initComponents() {
    label = new FastJlabel();

    this.setLayout(new GridBagLayout());
    this.setBackground(SILVER_PASTEL);
    this.setBorder(new LineBorder(new java.awt.Color(153, 153, 153)));
    // Any mouse movement over the panel switches the cursor to the hand.
    this.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        formMouseMoved(e);
      }
    });
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        formMouseClicked(e);
      }

      public void mousePressed(MouseEvent e) {
        formMousePressed(e);
      }

      public void mouseReleased(MouseEvent e) {
        formMouseReleased(e);
      }
    });
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setText("OFFER");
    label.setFont(new java.awt.Font("MS Sans Serif", 1, 14));
    GridBagConstraints gridBagConstraints_jLabel = new GridBagConstraints();
    gridBagConstraints_jLabel.fill = GridBagConstraints.BOTH;
    gridBagConstraints_jLabel.weightx = 1.0;
    gridBagConstraints_jLabel.weighty = 1.0;
    this.add(label, gridBagConstraints_jLabel);
  }

  private void formMouseClicked(MouseEvent e) {
  }

  private void formMouseMoved(MouseEvent e) {
    e.getComponent().setCursor(Cursor.
        getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  private void formMousePressed(MouseEvent e) {
    // Only the left button on an enabled panel starts a press; the gray is applied before inClick
    // is set, because afterwards the overridden setBackground would drop it.
    if (e.getButton() == MouseEvent.BUTTON1 && e.getComponent().isEnabled()) {
      e.getComponent().setBackground(GRAY);
      inClick = true;
    }
  }

  private void formMouseReleased(MouseEvent e) {
    // Any button released on an enabled panel ends the press; inClick is cleared first, otherwise
    // the pastel colour would be ignored.
    if (e.getComponent().isEnabled()) {
      inClick = false;
      e.getComponent().setBackground(SILVER_PASTEL);
    }
  }

  public void setEnabled(boolean enabled) {
    // The label follows the panel's enabled state, so its text greys out together with the panel.
    label.setEnabled(enabled);
    if (enabled) {
      if (savedColor == null) {
        System.out.println("NULL!");
      }
      this.setBackground(savedColor);
    }
    else {
      // Remember the current colour (the released colour if a press is in progress), end any
      // press, then show the neutral colour while disabled.
      savedColor = inClick ? SILVER_PASTEL : getBackground();
      inClick = false;
      this.setBackground(SILVER_PASTEL);
    }
    super.setEnabled(enabled);
  }

  public void setText(String text) {
    label.setText(text);
  }

  public String getText() {
    return label.getText();
  }

  /**
   * label is still null while the JPanel constructor installs look-and-feel defaults, so calls
   * made then fall back to the panel's own font; after that the font goes to the label only.
   */
  public void setFont(Font font) {
    if (label == null) {
      super.setFont(font);
    }
    else {
      label.setFont(font);
    }
  }

  public Font getFont() {
    if (label == null) {
      return super.getFont();
    }
    return label.getFont();
  }

  /**
   * Focus is always refused, and setFocusable ignores its argument and keeps it off.
   */
  public boolean isFocusable() {
    return false;
  }

  public void setFocusable(boolean focusable) {
    super.setFocusable(false);
  }

  /**
   * While a press is in progress every colour change is dropped, including the one
   * setEnabled(true) would make.
   */
  public void setBackground(Color newColor) {
    if (!inClick) {
      super.setBackground(newColor);
    }
  }

}
