/*
 * The ask-side rung: labels in a GridBagLayout show large pips with the base price in the same
 * cell, a half-pip digit, and a column where amount, cumulative amount and client amount share one
 * cell with different anchors. Amount setters turn commas into spaces, and showLiquidity chooses
 * which of amount and cumulative amount is visible. The client amount label highlights on hover
 * and, on a single click while enabled and not stale, sends CANCEL_RUNG_COMMAND through the
 * inherited listener list.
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

public class AskRatePanel extends AbstractRatePanel {

    /**
     * Creates new form AskRatePanel
     */
    public AskRatePanel() {
        // Must run first, because the label fields are created there; the fonts below then
        // override the generated ones.
        initComponents();


        clientAmount.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        amount.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        cumulativeAmount.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));

        setSide(AbstractRatePanel.ASK_SIDE);


    }

    public void setBase(String base) {
        this.base.setText(base);
    }

    public String getBase() {
        return base.getText();
    }

    public void setPips(String pips) {
        // ".." is the ZERO placeholder from setStackElement and is centred; real pips are
        // right-aligned.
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

    public void setUserAmount(String clientAmount) {
        // Commas become spaces, so getUserAmount returns the spaced text, e.g. "1,000.5" is stored
        // and read back as "1 000.5".
        this.clientAmount.setText(clientAmount.replaceAll(",", " "));
    }

    public String getUserAmount() {
        return clientAmount.getText();
    }

    public void setAmount(String amount) {
        this.amount.setText(amount.replaceAll(",", " "));
    }

    public String getAmount() {
        return amount.getText();
    }

    public void setCumulativeAmount(String cumulativeAmount) {
        this.cumulativeAmount.setText(cumulativeAmount.replaceAll(",", " "));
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

    public void showLiquidity(int liquidityMode) {
        // 0 shows both amounts, 1 only the amount, 2 only the cumulative amount; other values
        // leave visibility unchanged, and the client amount is never affected.
        switch (liquidityMode) {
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

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        pips = new com.db.abrc.widgets.FastJlabel();
        // Anonymous JLabel whose initializer registers the listener; setOpaque and repaint in the
        // handlers act on this label, and its pink background shows only while it is opaque.
        clientAmount = new JLabel() {{
            this.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent a) {

                    // Defaults to true when the panel is not inside a JInternalFrame.
                    boolean frameSelected = true;
                    JInternalFrame internalFrame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, AskRatePanel.this);
                    if (internalFrame != null) {
                        frameSelected = internalFrame.isSelected();
                    }


                    // Hover highlights only when enabled, the user amount is not stale and the
                    // frame is selected.
                    if (a.getComponent().isEnabled() && !userAmountStale && frameSelected) {
                        a.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        setOpaque(true);
                        repaint();
                    }
                }

                public void mouseExited(MouseEvent a) {
                    // Exit always clears the highlight and cursor, whatever the state.
                    a.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setOpaque(false);
                    repaint();
                }

                public void mouseClicked(MouseEvent a) {
                    // The click does not check frame selection; fireActionPerformed replaces this
                    // event's source with the panel.
                    if (a.getClickCount() == 1 && a.getComponent().isEnabled() && !userAmountStale) {

                        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CANCEL_RUNG_COMMAND));
                        setOpaque(false);
                        repaint();
                    }
                }
            });//end mouselistener

        }

        //override this method to fix label height
        public Dimension getPreferredSize() {
            // Forcing the height to 11 keeps the label the same height as the fixed 11-pixel
            // minimum and maximum set below.
            Dimension d = super.getPreferredSize();
            if (d != null) {
                d.height = 11;
            }

            return d;
        }

    };
    amount = new JLabel();
    cumulativeAmount = new JLabel();
    halfPip = new JLabel();
    base = new JLabel();

    setLayout(new GridBagLayout());

    // Caps the rung at 138x40 pixels.
    setMaximumSize(new java.awt.Dimension(138, 40));
    pips.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    pips.setText("00");
    pips.setFont(new java.awt.Font("MS Sans Serif", 0, 22));
    pips.setMaximumSize(new java.awt.Dimension(30, 22));
    pips.setMinimumSize(new java.awt.Dimension(30, 22));
    pips.setPreferredSize(new java.awt.Dimension(30, 22));
    // Pips and base both sit in cell (0,0): pips anchored bottom-right, base top-right with
    // weighty 1.0.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
    gridBagConstraints.insets = new Insets(0, 2, 0, 0);
    add(pips, gridBagConstraints);

    clientAmount.setBackground(Color.pink);
    clientAmount.setForeground(Color.blue);
    clientAmount.setHorizontalAlignment(SwingConstants.CENTER);
    clientAmount.setText("000,000.0");
    clientAmount.setMaximumSize(new Dimension(32768, 11));
    clientAmount.setMinimumSize(new Dimension(29, 11));
    // Client amount is in cell (2,0) with no fill and centred, between the amount anchored
    // top-right and the cumulative amount anchored bottom-right in the same cell.
    GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
    gridBagConstraints28.gridx = 2;
    gridBagConstraints28.gridy = 0;
    gridBagConstraints28.insets = new Insets(0, 0, 0, 2);
    add(clientAmount, gridBagConstraints28);
    amount.setForeground(new Color(0, 166, 8));
    amount.setHorizontalAlignment(SwingConstants.RIGHT);
    amount.setText("000,000.0");
    amount.setMaximumSize(new Dimension(32768, 11));
    amount.setMinimumSize(new Dimension(29, 11));
    amount.setPreferredSize(new Dimension(49, 11));
    GridBagConstraints gcAmount = new GridBagConstraints();
    gcAmount.gridx = 2;
    gcAmount.gridy = 0;
    gcAmount.fill = GridBagConstraints.HORIZONTAL;
    gcAmount.anchor = GridBagConstraints.NORTHEAST;
    gcAmount.weightx = 1.0;
    gcAmount.insets = new Insets(0, 0, 0, 2);

    add(amount, gcAmount);

    cumulativeAmount.setHorizontalAlignment(SwingConstants.RIGHT);
    cumulativeAmount.setText("000,000.0");
    cumulativeAmount.setMaximumSize(new Dimension(32768, 11));
    cumulativeAmount.setMinimumSize(new Dimension(29, 11));
    cumulativeAmount.setPreferredSize(new Dimension(49, 11));
    GridBagConstraints gcCumulativeAmount = new GridBagConstraints();
    gcCumulativeAmount.gridx = 2;
    gcCumulativeAmount.gridy = 0;
    gcCumulativeAmount.fill = GridBagConstraints.HORIZONTAL;
    gcCumulativeAmount.anchor = GridBagConstraints.SOUTHEAST;
    gcCumulativeAmount.weightx = 1.0;
    gcCumulativeAmount.insets = new Insets(0, 0, 0, 2);

    add(cumulativeAmount, gcCumulativeAmount);

    halfPip.setForeground(new Color(0, 0, 255));
    halfPip.setText("0");
    halfPip.setVerticalAlignment(SwingConstants.TOP);
    halfPip.setMaximumSize(new java.awt.Dimension(6, 22));
    halfPip.setMinimumSize(new java.awt.Dimension(6, 22));
    halfPip.setPreferredSize(new java.awt.Dimension(6, 22));
    // Column 1 between pips and amounts, fixed at 6x22 with text at the top.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
    gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
    add(halfPip, gridBagConstraints1);

    base.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
    base.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    base.setText("0.00");
    base.setMaximumSize(new java.awt.Dimension(33, 11));
    base.setMinimumSize(new java.awt.Dimension(23, 11));
    base.setPreferredSize(new java.awt.Dimension(23, 11));
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints6.weighty = 1.0;
    gridBagConstraints6.insets = new Insets(0, 2, 0, 0);
    add(base, gridBagConstraints6);

}// </editor-fold>


// Variables declaration
private JLabel halfPip;
/**
 * All label fields are assigned only in initComponents.
 */
private JLabel cumulativeAmount;
private JLabel clientAmount;
private JLabel base;
private JLabel amount;
private com.db.abrc.widgets.FastJlabel pips;
// End of variables declaration

}
