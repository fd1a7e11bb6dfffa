/*
 * Supplies the components for a single-column table: row 0 is drawn and edited by one
 * ExpandableJButton, and every other row is drawn by one reused JLabel. The header button is also
 * the editor, so a click on row 0 starts editing. The button's action then reaches
 * DefaultCellEditor's delegate, which stops editing, while the button itself toggles its opened
 * state and fires IS_OPENED_PROPERTY. Property listeners added here subscribe to that property on
 * the button. Data rows use the selection colours or alternate striping, unless a Ticket supplies
 * its own background.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 *
 * Renders the header row and the data rows of a tickets table
 * and edits the header row.
 */

public class ExpandableHeaderCellRenderer
    extends DefaultCellEditor
    implements TableCellRenderer {

  /**
   * Minimum header height in pixels; the constructor and getHeaderPreferredSize never size the
   * header below it.
   */
  private static final int HEADER_PREFERRED_HEIGHT = 22;
  private static final Font fnt = new Font("MS Sans Serif", Font.BOLD, 11);
  /**
   * Shared between rendering and editing row 0, so its text is whatever was last rendered.
   */
  private ExpandableJButton headerCell;
  /**
   * One label is reused for every data row, so each render call must reset its colours and text.
   */
  private JLabel dataCell = new JLabel("empty ticket");
  /**
   * Stripe colour cached by getDarkerColor on first use.
   */
  private Color darkerBackground;

  public ExpandableHeaderCellRenderer(boolean isOpened) {
    super(new JTextField());

    // The placeholder text only sizes the button: the width below is measured from it, and
    // rendering replaces the text each time.
    headerCell =
        new ExpandableJButton(
            "##:##:## ########### #.##### ###,###,###,###.##", isOpened);
    headerCell.setFont(fnt);
    headerCell.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    headerCell.setBackground(Color.WHITE);
    // Width is the border and margin insets plus the text width; height is the larger of 22 and
    // insets plus font height. For example, with zero vertical insets and a 15-pixel font, the
    // height is max(22, 15) = 22.
    headerCell.setPreferredSize(new Dimension(
        headerCell.getBorder().getBorderInsets(headerCell).left
        + headerCell.getMargin().left +
        SwingUtilities.computeStringWidth(headerCell.getFontMetrics(headerCell.
        getFont()),
                                          headerCell.getText())
        + headerCell.getMargin().right +
        headerCell.getBorder().getBorderInsets(headerCell).right,
        Math.max(HEADER_PREFERRED_HEIGHT,
                 headerCell.getBorder().getBorderInsets(headerCell).top +
                 headerCell.getMargin().top +
                 headerCell.getFontMetrics(headerCell.getFont()).getHeight() +
                 headerCell.getMargin().bottom +
                 headerCell.getBorder().getBorderInsets(headerCell).bottom)
        ));
    ( (JTextField) editorComponent).removeActionListener(delegate);
    // The delegate moves from the placeholder text field to the button, so clicking the header
    // ends editing through DefaultCellEditor.
    headerCell.addActionListener(delegate);
    // From here on getComponent returns the button instead of the text field.
    editorComponent = headerCell;
    dataCell.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    // Without opacity the label would not paint the background colours set below.
    dataCell.setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    // Row 0 is the header and shows "-" when the value is null.
    if (row == 0) {
      headerCell.setText( (value == null) ? "-" : value.toString());
      return headerCell;
    }
    else {
      if (isSelected) {
        dataCell.setForeground(table.getSelectionForeground());
        dataCell.setBackground(table.getSelectionBackground());
      }
      else {
        dataCell.setForeground(table.getForeground());
        // Even rows take the table background and odd rows the cached darker shade.
        if ( (row % 2) == 0) {
          dataCell.setBackground(table.getBackground());
        }
        else {
          dataCell.setBackground(getDarkerColor(table.getBackground()));
        }
      }
      if (value == null) {
        dataCell.setText("-");
      }
      else if (value instanceof Ticket) {
        Ticket t = (Ticket) value;
        // A ticket's own colour overrides both the stripe and the selection background.
        if (t.getBackColor() != null) {
          dataCell.setBackground(t.getBackColor());
        }
        dataCell.setText(t.getDisplayableBody());
      }
      else {
        dataCell.setText(value.toString());
      }
      return dataCell;
    }
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    // Only row 0 can be edited; asking for any other row throws.
    if (row == 0) {
      return headerCell;
    }
    else {
      throw new IllegalArgumentException("cell shouldn't be editable");
    }
  }

  public boolean isCellEditable(EventObject event) {
    if (event instanceof MouseEvent) {
      // A mouse event with at least one click starts editing, so a single click toggles the
      // header; keyboard and other events never start editing.
      return ( (MouseEvent) (event)).getClickCount() >= 1;
    }
    return false;
  }

  /**
   * Only IS_OPENED_PROPERTY changes from the header button reach these listeners.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    headerCell.addPropertyChangeListener(ExpandableJButton.IS_OPENED_PROPERTY,
                                         listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    headerCell.removePropertyChangeListener(ExpandableJButton.IS_OPENED_PROPERTY,
      listener);
  }

  public Dimension getHeaderPreferredSize() {
    return new Dimension(headerCell.getPreferredSize().width,
                         Math.max(HEADER_PREFERRED_HEIGHT,
                                  headerCell.getPreferredSize().height));
  }

  /**
   * The darker colour is computed once from the first colour passed in and reused after that, even
   * if a later call passes a different colour. A channel of 255 becomes (int) 229.5 = 229.
   */
  private Color getDarkerColor(Color c) {
    if (darkerBackground == null) {
      darkerBackground = new Color( (int) (c.getRed() * 0.9),
                                   (int) (c.getGreen() * 0.9),
                                   (int) (c.getBlue() * 0.9));
    }
    return darkerBackground;
  }

}
