/*
 * Builds and runs a Swing form for one liquidity view's settings: the currency pair, displayed
 * depth, the Work the Balance flag, default amounts, six rapid-entry amounts, and the screen
 * layout and liquidity display that ScreenModel keeps as static values shared by all pairs. The
 * constructor builds the widgets through initComponents, then gathers the six amount fields into
 * an array that setEnabled, setModel and the OK handler loop over. The editable widgets start
 * disabled; setVisible, or picking a listed pair in the editable selector, refreshes the form and
 * enables them. OK runs every amount field's verifier, switches to or creates the pair on the
 * controller, writes the widgets into the controller's ScreenModel and the static settings,
 * broadcasts an UpdateStaticSignal and returns the controller to mode 0. Cancel only resets the
 * mode.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.util.GuiUtilities;
import com.db.abrc.widgets.AutocompletingDocument;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.UpdateStaticSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.AmountMillionsFormatter;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.JBlinkedFormattedTextField;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.LikeButtonPanel;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.SimpleVerifier;
import com.db.tradingplus.common.domain.CcyPair;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * <p>
 * A panel which implements a GUI for viewing and modifying the configuration
 * of a liquidity view. This panel is linked to a LiquidityController object,
 * which holds the currency pair, the mode and the screen model that are
 * viewed and modified by the GUI of this panel (see LiquidityController).
 * </p>
 * <p>
 * This panel really just parses user input and sends it to the
 * LiquidityController.
 * </p>
 */
public class ConfigurationPanel extends JPanel {

  /**
   * Holds the current pair, mode and ScreenModel. setVisible and update read from it, and the OK
   * and Cancel handlers write to it.
   */
  private LiquidityController controller;

  /**
   * Holds pa0 to pa5 in column order so loops can use them by index. Index i is passed straight to
   * getPredefAmount and setPredefAmount, so ScreenModel must accept indices 0 to 5.
   */
  private JFormattedTextField[] predefAmounts =
    new JFormattedTextField[6];

  private JLabel acpTitleLabel;
  private JPanel acpTitlePanel;
  private JPanel allCcyPairPanel;
  private JLabel bidOfferLabel;
  private JPanel bidOfferPanel;
  private JPanel buttonsPanel;
  private JLabel buySellLabel;
  private JPanel buySellPanel;
  private JButton cancelButton;
  private JPanel ccyPairPanel;
  private JComboBox ccyPairSelector;
  private JFormattedTextField daBidOffer;
  private JFormattedTextField daBuySell;
  private JLabel daLabel;
  private JLabel ddLabel;
  private JComboBox ddSelector;
  private JPanel defaultAmountPanel;
  private JPanel mainPanel;
  private JButton okButton;
  private JFormattedTextField pa0;
  private JFormattedTextField pa1;
  private JFormattedTextField pa2;
  private JFormattedTextField pa3;
  private JFormattedTextField pa4;
  private JFormattedTextField pa5;
  private JLabel paTitleLabel;
  private JPanel paTitlePanel;
  private JPanel predefAmountPanel;
  private JLabel screenLayoutLabel;
  private JComboBox screenLayoutSelector;
  private JLabel showLiquidityLabel;
  private JComboBox showLiquiditySelector;
  private JLabel topDelemeter;
  private JCheckBox wbBidOffer;
  private JCheckBox wbBuySell;
  private JLabel wbLabel;
  private JLabel whitespaceLabel;
  private JPanel whitespacePanel;

  /**
   * Creates a new ConfigurationPanel which will control the given
   * LiquidityController.
   *
   * @param controller LiquidityController for this panel
   */
  public ConfigurationPanel(LiquidityController controller) {
    // The controller is stored first because setVisible, update and the handlers all read it;
    // initComponents does not use it.
    this.controller = controller;
    initComponents();
    
    // The array is filled only after initComponents has created the fields. Before that pa0 to pa5
    // are null, so setEnabled or setModel would fail with a NullPointerException if run earlier.
    predefAmounts[0] = pa0;
    predefAmounts[1] = pa1;
    predefAmounts[2] = pa2;
    predefAmounts[3] = pa3;
    predefAmounts[4] = pa4;
    predefAmounts[5] = pa5;
    
    // The size fix is applied while the selector is non-editable, and editing is switched back on
    // afterwards so the user can type a pair code again.
    ccyPairSelector.setEditable(false);
    GuiUtilities.fixComponentSize(ccyPairSelector);
    ccyPairSelector.setEditable(true);
  }

  /**
   * Implements setEnabled for JPanel, used to enable/disable the editable
   * settings of this panel and the OK button.
   *
   * @param enabled true for enabled, false for disabled.
   */
  public void setEnabled(boolean enabled) {
    // Turns on or off the controls the user may edit. The pair selector, the bid/offer Work the
    // Balance box and the Cancel button are not touched here; Cancel is handled by setVisible and
    // the OK handler.
    ddSelector.setEnabled(enabled);
    wbBuySell.setEnabled(enabled);
    daBidOffer.setEnabled(enabled);
    daBuySell.setEnabled(enabled);
    // Relies on the constructor having filled predefAmounts.
    for (int i=0;i<predefAmounts.length;i++)
      predefAmounts[i].setEnabled(enabled);
    screenLayoutSelector.setEnabled(enabled);
    showLiquiditySelector.setEnabled(enabled);
    okButton.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  /**
   * Implements setVisible for JPanel. Enables the cancel button when the
   * controller is in its default mode, has a currency pair and the panel is
   * being shown, then refreshes the panel from the controller. The panel's
   * own visibility is left unchanged.
   *
   * @param visible true for visible, false for hidden.
   */
  public void setVisible(boolean visible) {
    // mode 0 is the controller's default mode
    if(controller.getMode() == 0) {
      // Cancel becomes available only when the controller already has a pair to fall back to. With
      // no pair it stays disabled until a successful OK enables it.
      if(controller.getCcyPair() != null && visible ) {
        cancelButton.setEnabled(true);
      }
    }
    // The refresh runs for both true and false, whether or not the Cancel branch was taken.
    update();
  }

  /**
   * Creates every widget, then stacks five rows in mainPanel: the pair selector with displayed
   * depth, the Work the Balance and default amount grid, the six rapid-entry amounts, the all-pair
   * settings, and the OK/Cancel buttons. The editable controls and both buttons start disabled and
   * are enabled later through setEnabled or the handlers.
   */
  private void initComponents() {
    mainPanel = new JPanel();
    ccyPairPanel = new JPanel();
    ccyPairSelector = new JComboBox();
    ddLabel = new JLabel();
    ddSelector = ddSelector = new JComboBox(ScreenModel.DEPTHS);
    // Starts at index 3, so ScreenModel.DEPTHS needs at least four entries, or setSelectedIndex
    // throws IllegalArgumentException.
    ddSelector.setSelectedIndex(3);
    topDelemeter = new JLabel();
    defaultAmountPanel = new JPanel();
    whitespacePanel = new JPanel();
    whitespaceLabel = new JLabel();
    bidOfferPanel = new JPanel();
    bidOfferLabel = new JLabel();
    buySellPanel = new JPanel();
    buySellLabel = new JLabel();
    wbLabel = new JLabel();
    wbBidOffer = new JCheckBox();
    wbBuySell = new JCheckBox();
    daLabel = new JLabel();
    // Each amount field pairs an AmountMillionsFormatter, which converts between text and value,
    // with a SimpleVerifier. The OK handler calls these verifiers directly before it reads any
    // value.
    daBidOffer = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    daBidOffer.setInputVerifier(new SimpleVerifier());
    daBuySell = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    daBuySell.setInputVerifier(new SimpleVerifier());
    predefAmountPanel = new JPanel();
    paTitlePanel = new JPanel();
    paTitleLabel = new JLabel();
    pa0 = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    pa0.setInputVerifier(new SimpleVerifier());
    pa1 = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    pa1.setInputVerifier(new SimpleVerifier());
    pa2 = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    pa2.setInputVerifier(new SimpleVerifier());
    pa3 = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    pa3.setInputVerifier(new SimpleVerifier());
    pa4 = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    pa4.setInputVerifier(new SimpleVerifier());
    pa5 = new JBlinkedFormattedTextField(new AmountMillionsFormatter());
    pa5.setInputVerifier(new SimpleVerifier());
    allCcyPairPanel = new JPanel();
    acpTitlePanel = new JPanel();
    acpTitleLabel = new JLabel();
    screenLayoutLabel = new JLabel();
    screenLayoutSelector = new JComboBox();
    showLiquidityLabel = new JLabel();
    // The item order of ScreenModel.VISIBILITY defines the indices stored through
    // ScreenModel.setShowLiquidity and restored by updateStatic and setModel.
    showLiquiditySelector = showLiquiditySelector = new JComboBox(ScreenModel.VISIBILITY);
    buttonsPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    // The maximum, minimum and preferred sizes are set the same on this panel and on mainPanel, so
    // both prefer 230 by 257 pixels.
    setLayout(new GridBagLayout());
    setMaximumSize(new Dimension(289, 321));
    setMinimumSize(new Dimension(230, 257));
    setPreferredSize(new Dimension(230, 257));
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, false));
    mainPanel.setMaximumSize(new Dimension(289, 321));
    mainPanel.setMinimumSize(new Dimension(230, 257));
    mainPanel.setPreferredSize(new Dimension(230, 257));
    ccyPairPanel.setLayout(new GridBagLayout());
    ccyPairPanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    ccyPairSelector.setBackground(LikeButtonPanel.SILVER_PASTEL);
    ccyPairSelector.setFont(new Font("MS Sans Serif", 1, 12));
    ccyPairSelector.setPrototypeDisplayValue("MMMMM");
    // The selectable pairs come from CcyPairListModel. Items are read back as String codes by
    // getSelectedCcyPair and matched against getCode() in update.
    ccyPairSelector.setModel(CcyPairListModel.newInstance());
    AutocompletingDocument.createFor(ccyPairSelector, LikeButtonPanel.SILVER_PASTEL);
    // Choosing or typing a pair runs ccyPairSelectorActionPerformed, which acts only when the
    // selection is a listed entry.
    ccyPairSelector.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ccyPairSelectorActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 0);
    ccyPairPanel.add(ccyPairSelector, gridBagConstraints1);

    ddLabel.setText("Displayed Depth");
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 1.0;
    gridBagConstraints2.insets = new Insets(2, 0, 2, 0);
    ccyPairPanel.add(ddLabel, gridBagConstraints2);

    ddSelector.setBackground(LikeButtonPanel.SILVER_PASTEL);
    // Depth and the other editable controls stay disabled until setEnabled(true) runs. That
    // happens only once a listed pair is selected.
    ddSelector.setEnabled(false);
    ddSelector.setRenderer(new ColoredListCellRenderer(LikeButtonPanel.SILVER_PASTEL));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.anchor = GridBagConstraints.EAST;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.weighty = 1.0;
    gridBagConstraints3.insets = new Insets(2, 0, 2, 2);
    ccyPairPanel.add(ddSelector, gridBagConstraints3);

    // A 1-pixel opaque black label in row 1, spanning all three columns, draws a separator under
    // the pair row.
    topDelemeter.setBackground(new Color(0, 0, 0));
    topDelemeter.setOpaque(true);
    topDelemeter.setPreferredSize(new Dimension(1, 1));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.gridwidth = 3;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.anchor = GridBagConstraints.SOUTH;
    ccyPairPanel.add(topDelemeter, gridBagConstraints4);

    // No gridx or gridy is set, so this first child lands in the top row of mainPanel; the later
    // rows use explicit gridy values 1 to 4.
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.weighty = 1.0;
    mainPanel.add(ccyPairPanel, gridBagConstraints5);

    defaultAmountPanel.setLayout(new GridBagLayout());
    whitespacePanel.setLayout(new GridBagLayout());
    whitespacePanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    // A 1 by 1 opaque white label fills the empty top-left header cell, above the row labels and
    // beside the two column titles.
    whitespaceLabel.setBackground(new Color(255, 255, 255));
    whitespaceLabel.setForeground(new Color(255, 255, 255));
    whitespaceLabel.setOpaque(true);
    whitespaceLabel.setPreferredSize(new Dimension(1, 1));
    whitespacePanel.add(whitespaceLabel, new GridBagConstraints());

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.weightx = 1.0;
    defaultAmountPanel.add(whitespacePanel, gridBagConstraints6);

    bidOfferPanel.setLayout(new GridBagLayout());
    bidOfferPanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    bidOfferPanel.setMinimumSize(new Dimension(15, 15));
    bidOfferPanel.setPreferredSize(new Dimension(15, 15));
    bidOfferLabel.setText("Bid / Offer");
    bidOfferPanel.add(bidOfferLabel, new GridBagConstraints());

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 0;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.weightx = 1.0;
    defaultAmountPanel.add(bidOfferPanel, gridBagConstraints7);

    buySellPanel.setLayout(new GridBagLayout());
    buySellPanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    buySellPanel.setMinimumSize(new Dimension(15, 15));
    buySellPanel.setPreferredSize(new Dimension(15, 15));
    buySellLabel.setText("Buy / Sell");
    buySellPanel.add(buySellLabel, new GridBagConstraints());

    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 2;
    gridBagConstraints8.gridy = 0;
    gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints8.weightx = 1.0;
    defaultAmountPanel.add(buySellPanel, gridBagConstraints8);

    wbLabel.setText("Work the Balance");
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 1;
    defaultAmountPanel.add(wbLabel, gridBagConstraints9);

    // Both Work the Balance boxes start checked. Only wbBuySell is later enabled, loaded and
    // saved; wbBidOffer stays checked and disabled.
    wbBidOffer.setSelected(true);
    wbBidOffer.setEnabled(false);
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 1;
    gridBagConstraints10.gridy = 1;
    defaultAmountPanel.add(wbBidOffer, gridBagConstraints10);

    wbBuySell.setSelected(true);
    wbBuySell.setEnabled(false);
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 2;
    gridBagConstraints11.gridy = 1;
    defaultAmountPanel.add(wbBuySell, gridBagConstraints11);

    daLabel.setText("DefaultAmount");
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 2;
    defaultAmountPanel.add(daLabel, gridBagConstraints12);

    daBidOffer.setBackground(LikeButtonPanel.SILVER_PASTEL);
    daBidOffer.setHorizontalAlignment(SwingConstants.RIGHT);
    daBidOffer.setEnabled(false);
    // Focus-lost behaviour 0 is JFormattedTextField.COMMIT. Leaving the field commits text the
    // formatter can parse; rejected text stays on screen while the previous value is kept, and the
    // OK handler runs each field's verifier before reading values.
    daBidOffer.setFocusLostBehavior(0);
    daBidOffer.setMinimumSize(new Dimension(40, 22));
    daBidOffer.setPreferredSize(new Dimension(40, 22));
    // The initial value is 1,000,000 as a Double. The OK handler casts getValue() to Double, so
    // every value placed here and by setModel must be a Double.
    daBidOffer.setValue(new Double(1000000.0));
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 1;
    gridBagConstraints13.gridy = 2;
    defaultAmountPanel.add(daBidOffer, gridBagConstraints13);

    daBuySell.setBackground(LikeButtonPanel.SILVER_PASTEL);
    daBuySell.setHorizontalAlignment(SwingConstants.RIGHT);
    daBuySell.setEnabled(false);
    daBuySell.setFocusLostBehavior(0);
    daBuySell.setMinimumSize(new Dimension(40, 22));
    daBuySell.setPreferredSize(new Dimension(40, 22));
    daBuySell.setValue(new Double(1000000.0));
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 2;
    gridBagConstraints14.gridy = 2;
    defaultAmountPanel.add(daBuySell, gridBagConstraints14);

    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 0;
    gridBagConstraints15.gridy = 1;
    gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints15.weightx = 1.0;
    gridBagConstraints15.insets = new Insets(4, 2, 0, 2);
    mainPanel.add(defaultAmountPanel, gridBagConstraints15);

    predefAmountPanel.setLayout(new GridBagLayout());
    paTitlePanel.setLayout(new GridBagLayout());
    paTitlePanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    paTitleLabel.setText("   Rapid Entry Amounts");
    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.anchor = GridBagConstraints.WEST;
    gridBagConstraints16.weightx = 1.0;
    paTitlePanel.add(paTitleLabel, gridBagConstraints16);

    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 0;
    gridBagConstraints17.gridy = 0;
    gridBagConstraints17.gridwidth = 6;
    gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
    predefAmountPanel.add(paTitlePanel, gridBagConstraints17);

    pa0.setBackground(LikeButtonPanel.SILVER_PASTEL);
    pa0.setHorizontalAlignment(SwingConstants.RIGHT);
    pa0.setEnabled(false);
    pa0.setFocusLostBehavior(0);
    pa0.setMinimumSize(new Dimension(40, 22));
    pa0.setPreferredSize(new Dimension(30, 22));
    // The rapid-entry defaults are 1, 2, 3, 10, 15 and 20 million for pa0 to pa5. setModel
    // overwrites them from the ScreenModel once a pair is loaded.
    pa0.setValue(new Double(1000000.0));
    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 0;
    gridBagConstraints18.gridy = 1;
    gridBagConstraints18.weightx = 1.0;
    gridBagConstraints18.insets = new Insets(3, 0, 0, 0);
    predefAmountPanel.add(pa0, gridBagConstraints18);

    pa1.setBackground(LikeButtonPanel.SILVER_PASTEL);
    pa1.setHorizontalAlignment(SwingConstants.RIGHT);
    pa1.setEnabled(false);
    pa1.setFocusLostBehavior(0);
    pa1.setMinimumSize(new Dimension(40, 22));
    pa1.setPreferredSize(new Dimension(30, 22));
    pa1.setValue(new Double(2000000.0));
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.gridx = 1;
    gridBagConstraints19.gridy = 1;
    gridBagConstraints19.weightx = 1.0;
    gridBagConstraints19.insets = new Insets(3, 0, 0, 0);
    predefAmountPanel.add(pa1, gridBagConstraints19);

    pa2.setBackground(LikeButtonPanel.SILVER_PASTEL);
    pa2.setHorizontalAlignment(SwingConstants.RIGHT);
    pa2.setEnabled(false);
    pa2.setFocusLostBehavior(0);
    pa2.setMinimumSize(new Dimension(40, 22));
    pa2.setPreferredSize(new Dimension(30, 22));
    pa2.setValue(new Double(3000000.0));
    GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
    gridBagConstraints20.gridx = 2;
    gridBagConstraints20.gridy = 1;
    gridBagConstraints20.weightx = 1.0;
    gridBagConstraints20.insets = new Insets(3, 0, 0, 0);
    predefAmountPanel.add(pa2, gridBagConstraints20);

    pa3.setBackground(LikeButtonPanel.SILVER_PASTEL);
    pa3.setHorizontalAlignment(SwingConstants.RIGHT);
    pa3.setEnabled(false);
    pa3.setFocusLostBehavior(0);
    pa3.setMinimumSize(new Dimension(40, 22));
    pa3.setPreferredSize(new Dimension(30, 22));
    pa3.setValue(new Double(1.0E7));
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 3;
    gridBagConstraints21.gridy = 1;
    gridBagConstraints21.weightx = 1.0;
    gridBagConstraints21.insets = new Insets(3, 0, 0, 0);
    predefAmountPanel.add(pa3, gridBagConstraints21);

    pa4.setBackground(LikeButtonPanel.SILVER_PASTEL);
    pa4.setHorizontalAlignment(SwingConstants.RIGHT);
    pa4.setEnabled(false);
    pa4.setFocusLostBehavior(0);
    pa4.setMinimumSize(new Dimension(40, 22));
    pa4.setPreferredSize(new Dimension(30, 22));
    pa4.setValue(new Double(1.5E7));
    GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
    gridBagConstraints22.gridx = 4;
    gridBagConstraints22.gridy = 1;
    gridBagConstraints22.weightx = 1.0;
    gridBagConstraints22.insets = new Insets(3, 0, 0, 0);
    predefAmountPanel.add(pa4, gridBagConstraints22);

    pa5.setBackground(LikeButtonPanel.SILVER_PASTEL);
    pa5.setHorizontalAlignment(SwingConstants.RIGHT);
    pa5.setEnabled(false);
    pa5.setFocusLostBehavior(0);
    pa5.setMinimumSize(new Dimension(40, 22));
    pa5.setPreferredSize(new Dimension(30, 22));
    pa5.setValue(new Double(2.0E7));
    GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
    gridBagConstraints23.gridx = 5;
    gridBagConstraints23.gridy = 1;
    gridBagConstraints23.weightx = 1.0;
    gridBagConstraints23.insets = new Insets(3, 0, 0, 0);
    predefAmountPanel.add(pa5, gridBagConstraints23);

    GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
    gridBagConstraints24.gridx = 0;
    gridBagConstraints24.gridy = 2;
    gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints24.weightx = 1.0;
    gridBagConstraints24.insets = new Insets(4, 2, 0, 2);
    mainPanel.add(predefAmountPanel, gridBagConstraints24);

    allCcyPairPanel.setLayout(new GridBagLayout());
    acpTitlePanel.setLayout(new GridBagLayout());
    acpTitlePanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    acpTitleLabel.setText("   All CCY Pair Settings");
    GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
    gridBagConstraints25.anchor = GridBagConstraints.WEST;
    gridBagConstraints25.weightx = 1.0;
        acpTitlePanel.add(acpTitleLabel, gridBagConstraints25);

    GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
    gridBagConstraints26.gridx = 0;
    gridBagConstraints26.gridy = 0;
    gridBagConstraints26.gridwidth = 2;
    gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints26.weightx = 1.0;
    allCcyPairPanel.add(acpTitlePanel, gridBagConstraints26);

    screenLayoutLabel.setText("Screen Layout");
    GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
    gridBagConstraints27.gridx = 0;
    gridBagConstraints27.gridy = 1;
    gridBagConstraints27.anchor = GridBagConstraints.EAST;
    gridBagConstraints27.weightx = 1.0;
    gridBagConstraints27.insets = new Insets(2, 0, 0, 0);
    allCcyPairPanel.add(screenLayoutLabel, gridBagConstraints27);

    screenLayoutSelector.setBackground(LikeButtonPanel.SILVER_PASTEL);
    // Index 0 means bid on the left and index 1 means offer on the left. That index is what
    // ScreenModel.setLayout stores and updateStatic reads back.
    screenLayoutSelector.setModel(new DefaultComboBoxModel(new String[] {"Bid LHS / Offer RHS", "Offer LHS / Bid RHS"}));
    screenLayoutSelector.setEnabled(false);
    screenLayoutSelector.setRenderer(new ColoredListCellRenderer(LikeButtonPanel.SILVER_PASTEL));
    GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
    gridBagConstraints29.gridx = 1;
    gridBagConstraints29.gridy = 1;
    gridBagConstraints29.anchor = GridBagConstraints.WEST;
    gridBagConstraints29.weightx = 1.0;
    gridBagConstraints29.insets = new Insets(9, 6, 3, 0);
    allCcyPairPanel.add(screenLayoutSelector, gridBagConstraints29);

    showLiquidityLabel.setText("Show Liquidity");
    GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
    gridBagConstraints30.gridx = 0;
    gridBagConstraints30.gridy = 2;
    gridBagConstraints30.anchor = GridBagConstraints.EAST;
    gridBagConstraints30.insets = new Insets(2, 0, 0, 0);
    allCcyPairPanel.add(showLiquidityLabel, gridBagConstraints30);

    showLiquiditySelector.setBackground(LikeButtonPanel.SILVER_PASTEL);
    showLiquiditySelector.setEnabled(false);
    // The prototype value sets the box width from this text instead of measuring each item.
    showLiquiditySelector.setPrototypeDisplayValue("Cumulative");
    showLiquiditySelector.setRenderer(new ColoredListCellRenderer(LikeButtonPanel.SILVER_PASTEL));
    GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
    gridBagConstraints31.gridx = 1;
    gridBagConstraints31.gridy = 2;
    gridBagConstraints31.anchor = GridBagConstraints.WEST;
    gridBagConstraints31.insets = new Insets(5, 6, 8, 0);
    allCcyPairPanel.add(showLiquiditySelector, gridBagConstraints31);

    GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
    gridBagConstraints32.gridx = 0;
    gridBagConstraints32.gridy = 3;
    gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints32.weightx = 1.0;
    gridBagConstraints32.insets = new Insets(4, 2, 0, 2);
    mainPanel.add(allCcyPairPanel, gridBagConstraints32);

    buttonsPanel.setLayout(new GridBagLayout());
    buttonsPanel.setBackground(LikeButtonPanel.SILVER_PASTEL);
    okButton.setText("OK");
    okButton.setEnabled(false);
    // OK starts disabled and is enabled together with the other controls through setEnabled.
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
    gridBagConstraints33.insets = new Insets(2, 0, 2, 3);
    buttonsPanel.add(okButton, gridBagConstraints33);

    cancelButton.setText("Cancel");
    // Cancel starts disabled; setVisible and a completed OK enable it.
    cancelButton.setEnabled(false);
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
    gridBagConstraints34.insets = new Insets(2, 3, 2, 0);
    buttonsPanel.add(cancelButton, gridBagConstraints34);

    GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
    gridBagConstraints35.gridx = 0;
    gridBagConstraints35.gridy = 4;
    gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints35.weightx = 1.0;
    gridBagConstraints35.insets = new Insets(3, 2, 2, 2);
    mainPanel.add(buttonsPanel, gridBagConstraints35);

    // mainPanel is added with default constraints, so it sits centred at its own size inside this
    // panel.
    add(mainPanel, new GridBagConstraints());
  }

  /**
   * The index is -1 when the typed text matches no listed pair, so partial or unknown input
   * neither refreshes nor enables the form. For a listed pair only the shared static selectors are
   * refreshed; per-pair values stay as they are until OK writes them.
   */
  private void ccyPairSelectorActionPerformed(ActionEvent event) {
    if (ccyPairSelector.getSelectedIndex() >= 0) {
      updateStatic();
      setEnabled(true);
    }
  }

  /**
   * Does nothing while the controller has no pair, so the form keeps its current contents.
   */
  private void update() {
    if(controller.getCcyPair() != null) {
      // While the box is non-editable, JComboBox ignores setSelectedItem for an item missing from
      // its list, so an unknown code cannot become free text in the box. Editing is switched back
      // on afterwards in either case.
      ccyPairSelector.setEditable(false);
      ccyPairSelector.setSelectedItem(controller.getCcyPair().getCode());
      if (ccyPairSelector.getSelectedIndex() >= 0) {
        // The controller's ScreenModel is copied into the widgets before updateStatic and
        // setEnabled run, so the controls hold the pair's values by the time they become editable.
        setModel(controller.getScreenModel());
        updateStatic();
        setEnabled(true);
      }
      ccyPairSelector.setEditable(true);
    }
  }

  private CcyPair getSelectedCcyPair() {
    // The cast assumes the box holds String codes; text typed into the editable box is also a
    // String. With nothing selected, null is returned and no CcyPair is built.
    String selectedItem = (String) ccyPairSelector.getSelectedItem();
    if (selectedItem == null)
      return null;
    else
      return CcyPair.createCcyPair(selectedItem);
  }

  private void setModel(ScreenModel model) {
    // The depth is stored as an index into ScreenModel.DEPTHS, so it must lie within that list's
    // range.
    ddSelector.setSelectedIndex(model.getDisplayedDepth());
    wbBuySell.setSelected(model.getWBBuySell());
    // Amounts are wrapped as Double so the Double casts in the OK handler still hold after a load.
    daBidOffer.setValue(new Double(model.getDABidOffer()));
    daBuySell.setValue(new Double(model.getDABuySell()));
    for (int i=0;i<predefAmounts.length;i++)
      predefAmounts[i].setValue(new Double(model.getPredefAmount(i)));
    // Layout and liquidity display are static on ScreenModel and shared by all pairs, so they are
    // read from the class, not from the model passed in. wbBidOffer is not loaded here.
    screenLayoutSelector.setSelectedIndex(ScreenModel.layout);
    showLiquiditySelector.setSelectedIndex(ScreenModel.showLiquidity);

  }

  private void okButtonActionPerformed(ActionEvent event) {
    // All eight amount fields are checked before anything changes. The first verifier that fails
    // stops the checks and returns from OK, so the controller, the pair and the model stay
    // untouched.
    if (!daBidOffer.getInputVerifier().verify(daBidOffer) ||
        !daBuySell.getInputVerifier().verify(daBuySell) ||
        !pa0.getInputVerifier().verify(pa0) ||
        !pa1.getInputVerifier().verify(pa1) ||
        !pa2.getInputVerifier().verify(pa2) ||
        !pa3.getInputVerifier().verify(pa3) ||
        !pa4.getInputVerifier().verify(pa4) ||
        !pa5.getInputVerifier().verify(pa5))
      return;

    boolean ccyPairChanged = false;
    // There are three cases. A pair with no LiquidityModel yet gets one and becomes the
    // controller's pair; an existing pair other than the current one is switched to; the current
    // pair leaves the controller as is. For example, choosing a never-used pair takes the first
    // branch and sets ccyPairChanged, while re-confirming the shown pair takes neither branch.
    if(LiquidityModel.getFor(getSelectedCcyPair()) == null) {
      LiquidityModel.createFor(getSelectedCcyPair());
      // createFor runs first, so the LiquidityModel already exists when the controller is given
      // the pair.
      controller.setCcyPair(getSelectedCcyPair());
      ccyPairChanged = true;
    } else if (!getSelectedCcyPair().equals(controller.getCcyPair())) {
      controller.setCcyPair(getSelectedCcyPair());
      ccyPairChanged = true;
    }

    // Fetched after any pair switch above, so this is the model the controller holds once
    // setCcyPair has run.
    ScreenModel screenModel = controller.getScreenModel();
    screenModel.setDisplayedDepth(ddSelector.getSelectedIndex());
    screenModel.setWBBuySell(wbBuySell.isSelected());
    // getValue() returns each field's last committed value, cast to Double.
    screenModel.setDABidOffer(((Double)daBidOffer.getValue()).doubleValue());
    screenModel.setDABuySell(((Double)daBuySell.getValue()).doubleValue());
    for (int i=0;i<predefAmounts.length;i++)
      screenModel.setPredefAmount(i, ((Double)predefAmounts[i].getValue()).doubleValue());

    // a new currency pair starts without a pending operation
    if(ccyPairChanged)
      screenModel.setOperation(0);
    // These two settings are static and apply to all pairs, so they are written even when only one
    // pair was edited.
    ScreenModel.setLayout(screenLayoutSelector.getSelectedIndex());
    ScreenModel.setShowLiquidity(showLiquiditySelector.getSelectedIndex());

    // Broadcast after all writes, so receivers of UpdateStaticSignal see the new static layout and
    // liquidity settings.
    ReflectionBus.broadcast(new UpdateStaticSignal());

    // Setting mode 0 and enabling Cancel matches what setVisible does for the default mode when a
    // pair is set.
    controller.setMode(0);
    cancelButton.setEnabled(true);
  }

  private void cancelButtonActionPerformed(ActionEvent event) {
    // Only the mode changes. Nothing typed into the form is written, and the widgets keep their
    // edits until update or setModel refreshes them.
    controller.setMode(0);
  }

  /**
   * Public so other code can bring the two all-pair selectors back in line with the static
   * ScreenModel values. Both getters must return valid indices into each selector's items, or
   * setSelectedIndex throws IllegalArgumentException.
   */
  public void updateStatic() {
    showLiquiditySelector.setSelectedIndex(ScreenModel.getShowLiquidity());
    screenLayoutSelector.setSelectedIndex(ScreenModel.getLayout());
  }

  /**
   * A class which implements a ListCellRenderer that displays items in a given colour. Highlight
   * effects are preserved.
   */
  public static class ColoredListCellRenderer extends JLabel implements ListCellRenderer {
    /**
     * The background used for unselected items; selected items take the list's selection colours.
     */
    private Color background;

    public ColoredListCellRenderer(Color background) {
      this.background = background;
      // One label is reused for every cell, so it must be opaque for its background colour to be
      // painted.
      setOpaque(true);
    }

    /**
     * Both colours are set on every call because the same label is reused; skipping one branch
     * would carry the previous cell's colours over.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      if(isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(background);
        setForeground(list.getForeground());
      }
      setText(value.toString());
      return this;
    }
  }

}
