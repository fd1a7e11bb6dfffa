/*
 * Displays one bid-side price as a row of labels: the user's amount, a market amount and a
 * cumulative amount, a large pips figure, a half-pip digit and a smaller base figure. The
 * constructor calls initComponents once to build these labels in a GridBagLayout. Callers push
 * text in through the setters and read it back through the getters, and the amount setters swap
 * commas for spaces before display. showLiquidity picks which of the two amount labels is visible.
 * The client amount label reacts to the mouse: it highlights when it may act and fires a
 * CANCEL_RUNG_COMMAND action on a single click.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abrc.widgets.FastJlabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BidRatePanel extends AbstractRatePanel {

    /**
     * Clickable label for the user's own amount. It shares grid cell (0,0) with amount and
     * cumulativeAmount.
     */
    private JLabel clientAmount;
    private JLabel amount;
    private FastJlabel pips;
    private JLabel cumulativeAmount;
    private JLabel halfPip;
    private JLabel base;

    /**
     * Default constructor
     */
    public BidRatePanel() {
        // Must run before the font calls below, because it creates every label and the fields are
        // null until then.
        initComponents();
        clientAmount.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        amount.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        cumulativeAmount.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        setSide(0);
    }

    public void setBase(String base) {
        this.base.setText(base);
    }

    public String getBase() {
        return base.getText();
    }

    /**
     * Text of exactly ".." is centred in the pips label, and any other text is right aligned as in
     * initComponents. A null argument throws NullPointerException from equals.
     */
    public void setPips(String pips) {
        if (pips.equals("..")) {
            this.pips.setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            this.pips.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        this.pips.setText(pips);
    }

    public String getPips() {
        return pips.getText();
    }

    /**
     * Commas become spaces, so "1,000,000.0" is shown as "1 000 000.0", and getUserAmount returns
     * the spaced form rather than the input. A null argument throws NullPointerException.
     */
    public void setUserAmount(String clientAmount) {
        this.clientAmount.setText(clientAmount.replaceAll(",", " "));
    }

    public String getUserAmount() {
        return clientAmount.getText();
    }

    /**
     * Same comma-to-space conversion as setUserAmount, so getAmount returns the converted text.
     */
    public void setAmount(String amount) {
        this.amount.setText(amount.replaceAll(",", " "));
    }

    public String getAmount() {
        return amount.getText();
    }

    /**
     * Same comma-to-space conversion. This updates cumulativeAmount and does not touch the amount
     * label.
     */
    public void setCumulativeAmount(String amount) {
        this.cumulativeAmount.setText(amount.replaceAll(",", " "));
    }

    public String getCumulativeAmount() {
        return cumulativeAmount.getText();
    }

    public void setHalfPip(String halfPip) {
        this.halfPip.setText(halfPip);
    }

    public String getHalfPip() {
        return halfPip.getText();
    }

    /**
     * 0 shows both amount labels, 1 shows only amount and 2 shows only cumulativeAmount. Any other
     * value leaves visibility as it was, because the switch has no default.
     */
    public void showLiquidity(int liquidityDetail) {
        switch (liquidityDetail) {
            case 0:
                amount.setVisible(true);
                cumulativeAmount.setVisible(true);
                break;
            case 1:
                amount.setVisible(true);
                cumulativeAmount.setVisible(false);
                break;
            case 2:
                amount.setVisible(false);
                cumulativeAmount.setVisible(true);
                break;
        }
    }

  // Cached class reference used to find the enclosing internal frame
  static Class jInternalFrameClass;

  /**
   * Rethrows ClassNotFoundException as NoClassDefFoundError with the original as its cause, so
   * callers need no checked-exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  /**
   * Builds all labels in a one-row GridBagLayout where labels share cells. amount (NORTHWEST),
   * cumulativeAmount (SOUTHWEST) and clientAmount (centre) all sit in column 0, and pips
   * (SOUTHEAST) and base (NORTHEAST) share column 1. Their anchors keep them apart vertically.
   */
  private void initComponents() {
        pips = new FastJlabel();
        clientAmount = new JLabel() {
            {
                addMouseListener(new MouseAdapter() {
                    public void mouseEntered(final MouseEvent evt) {
                        // The JInternalFrame class is loaded on first use and cached in the static
                        // field. It is then used to find this panel's enclosing frame, if there is
                        // one.
                        JInternalFrame iframe = (JInternalFrame) SwingUtilities.getAncestorOfClass(
                                jInternalFrameClass == null ? (jInternalFrameClass = loadClass("javax.swing.JInternalFrame")) : jInternalFrameClass, BidRatePanel.this);
                        // With no enclosing internal frame the panel counts as focused, so only
                        // the enabled and userAmountStale checks decide the highlight.
                        boolean isFocused = (iframe != null) ? iframe.isSelected() : true;
                        if (evt.getComponent().isEnabled() && !userAmountStale && isFocused) {
                            evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                            // setOpaque and repaint act on the enclosing label, since MouseAdapter
                            // has no such methods. The label's pink background then shows as a
                            // hover highlight.
                            setOpaque(true);
                            repaint();
                        }
                    }

                    public void mouseExited(final MouseEvent e) {
                        // Exit always resets the cursor and highlight without the entry checks, so
                        // a highlight can't be left behind.
                        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        setOpaque(false);
                        repaint();
                    }

                    public void mouseClicked(final MouseEvent e) {
                        // Only a click count of 1 acts. A double click delivers counts 1 and then
                        // 2, so it fires the command once.
                        if (e.getClickCount() == 1) {
                            if (e.getComponent().isEnabled() && !userAmountStale) {
                                // Fire a "cancel rung orders" command
                                BidRatePanel.this.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CANCEL_RUNG_COMMAND"));
                                // The highlight is cleared after firing even though the pointer
                                // may still be over the label.
                                setOpaque(false);
                                repaint();
                            }
                        }
                    }
                });
            }

            // keeps the label height fixed at 11 pixels
            public Dimension getPreferredSize() {
                Dimension preferredSize = super.getPreferredSize();

                if (preferredSize != null) {
                    preferredSize.height = 11;
                }

                return preferredSize;
            }
        };
        amount = new JLabel();
        cumulativeAmount = new JLabel();
        halfPip = new JLabel();
        base = new JLabel();

        setLayout(new GridBagLayout());

        pips.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder until setPips is called. The fixed 30x22 size keeps the column width steady
        // as the digits change.
        pips.setText("00");
        pips.setFont(new Font("MS Sans Serif", Font.PLAIN, 22));
        pips.setMaximumSize(new Dimension(30, 22));
        pips.setMinimumSize(new Dimension(30, 22));
        pips.setPreferredSize(new Dimension(30, 22));
        GridBagConstraints gbc_pips = new GridBagConstraints();
        gbc_pips.gridx = 1;
        gbc_pips.gridy = 0;
        gbc_pips.anchor = GridBagConstraints.SOUTHEAST;
        add(pips, gbc_pips);

        // The pink background shows only while the label is opaque, that is, during the hover
        // highlight.
        clientAmount.setBackground(Color.pink);
        clientAmount.setForeground(new Color(0, 0, 255));
        clientAmount.setHorizontalAlignment(SwingConstants.CENTER);
        // clientAmount gets no fixed preferred size, so its width follows its text while
        // getPreferredSize pins the height at 11.
        clientAmount.setText("000,000.0");
        clientAmount.setToolTipText("Click to cancel your orders");
        clientAmount.setMaximumSize(new Dimension(32768, 11));
        clientAmount.setMinimumSize(new Dimension(29, 11));
        GridBagConstraints gbc_clientAmount = new GridBagConstraints();
        gbc_clientAmount.gridx = 0;
        gbc_clientAmount.gridy = 0;
        gbc_clientAmount.insets = new Insets(0, 2, 0, 0);
        add(clientAmount, gbc_clientAmount);

        amount.setForeground(new Color(0, 166, 8));
        amount.setHorizontalAlignment(SwingConstants.LEFT);
        amount.setText("000,000.0");
        amount.setMaximumSize(new Dimension(32768, 11));
        amount.setMinimumSize(new Dimension(29, 11));
        amount.setPreferredSize(new Dimension(49, 11));
        GridBagConstraints gbc_amount = new GridBagConstraints();
        gbc_amount.gridx = 0;
        gbc_amount.gridy = 0;
        // HORIZONTAL fill with weightx 1.0 gives column 0 all spare width, so the amount labels
        // stretch and the columns to the right keep their fixed widths.
        gbc_amount.fill = GridBagConstraints.HORIZONTAL;
        gbc_amount.anchor = GridBagConstraints.NORTHWEST;
        gbc_amount.weightx = 1.0;
        gbc_amount.insets = new Insets(0, 2, 0, 0);
        add(amount, gbc_amount);

        cumulativeAmount.setHorizontalAlignment(SwingConstants.LEFT);
        cumulativeAmount.setText("000,000.0");
        cumulativeAmount.setMaximumSize(new Dimension(32768, 11));
        cumulativeAmount.setMinimumSize(new Dimension(29, 11));
        cumulativeAmount.setPreferredSize(new Dimension(49, 11));
        GridBagConstraints gbc_cumulativeAmount = new GridBagConstraints();
        gbc_cumulativeAmount.gridx = 0;
        gbc_cumulativeAmount.gridy = 0;
        gbc_cumulativeAmount.fill = GridBagConstraints.HORIZONTAL;
        gbc_cumulativeAmount.anchor = GridBagConstraints.SOUTHWEST;
        gbc_cumulativeAmount.weightx = 1.0;
        gbc_cumulativeAmount.insets = new Insets(0, 2, 0, 0);
        add(cumulativeAmount, gbc_cumulativeAmount);

        halfPip.setForeground(new Color(0, 0, 255));
        halfPip.setHorizontalAlignment(SwingConstants.CENTER);
        halfPip.setText("0");
        halfPip.setVerticalAlignment(SwingConstants.TOP);
        halfPip.setMaximumSize(new Dimension(6, 22));
        halfPip.setMinimumSize(new Dimension(6, 22));
        halfPip.setPreferredSize(new Dimension(6, 22));
        GridBagConstraints gbc_halfPip = new GridBagConstraints();
        gbc_halfPip.gridx = 2;
        gbc_halfPip.gridy = 0;
        gbc_halfPip.anchor = GridBagConstraints.SOUTHWEST;
        gbc_halfPip.insets = new Insets(0, 1, 0, 1);
        add(halfPip, gbc_halfPip);

        base.setFont(new Font("MS Sans Serif", Font.PLAIN, 10));
        base.setHorizontalAlignment(SwingConstants.RIGHT);
        base.setText("0.00");
        base.setMaximumSize(new Dimension(33, 11));
        base.setMinimumSize(new Dimension(33, 11));
        base.setPreferredSize(new Dimension(23, 11));
        GridBagConstraints gbc_base = new GridBagConstraints();
        gbc_base.gridx = 1;
        gbc_base.gridy = 0;
        gbc_base.anchor = GridBagConstraints.NORTHEAST;
        // weighty 1.0 lets the single row take all spare height. The NORTH and SOUTH anchors of
        // labels sharing a cell then push them to the top and bottom.
        gbc_base.weighty = 1.0;
        add(base, gbc_base);
    }

}
