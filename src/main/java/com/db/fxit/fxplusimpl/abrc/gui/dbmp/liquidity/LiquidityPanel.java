/*
 * Swing panel for trading one currency pair. It shows the best bid and ask, four book rungs per
 * side, BUY/SELL/BID/OFFER operation buttons, a rate spinner, and an amount field with six preset
 * amounts. A final button builds an order through LiquidityController and submits it in an
 * AbstractBlockAsyncAction. The controller's screen and liquidity models send property-change
 * events to the single listener pcl, which dispatches by name to the update methods, while mouse
 * handlers call back into the controller. Rate and currency-pair events arrive only between bind()
 * and unbind(). setMode swaps the order screen for a ConfigurationPanel, and setEnabled saves
 * every child's enabled flag before disabling so that re-enabling can restore it.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abrc.system.AbstractBlockAsyncAction;
import com.db.abrc.widgets.AbrcFormat;
import com.db.abrc.widgets.AmountFormatter;
import com.db.abrc.widgets.GlassPane;
import com.db.abrc.widgets.RootPaneComponent;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.UpdateStaticSignal;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.JBlinkedFormattedTextField;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.JRateSpinner;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.LikeButtonPanel;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.RateSpinnerModel;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.SimpleVerifier;
import com.db.tradingplus.common.domain.MarketSide;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicBorders;

public class LiquidityPanel extends JPanel {
    
    /**
     * Used only by switchLayout, which moves the bid and offer buttons between these two cells.
     * Both hold the same values as the constraints initComponents first gives bidOperation
     * (AT_LEFT) and offerOperation (AT_RIGHT), so the default layout looks unchanged after a
     * switch.
     */
    public static final GridBagConstraints AT_LEFT = new GridBagConstraints();
    public static final GridBagConstraints AT_RIGHT = new GridBagConstraints();
    /**
     * Shared by every add of rootPane or configPanel to this panel: anchored north with weighty 1,
     * so the extra height goes below whichever of the two is shown and it stays at the top.
     */
    public static final GridBagConstraints MAIN_CONFIG_AT_TOP = new GridBagConstraints();
    /**
     * Background that updateBuy and updateSell give the BUY or SELL button while that operation is
     * selected and available.
     */
    public static final Color LIGHT_BLUE = new Color(173, 216, 230);
    /**
     * Classes for how much of the entered amount the opposite stack can fill at the spinner rate;
     * updateHighLight maps them to red or silver, amber and green.
     */
    private static final int CAN_NOT_BE_FILLED = 0;
    private static final int CAN_BE_FILLED_PARTIALLY = 1;
    private static final int CAN_BE_FILLED_TOTALLY = 2;
    static {
        // Fills the shared constraint objects once per class load, before any panel uses them in
        // switchLayout or setMode.
        AT_LEFT.gridx = 0;
        AT_LEFT.gridy = 2;
        AT_LEFT.gridwidth = 3;
        AT_LEFT.gridheight = 2;
        AT_LEFT.fill = GridBagConstraints.BOTH;
        AT_LEFT.weightx = 1.0;
        AT_LEFT.insets = new Insets(1, 0, 0, 0);
        AT_RIGHT.gridx = 4;
        AT_RIGHT.gridy = 2;
        AT_RIGHT.gridwidth = 3;
        AT_RIGHT.gridheight = 2;
        AT_RIGHT.fill = GridBagConstraints.BOTH;
        AT_RIGHT.weightx = 1.0;
        AT_RIGHT.insets = new Insets(1, 1, 0, 0);
        MAIN_CONFIG_AT_TOP.anchor = GridBagConstraints.NORTH;
        MAIN_CONFIG_AT_TOP.weighty = 1.0;
    }
    /**
     * Created in the constructor with this panel, and created before the ConfigurationPanel that
     * needs it; it owns the screen model, the liquidity model and the order calls.
     */
    private LiquidityController controller;
    /**
     * Rung panels per side, indexed by depth from 0 (best) to 3; filled from bid0..bid3 and
     * ask0..ask3 after initComponents, since those fields are null before it runs.
     */
    private BidRatePanel[] bids = new BidRatePanel[4];
    private AskRatePanel[] asks = new AskRatePanel[4];
    /**
     * Preset amount buttons; index i shows and applies getPredefAmount(i) from the screen model.
     */
    private LikeButtonPanel[] predefAmounts = new LikeButtonPanel[6];
    /**
     * Preferred sizes taken once by detectPSize right after the widgets are built, then reapplied
     * whenever the best-rate labels or the currency-pair text change so new text cannot resize the
     * header.
     */
    private Dimension PSize;
    private Dimension bidRatePSize;
    private Dimension askRatePSize;
    private Dimension ccyPairPSize;
    /**
     * Enabled flags saved by lockPanel, one list for the main panel and one for the configuration
     * panel, in the order that unlockPanel reads them back.
     */
    private List beforeLockStatus = new ArrayList();
    private List beforeLockStatusForConfig = new ArrayList();
    /**
     * Scratch queue for the breadth-first walk in lockPanel and unlockPanel; cleared before each
     * top-level child, so it holds nothing between calls.
     */
    private ArrayList tempQueue = new ArrayList();
    private ConfigurationPanel configPanel;
    protected AskRatePanel ask0;
    protected AskRatePanel ask1;
    protected AskRatePanel ask2;
    protected AskRatePanel ask3;
    private JPanel askPanel;
    protected JLabel askPanelLabel;
    protected BidRatePanel bid0;
    protected BidRatePanel bid1;
    protected BidRatePanel bid2;
    protected BidRatePanel bid3;
    protected LikeButtonPanel bidOperation;
    private JPanel bidPanel;
    protected JLabel bidPanelLabel;
    private JPanel buttonsPanel;
    protected LikeButtonPanel buyOperation;
    protected LikeButtonPanel ccyPair;
    private JPanel ccyPairPanel;
    protected JPanel mainPanel;
    protected JLabel middleDelemeter;
    protected LikeButtonPanel offerOperation;
    protected LikeButtonPanel operation;
    private JPanel operationAmount;
    protected JTextField operationAmountInput;
    private JPanel operationRate;
    protected LikeButtonPanel predefAmount1;
    protected LikeButtonPanel predefAmount2;
    protected LikeButtonPanel predefAmount3;
    protected LikeButtonPanel predefAmount4;
    protected LikeButtonPanel predefAmount5;
    protected LikeButtonPanel predefAmount6;
    protected JRateSpinner rateSpinner;
    protected LikeButtonPanel sellOperation;
    private JLabel topDelimiter;
    /**
     * rootPane wraps mainPanel, and glassPane is mounted on mainPanel and given to each
     * AbstractBlockAsyncAction that submits or cancels orders.
     */
    private RootPaneComponent rootPane;
    private GlassPane glassPane;
    /**
     * Shared by the six preset buttons: a single left click copies the matching preset into the
     * amount field, and press and release swap the background for feedback.
     */
    private MouseListener predefAmountsMouseListener = new MouseAdapter() {

        public void mouseClicked(MouseEvent event) {
            // Ignores disabled buttons, other mouse buttons and double clicks, so one click sets
            // the amount once.
            if (event.getComponent().isEnabled() && event.getButton() == 1 && event.getClickCount() == 1) {
                int index = -1;
                // The clicked component is matched against the array to recover its preset index;
                // a component not in the array leaves index at -1 and nothing is set.
                for (int i = 0; i < predefAmounts.length; i++) {
                    if (predefAmounts[i].equals(event.getComponent())) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    ((JFormattedTextField)operationAmountInput).setValue(new Double(controller.getScreenModel().getPredefAmount(index)));
                }
            }
        }

        public void mousePressed(MouseEvent event) {
            // Only an enabled button pressed with the left button takes the blink colour.
            if (event.getComponent().isEnabled()) {
                if (event.getButton() == MouseEvent.BUTTON1) {
                    event.getComponent().setBackground(AbstractRatePanel.BLINK_COLOR);
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            // Resets the colour even when the button is disabled, so a button disabled while
            // pressed does not stay in the blink colour.
            e.getComponent().setBackground(LikeButtonPanel.SILVER_PASTEL);
        }
    };
    /**
     * Shows a hand cursor over enabled preset buttons only.
     */
    private MouseMotionListener predefAmountsMouseMotionListener = new MouseMotionAdapter() {

        public void mouseMoved(MouseEvent event) {
            if (event.getComponent().isEnabled()) event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    };
    /**
     * Rate and amount edits recolour the spinner and operation button through updateHighLight, but
     * only while the operation button is enabled, which updateOperation does for operations 1 to
     * 4.
     */
    private ChangeListener rateChangeListener = new ChangeListener() {

        public void stateChanged(ChangeEvent e) {
            if (operation.isEnabled()) updateHighLight();
        }
    };
    /**
     * A JTextField fires ActionEvent on Enter, so typing alone does not recolour; focus loss
     * commits the value but does not trigger this listener.
     */
    private ActionListener amountChangeListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (operation.isEnabled()) updateHighLight();
        }
    };
    /**
     * Receives actions from all eight rung panels and cancels every order on the rung that fired
     * CANCEL_RUNG_COMMAND; other commands are ignored.
     */
    private ActionListener cancelRungActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("CANCEL_RUNG_COMMAND")) {
                AbstractRatePanel source = (AbstractRatePanel)e.getSource();
                int rungIndex = -1;
                // Side 0 is looked up in bids and any other side in asks; both arrays hold four
                // panels, so bids.length bounds either search.
                for (int i = 0; i < bids.length; i++) {
                    if (source.equals(source.getSide() == 0 ? ((AbstractRatePanel)bids[i]) : ((AbstractRatePanel)asks[i]))) {
                        rungIndex = i;
                        break;
                    }
                }
                if (rungIndex >= 0) {
                    // The rung index picks the stack element at the same depth of the model's bid
                    // or ask stack, so panel order and stack order must match.
                    final Set orders = (source.getSide() == 0 ? getController().getLiquidityModel().getBidStack()[rungIndex] : getController().getLiquidityModel().getAskStack()[rungIndex]).getOrders();
                    // Nothing is sent when the rung has no orders.
                    if (!orders.isEmpty()) { 
                        // The cancel goes through an AbstractBlockAsyncAction bound to the glass
                        // pane; a failure is shown through the controller's showError and nothing
                        // else is retried.
                        new AbstractBlockAsyncAction(glassPane) {
                            public void perform() throws Exception {
                                getController().cancelRung(orders);
                            };

                            public void processResult() {
                            }

                            public void processFailure(Exception e) {
                                getController().showError("Can't cancel orders due to error", e);
                            };
                        }.execute();
                    }
                }
            }
        }
    };
    /**
     * Single listener for the screen model, the liquidity model and the controller; each event
     * name maps to one refresh, so a new event name needs a branch here and a registration.
     */
    PropertyChangeListener pcl = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent event) {
            // A new rate refreshes the best rates, the rung panels and the highlight (inside
            // updateRates) before the four operation buttons, whose enabled state depends on the
            // new book.
            if (event.getPropertyName().equals("NEW_RATE_COMES")) {
                updateRates();
                updateBuy();
                updateSell();
                updateBid();
                updateOffer();
            } else if (event.getPropertyName().equals("NEW_OPERATION_SELECTED")) {
                updateOperation();
            } else if (event.getPropertyName().equals("SWITCH_LAYOUT")) {
                switchLayout();
            } else if (event.getPropertyName().equals("NEW_PREDEFINED_AMOUNT_SETTED")) {
                updatePredefAmounts();
            } else if (event.getPropertyName().equals("NEW_DISPLAYED_DEPTH_SETTED")) {
                updateDepth();
            } else if (event.getPropertyName().equals("WB_STATE_CHANGED")) {
                updateHighLight();
            } else if (event.getPropertyName().equals("NEW_CCYPAIR_SELECTED")) {
                updateCcyPair();
            } else if (event.getPropertyName().equals("STATUS_CHANGED")) {
                // The new value must be a Boolean; it goes through setEnabled, which locks or
                // restores all child widgets.
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    };

    /**
     * Order matters: the controller comes first because ConfigurationPanel needs it, the widgets
     * must exist before being wrapped and sized, and the arrays must be filled before any listener
     * or update method indexes them.
     */
    public LiquidityPanel() {
        controller = new LiquidityController(this);
        configPanel = new ConfigurationPanel(controller);
        initComponents();
        // initComponents added mainPanel to this panel; it is removed and the RootPaneComponent
        // wrapping it, with the glass pane mounted, is added in its place.
        rootPane = new RootPaneComponent(mainPanel);
        glassPane = GlassPane.mount(mainPanel,true);
        remove(mainPanel);
        add(rootPane, MAIN_CONFIG_AT_TOP);
        // Preferred sizes are captured while the labels still hold their "0.0000" placeholder and
        // the "Select ccy pair" text, then pinned as minimum and maximum.
        detectPSize();
        setPSize();
        bids[0] = bid0;
        bids[1] = bid1;
        bids[2] = bid2;
        bids[3] = bid3;
        asks[0] = ask0;
        asks[1] = ask1;
        asks[2] = ask2;
        asks[3] = ask3;
        predefAmounts[0] = predefAmount1;
        predefAmounts[1] = predefAmount2;
        predefAmounts[2] = predefAmount3;
        predefAmounts[3] = predefAmount4;
        predefAmounts[4] = predefAmount5;
        predefAmounts[5] = predefAmount6;
        // Clears the placeholder rates; setBestBid and setBestAsk reuse the sizes from
        // detectPSize, so they must run after it.
        setBestBid("");
        setBestAsk("");
        // Screen-model and status listeners live for the whole panel; the liquidity-model
        // listeners are added separately in bind().
        controller.getScreenModel().addPropertyChangeListener("NEW_OPERATION_SELECTED", pcl);
        controller.getScreenModel().addPropertyChangeListener("SWITCH_LAYOUT", pcl);
        controller.getScreenModel().addPropertyChangeListener("NEW_PREDEFINED_AMOUNT_SETTED", pcl);
        controller.getScreenModel().addPropertyChangeListener("NEW_DISPLAYED_DEPTH_SETTED", pcl);
        controller.getScreenModel().addPropertyChangeListener("WB_STATE_CHANGED", pcl);
        controller.addPropertyChangeListener("STATUS_CHANGED", pcl);
        // Every rung starts with the empty StackElement.ZERO and reports cancel actions to the
        // shared listener.
        for (int i = 0; i < bids.length; i++) {
            bids[i].setStackElement(LiquidityModel.StackElement.ZERO);
            bids[i].addActionListener(cancelRungActionListener);
            asks[i].setStackElement(LiquidityModel.StackElement.ZERO);
            asks[i].addActionListener(cancelRungActionListener);
        }
        for (int i = 0; i < predefAmounts.length; i++) {
            predefAmounts[i].addMouseListener(predefAmountsMouseListener);
            predefAmounts[i].addMouseMotionListener(predefAmountsMouseMotionListener);
        }
        rateSpinner.addChangeListener(rateChangeListener);
        operationAmountInput.addActionListener(amountChangeListener);
        controller.setMode(1);
        // Focus is requested on the panel itself, away from the amount field and the spinner.
        requestFocusInWindow();
    }

    /**
     * Returns the spinner value's toString text, which loadRate reads back through
     * Double.parseDouble.
     */
    protected String saveRate() {
        return rateSpinner.getValue().toString();
    }

    /**
     * Double.parseDouble throws NumberFormatException on text that is not a number; a parsed 0
     * leaves the spinner unchanged, as setRate ignores it.
     */
    protected void loadRate(String rateText) {
        setRate(Double.parseDouble(rateText));
    }

    /**
     * A rate of 0 is ignored, so a zero cannot overwrite the spinner; any other rate also moves
     * the spinner's edit position to the pips.
     */
    public void setRate(double rate) {
        if (rate != 0) {
            rateSpinner.setValue(new Double(rate));
            rateSpinner.setPositionToPips();
        }
    }

    /**
     * Returns null when the field fails its verifier; otherwise the value is rounded to a whole
     * number, e.g. 1500000.6 becomes "1500001".
     */
    protected String saveAmount() {
        if (((JFormattedTextField)operationAmountInput).getInputVerifier().verify(operationAmountInput)) {
            return Long.toString(Math.round(((Double)((JFormattedTextField)operationAmountInput).getValue()).doubleValue()));
        }
        else {
            return null;
        }
    }

    /**
     * Double.valueOf throws NumberFormatException on text that is not a number, and the text is
     * stored without going through the verifier.
     */
    protected void loadAmount(String amountText) {
        ((JFormattedTextField)operationAmountInput).setValue(Double.valueOf(amountText));
    }

    /**
     * The long is widened to a Double, the value type the field's formatter and the other readers
     * of the field expect.
     */
    public void setAmount(long amount) {
        ((JFormattedTextField)operationAmountInput).setValue(new Double(amount));
    }

    /**
     * Builds the widget tree: mainPanel stacks the button block, a delimiter, the currency-pair
     * header, a second delimiter and four rows of bid and ask rungs; everything starts disabled
     * until an operation or currency pair enables it.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        ccyPairPanel = new JPanel();
        ccyPair = new LikeButtonPanel();
        bidPanel = new JPanel();
        bidPanelLabel = new JLabel();
        askPanel = new JPanel();
        askPanelLabel = new JLabel();
        buttonsPanel = new JPanel();
        sellOperation = new LikeButtonPanel();
        bidOperation = new LikeButtonPanel();
        operation = new LikeButtonPanel();
        operationRate = new JPanel();
        rateSpinner = new JRateSpinner();
        operationAmount = new JPanel();
        // The field holds a Double from the start; saveAmount, updateHighLight and
        // operationMouseClicked cast its value to Double. On focus loss the text is committed, and
        // SimpleVerifier decides whether the amount may be used.
        operationAmountInput = new JBlinkedFormattedTextField(new AmountFormatter());
        ((JFormattedTextField)operationAmountInput).setValue(new Double(0));
        ((JFormattedTextField)operationAmountInput).setFocusLostBehavior(JFormattedTextField.COMMIT);
        ((JFormattedTextField)operationAmountInput).setInputVerifier(new SimpleVerifier());
        buyOperation = new LikeButtonPanel();
        offerOperation = new LikeButtonPanel();
        predefAmount1 = new LikeButtonPanel();
        predefAmount2 = new LikeButtonPanel();
        predefAmount3 = new LikeButtonPanel();
        predefAmount4 = new LikeButtonPanel();
        predefAmount5 = new LikeButtonPanel();
        predefAmount6 = new LikeButtonPanel();
        topDelimiter = new JLabel();
        middleDelemeter = new JLabel();
        bid0 = new BidRatePanel();
        bid1 = new BidRatePanel();
        bid2 = new BidRatePanel();
        bid3 = new BidRatePanel();
        ask0 = new AskRatePanel();
        ask1 = new AskRatePanel();
        ask2 = new AskRatePanel();
        ask3 = new AskRatePanel();
        // Caps the panel at 289 by 321 pixels.
        setLayout(new GridBagLayout());
        setMaximumSize(new Dimension(289, 321));
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        // Header row: best bid label in column 0, currency-pair button in column 1 and best ask
        // label in column 2.
        ccyPairPanel.setLayout(new GridBagLayout());
        ccyPairPanel.setMinimumSize(new Dimension(135, 19));
        ccyPairPanel.setPreferredSize(new Dimension(135, 19));
        ccyPair.setBackground(LikeButtonPanel.SILVER_PASTEL);
        ccyPair.setFont(new Font("MS Sans Serif", 1, 12));
        ccyPair.setMaximumSize(new Dimension(62, 18));
        ccyPair.setMinimumSize(new Dimension(62, 18));
        ccyPair.setPreferredSize(new Dimension(62, 18));
        ccyPair.setText("Select ccy pair");
        ccyPair.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                ccyPairMouseMoved(evt);
            }
        });
        ccyPair.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                ccyPairMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                ccyPairMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                ccyPairMouseReleased(evt);
            }
        });
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new Insets(0, 0, 0, 1);
        ccyPairPanel.add(ccyPair, gridBagConstraints8);
        bidPanel.setLayout(new GridBagLayout());
        bidPanel.setBorder(new LineBorder(new Color(153, 153, 153)));
        bidPanel.setMinimumSize(new Dimension(36, 18));
        bidPanel.setPreferredSize(new Dimension(36, 18));
        bidPanelLabel.setBackground(LikeButtonPanel.SILVER_PASTEL);
        bidPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bidPanelLabel.setText("0.0000");
        bidPanelLabel.setMaximumSize(new Dimension(33, 17));
        bidPanelLabel.setMinimumSize(new Dimension(33, 17));
        bidPanelLabel.setOpaque(true);
        bidPanelLabel.setPreferredSize(new Dimension(33, 17));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        bidPanel.add(bidPanelLabel, gridBagConstraints11);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(0, 0, 0, 1);
        ccyPairPanel.add(bidPanel, gridBagConstraints4);
        askPanel.setLayout(new GridBagLayout());
        askPanel.setBorder(new LineBorder(new Color(153, 153, 153)));
        askPanel.setMinimumSize(new Dimension(36, 18));
        askPanel.setPreferredSize(new Dimension(36, 18));
        askPanelLabel.setBackground(LikeButtonPanel.SILVER_PASTEL);
        askPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
        askPanelLabel.setText("0.0000");
        askPanelLabel.setMaximumSize(new Dimension(33, 17));
        askPanelLabel.setMinimumSize(new Dimension(33, 17));
        askPanelLabel.setOpaque(true);
        askPanelLabel.setPreferredSize(new Dimension(33, 17));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        askPanel.add(askPanelLabel, gridBagConstraints14);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 1.0;
        ccyPairPanel.add(askPanel, gridBagConstraints6);
        // The header sits in mainPanel row 2, below topDelimiter (row 1) and above middleDelemeter
        // (row 3).
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        mainPanel.add(ccyPairPanel, gridBagConstraints1);
        
        // Button block grid: SELL and BUY on top at columns 0 and 4, bid and offer below them, the
        // operation button with rate and amount in column 3, and preset amounts across row 4.
        buttonsPanel.setLayout(new GridBagLayout());
        sellOperation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        sellOperation.setEnabled(false);
        sellOperation.setMaximumSize(new Dimension(32768, 32768));
        sellOperation.setMinimumSize(new Dimension(63, 31));
        sellOperation.setPreferredSize(new Dimension(63, 31));
        sellOperation.setText("SELL");
        sellOperation.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                sellOperationMouseMoved(evt);
            }
        });
        sellOperation.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                sellOperationMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                sellOperationMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                sellOperationMouseReleased(evt);
            }
        });
        // No gridx or gridy is set, so GridBagLayout places SELL relatively; as the first child of
        // buttonsPanel it lands in the top-left cells.
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridwidth = 3;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        buttonsPanel.add(sellOperation, gridBagConstraints9);
        bidOperation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        bidOperation.setEnabled(false);
        bidOperation.setMaximumSize(new Dimension(32768, 32768));
        bidOperation.setMinimumSize(new Dimension(63, 24));
        bidOperation.setPreferredSize(new Dimension(63, 24));
        bidOperation.setText("BID");
        bidOperation.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                bidOperationMouseMoved(evt);
            }
        });
        bidOperation.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                bidOperationMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                bidOperationMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                bidOperationMouseReleased(evt);
            }
        });
        // Same cell as AT_LEFT; switchLayout may later swap this button with offerOperation.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(1, 0, 0, 0);
        buttonsPanel.add(bidOperation, gridBagConstraints2);
        operation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        operation.setEnabled(false);
        operation.setMaximumSize(new Dimension(32768, 32768));
        operation.setMinimumSize(new Dimension(88, 38));
        operation.setPreferredSize(new Dimension(88, 38));
        operation.setText(". . .");
        operation.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                operationMouseClicked(evt);
            }
        });
        // Spans rows 0 to 2 of column 3, between the SELL/BID and BUY/OFFER stacks.
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 3;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.gridheight = 3;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new Insets(0, 1, 0, 0);
        buttonsPanel.add(operation, gridBagConstraints10);
        operationRate.setLayout(new GridBagLayout());
        operationRate.setBackground(new Color(255, 255, 255));
        operationRate.setBorder(new LineBorder(new Color(153, 153, 153)));
        operationRate.setEnabled(false);
        operationRate.setMaximumSize(new Dimension(32768, 24));
        operationRate.setMinimumSize(new Dimension(88, 24));
        operationRate.setPreferredSize(new Dimension(88, 24));
        rateSpinner.setBackground(LikeButtonPanel.SILVER_PASTEL);
        rateSpinner.setEnabled(false);
        rateSpinner.setMaximumSize(new Dimension(32768, 22));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
        operationRate.add(rateSpinner, gridBagConstraints18);
        // The rate spinner sits under the operation button, and the amount field under it in row
        // 4.
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(operationRate, gridBagConstraints12);
        operationAmount.setLayout(new GridBagLayout());
        operationAmount.setBackground(new Color(255, 255, 255));
        operationAmount.setBorder(new BasicBorders.FieldBorder(new Color(128, 128, 128),new Color(64, 64, 64), new Color(212, 208, 200), new Color(255, 255, 255)));
        operationAmount.setEnabled(false);
        operationAmount.setMaximumSize(new Dimension(32768, 22));
        operationAmount.setMinimumSize(new Dimension(63, 22));
        operationAmount.setPreferredSize(new Dimension(63, 22));
        // Not editable and disabled until updateOperation selects an operation.
        operationAmountInput.setBackground(LikeButtonPanel.SILVER_PASTEL);
        operationAmountInput.setEditable(false);
        operationAmountInput.setFont(new Font("MS Sans Serif", 0, 12));
        operationAmountInput.setHorizontalAlignment(SwingConstants.RIGHT);
        operationAmountInput.setText("0.0");
        operationAmountInput.setBorder(null);
        operationAmountInput.setEnabled(false);
        operationAmountInput.setMaximumSize(new Dimension(61, 17));
        operationAmountInput.setMinimumSize(new Dimension(61, 17));
        operationAmountInput.setPreferredSize(new Dimension(61, 17));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.fill = GridBagConstraints.BOTH;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.weighty = 1.0;
        operationAmount.add(operationAmountInput, gridBagConstraints15);
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 3;
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(operationAmount, gridBagConstraints13);
        buyOperation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        buyOperation.setEnabled(false);
        buyOperation.setMaximumSize(new Dimension(32768, 32768));
        buyOperation.setMinimumSize(new Dimension(63, 31));
        buyOperation.setPreferredSize(new Dimension(63, 31));
        buyOperation.setText("BUY");
        buyOperation.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                buyOperationMouseMoved(evt);
            }
        });
        buyOperation.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                buyOperationMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                buyOperationMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                buyOperationMouseReleased(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        buttonsPanel.add(buyOperation, gridBagConstraints);
        offerOperation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        offerOperation.setEnabled(false);
        offerOperation.setMaximumSize(new Dimension(32768, 32768));
        offerOperation.setMinimumSize(new Dimension(63, 24));
        offerOperation.setPreferredSize(new Dimension(63, 24));
        offerOperation.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                offerOperationMouseMoved(evt);
            }
        });
        offerOperation.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                offerOperationMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                offerOperationMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                offerOperationMouseReleased(evt);
            }
        });
        // Same cell as AT_RIGHT; switchLayout may later swap this button with bidOperation.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 4;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridwidth = 3;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(offerOperation, gridBagConstraints3);
        // Presets occupy row 4 at columns 0, 1, 2, 4, 5 and 6, leaving column 3 to the amount
        // field; predefAmount1 becomes index 0 of predefAmounts.
        predefAmount1.setBackground(LikeButtonPanel.SILVER_PASTEL);
        predefAmount1.setEnabled(false);
        predefAmount1.setFont(new Font("MS Sans Serif", 0, 9));
        predefAmount1.setMaximumSize(new Dimension(32768, 32768));
        predefAmount1.setMinimumSize(new Dimension(22, 22));
        predefAmount1.setPreferredSize(new Dimension(22, 22));
        predefAmount1.setText("..");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 4;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        gridBagConstraints16.insets = new Insets(1, 0, 0, 0);
        buttonsPanel.add(predefAmount1, gridBagConstraints16);
        predefAmount2.setBackground(LikeButtonPanel.SILVER_PASTEL);
        predefAmount2.setEnabled(false);
        predefAmount2.setFont(new Font("MS Sans Serif", 0, 9));
        predefAmount2.setMaximumSize(new Dimension(32768, 32768));
        predefAmount2.setMinimumSize(new Dimension(22, 22));
        predefAmount2.setPreferredSize(new Dimension(22, 22));
        predefAmount2.setText("..");
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 4;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(predefAmount2, gridBagConstraints17);
        predefAmount3.setBackground(LikeButtonPanel.SILVER_PASTEL);
        predefAmount3.setEnabled(false);
        predefAmount3.setFont(new Font("MS Sans Serif", 0, 9));
        predefAmount3.setMaximumSize(new Dimension(32768, 32768));
        predefAmount3.setMinimumSize(new Dimension(22, 22));
        predefAmount3.setPreferredSize(new Dimension(22, 22));
        predefAmount3.setText("..");
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 2;
        gridBagConstraints19.gridy = 4;
        gridBagConstraints19.fill = GridBagConstraints.BOTH;
        gridBagConstraints19.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(predefAmount3, gridBagConstraints19);
        predefAmount4.setBackground(LikeButtonPanel.SILVER_PASTEL);
        predefAmount4.setEnabled(false);
        predefAmount4.setFont(new Font("MS Sans Serif", 0, 9));
        predefAmount4.setMaximumSize(new Dimension(32768, 32768));
        predefAmount4.setMinimumSize(new Dimension(22, 22));
        predefAmount4.setPreferredSize(new Dimension(22, 22));
        predefAmount4.setText("..");
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 4;
        gridBagConstraints20.gridy = 4;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(predefAmount4, gridBagConstraints20);
        predefAmount5.setBackground(LikeButtonPanel.SILVER_PASTEL);
        predefAmount5.setEnabled(false);
        predefAmount5.setFont(new Font("MS Sans Serif", 0, 9));
        predefAmount5.setMaximumSize(new Dimension(32768, 32768));
        predefAmount5.setMinimumSize(new Dimension(22, 22));
        predefAmount5.setPreferredSize(new Dimension(22, 22));
        predefAmount5.setText("..");
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 5;
        gridBagConstraints21.gridy = 4;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(predefAmount5, gridBagConstraints21);
        predefAmount6.setBackground(LikeButtonPanel.SILVER_PASTEL);
        predefAmount6.setEnabled(false);
        predefAmount6.setFont(new Font("MS Sans Serif", 0, 9));
        predefAmount6.setMaximumSize(new Dimension(32768, 32768));
        predefAmount6.setMinimumSize(new Dimension(22, 22));
        predefAmount6.setPreferredSize(new Dimension(22, 22));
        predefAmount6.setText("..");
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 6;
        gridBagConstraints22.gridy = 4;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.insets = new Insets(1, 1, 0, 0);
        buttonsPanel.add(predefAmount6, gridBagConstraints22);
        // With no gridx or gridy set, the button block is placed relatively, as the first child of
        // mainPanel.
        GridBagConstraints gridBagConstraints17_ = new GridBagConstraints();
        gridBagConstraints17_.gridwidth = 2;
        gridBagConstraints17_.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17_.insets = new Insets(1, 1, 1, 1);
        mainPanel.add(buttonsPanel, gridBagConstraints17_);
        
        
        // One-pixel opaque black label used as a horizontal line between the button block and the
        // header.
        topDelimiter.setBackground(new Color(0, 0, 0));
        topDelimiter.setText(" ");
        topDelimiter.setMaximumSize(new Dimension(1, 1));
        topDelimiter.setMinimumSize(new Dimension(1, 1));
        topDelimiter.setOpaque(true);
        topDelimiter.setPreferredSize(new Dimension(1, 1));
        GridBagConstraints gridBagConstraints17__ = new GridBagConstraints();
        gridBagConstraints17__.gridx = 0;
        gridBagConstraints17__.gridy = 1;
        gridBagConstraints17__.gridwidth = 2;
        gridBagConstraints17__.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17__.insets = new Insets(0, 0, 1, 0);
        mainPanel.add(topDelimiter, gridBagConstraints17__);
        middleDelemeter.setBackground(new Color(0, 0, 0));
        middleDelemeter.setMaximumSize(new Dimension(1, 1));
        middleDelemeter.setMinimumSize(new Dimension(1, 1));
        middleDelemeter.setOpaque(true);
        middleDelemeter.setPreferredSize(new Dimension(1, 1));
        GridBagConstraints gridBagConstraints11_ = new GridBagConstraints();
        gridBagConstraints11_.gridx = 0;
        gridBagConstraints11_.gridy = 3;
        gridBagConstraints11_.gridwidth = 2;
        gridBagConstraints11_.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11_.insets = new Insets(0, 0, 1, 0);
        mainPanel.add(middleDelemeter, gridBagConstraints11_);
        // Bid rungs fill column 0, rows 4 to 7, in depth order, matching the bids array filled in
        // the constructor.
        bid0.setBackground(LikeButtonPanel.SILVER_PASTEL);
        bid0.setBorder(new LineBorder(new Color(153, 153, 153)));
        bid0.setMinimumSize(new Dimension(97, 35));
        bid0.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints7_ = new GridBagConstraints();
        gridBagConstraints7_.gridx = 0;
        gridBagConstraints7_.gridy = 4;
        gridBagConstraints7_.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7_.anchor = GridBagConstraints.WEST;
        gridBagConstraints7_.weightx = 1.0;
        gridBagConstraints7_.insets = new Insets(0, 1, 1, 0);
        mainPanel.add(bid0, gridBagConstraints7_);
        bid1.setBackground(LikeButtonPanel.SILVER_PASTEL);
        bid1.setBorder(new LineBorder(new Color(153, 153, 153)));
        bid1.setMinimumSize(new Dimension(97, 35));
        bid1.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints7__ = new GridBagConstraints();
        gridBagConstraints7__.gridx = 0;
        gridBagConstraints7__.gridy = 5;
        gridBagConstraints7__.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7__.anchor = GridBagConstraints.WEST;
        gridBagConstraints7__.weightx = 1.0;
        gridBagConstraints7__.insets = new Insets(0, 1, 1, 0);
        mainPanel.add(bid1, gridBagConstraints7__);
        bid2.setBackground(LikeButtonPanel.SILVER_PASTEL);
        bid2.setBorder(new LineBorder(new Color(153, 153, 153)));
        bid2.setMinimumSize(new Dimension(97, 35));
        bid2.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints7___ = new GridBagConstraints();
        gridBagConstraints7___.gridx = 0;
        gridBagConstraints7___.gridy = 6;
        gridBagConstraints7___.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7___.anchor = GridBagConstraints.WEST;
        gridBagConstraints7___.weightx = 1.0;
        gridBagConstraints7___.insets = new Insets(0, 1, 1, 0);
        mainPanel.add(bid2, gridBagConstraints7___);
        bid3.setBackground(LikeButtonPanel.SILVER_PASTEL);
        bid3.setBorder(new LineBorder(new Color(153, 153, 153)));
        bid3.setMinimumSize(new Dimension(97, 35));
        bid3.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints7____ = new GridBagConstraints();
        gridBagConstraints7____.gridx = 0;
        gridBagConstraints7____.gridy = 7;
        gridBagConstraints7____.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7____.anchor = GridBagConstraints.WEST;
        gridBagConstraints7____.weightx = 1.0;
        gridBagConstraints7____.insets = new Insets(0, 1, 1, 0);
        mainPanel.add(bid3, gridBagConstraints7____);
        // Ask rungs fill column 1, rows 4 to 7, in depth order, matching the asks array.
        ask0.setBackground(LikeButtonPanel.SILVER_PASTEL);
        ask0.setBorder(new LineBorder(new Color(153, 153, 153)));
        ask0.setMinimumSize(new Dimension(97, 35));
        ask0.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new Insets(0, 1, 1, 1);
        mainPanel.add(ask0, gridBagConstraints5);
        ask1.setBackground(LikeButtonPanel.SILVER_PASTEL);
        ask1.setBorder(new LineBorder(new Color(153, 153, 153)));
        ask1.setMinimumSize(new Dimension(97, 35));
        ask1.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.gridx = 1;
        gridBagConstraints51.gridy = 5;
        gridBagConstraints51.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints51.anchor = GridBagConstraints.EAST;
        gridBagConstraints51.weightx = 1.0;
        gridBagConstraints51.insets = new Insets(0, 1, 1, 1);
        mainPanel.add(ask1, gridBagConstraints51);
        ask2.setBackground(LikeButtonPanel.SILVER_PASTEL);
        ask2.setBorder(new LineBorder(new Color(153, 153, 153)));
        ask2.setMinimumSize(new Dimension(97, 35));
        ask2.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
        gridBagConstraints52.gridx = 1;
        gridBagConstraints52.gridy = 6;
        gridBagConstraints52.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints52.anchor = GridBagConstraints.EAST;
        gridBagConstraints52.weightx = 1.0;
        gridBagConstraints52.insets = new Insets(0, 1, 1, 1);
        mainPanel.add(ask2, gridBagConstraints52);
        ask3.setBackground(LikeButtonPanel.SILVER_PASTEL);
        ask3.setBorder(new LineBorder(new Color(153, 153, 153)));
        ask3.setMinimumSize(new Dimension(97, 35));
        ask3.setPreferredSize(new Dimension(97, 35));
        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 1;
        gridBagConstraints53.gridy = 7;
        gridBagConstraints53.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints53.anchor = GridBagConstraints.EAST;
        gridBagConstraints53.weightx = 1.0;
        gridBagConstraints53.insets = new Insets(0, 1, 1, 1);
        mainPanel.add(ask3, gridBagConstraints53);
        // mainPanel is added here so it can be laid out and measured; the constructor then
        // replaces it with the root pane wrapper.
        GridBagConstraints gridBagConstraints_ = new GridBagConstraints();
        gridBagConstraints_.anchor = GridBagConstraints.NORTH;
        gridBagConstraints_.weighty = 1.0;
        add(mainPanel, gridBagConstraints_);
    }

    /**
     * Clicking the enabled currency-pair button asks the controller for mode 1.
     */
    private void ccyPairMouseClicked(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) {
            controller.setMode(1);
        }
    }

    /**
     * Package-private: the submit path. It needs an active operation, a single left click, a
     * nonzero rate and an amount that passes the verifier; otherwise it returns without creating
     * an order.
     */
    void operationMouseClicked(MouseEvent evt) {
        if (operation.isEnabled() && evt.getClickCount() == 1 && evt.getButton() == 1) {
            // A zero rate blinks the spinner and returns instead of submitting an order at 0.
            if (((Double)rateSpinner.getValue()).doubleValue() == 0) {
                rateSpinner.blink();
                return;
            }
            if (!operationAmountInput.getInputVerifier().verify(operationAmountInput)) {
                return;
            }
            // The order is created from the spinner rate and the amount field before the async
            // action; the action only submits the ready order, which is why the variable is final.
            final MarketplaceOrder order = controller.createOrder(((Double)rateSpinner.getValue()).doubleValue(), ((Double)((JFormattedTextField)operationAmountInput).getValue()).doubleValue());
            new AbstractBlockAsyncAction(glassPane) {
                public void perform() throws Exception {
                    getController().submitOrder(order);
                };

                // Success and failure both reset the operation to 0, clearing the entry area; a
                // failure also shows the error.
                public void processResult() {
                    getController().setOperation(0);
                };
                
                public void processFailure(Exception e) {
                    getController().setOperation(0);
                    getController().showError("Can't submit order due to error", e);
                };
            }.execute();
        }
    }

    private void operationMouseReleased(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) updateHighLight();
    }

    /**
     * Single click on the enabled OFFER button selects operation 4; the panel redraws when the
     * screen model fires NEW_OPERATION_SELECTED.
     */
    private void offerOperationMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1 && evt.getComponent().isEnabled()) {
            controller.setOperation(4);
        }
    }

    /**
     * When BUY is already the operation, a click only refreshes the spinner to the current best
     * ask; otherwise it selects operation 1.
     */
    private void buyOperationMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1 && buyOperation.isEnabled()) {
            if (controller.getScreenModel().getOperation() == 1) {
                udpateBuyRate();
            } else {
                controller.setOperation(1);
            }
        }
    }

    /**
     * Single click on the enabled BID button selects operation 3.
     */
    private void bidOperationMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1 && evt.getComponent().isEnabled()) {
            controller.setOperation(3);
        }
    }

    /**
     * When SELL is already the operation, a click only refreshes the spinner to the current best
     * bid; otherwise it selects operation 2.
     */
    private void sellOperationMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1 && sellOperation.isEnabled()) {
            if (controller.getScreenModel().getOperation() == 2) {
                updateSellRate();
            } else {
                controller.setOperation(2);
            }
        }
    }

    /**
     * Must run after initComponents and before any text change, since later calls to setBestBid,
     * setBestAsk and setCcyPair reuse these sizes.
     */
    private void detectPSize() {
        PSize = getPreferredSize();
        bidRatePSize = bidPanelLabel.getPreferredSize();
        askRatePSize = askPanelLabel.getPreferredSize();
        ccyPairPSize = ccyPair.getPreferredSize();
    }

    /**
     * Returns the panel's preferred size captured at construction, not the current one.
     */
    public Dimension getPSize() {
        return PSize;
    }

    /**
     * Pins the labels and the currency-pair button to their measured size so GridBagLayout cannot
     * stretch or shrink them.
     */
    private void setPSize() {
        bidPanelLabel.setMaximumSize(bidRatePSize);
        bidPanelLabel.setMinimumSize(bidRatePSize);
        askPanelLabel.setMaximumSize(askRatePSize);
        askPanelLabel.setMinimumSize(askRatePSize);
        ccyPair.setMaximumSize(ccyPairPSize);
        ccyPair.setMinimumSize(ccyPairPSize);
    }

    /**
     * Minimum, maximum and preferred sizes are all reset to the measured size, so an HTML rate
     * from updateRates or an empty string keeps the header width fixed.
     */
    private void setBestBid(String s) {
        bidPanelLabel.setText(s);
        bidPanelLabel.setMinimumSize(bidRatePSize);
        bidPanelLabel.setMaximumSize(bidRatePSize);
        bidPanelLabel.setPreferredSize(bidRatePSize);
    }

    private void setBestAsk(String s) {
        askPanelLabel.setText(s);
        askPanelLabel.setMinimumSize(askRatePSize);
        askPanelLabel.setMaximumSize(askRatePSize);
        askPanelLabel.setPreferredSize(askRatePSize);
    }

    /**
     * Same size pinning as the best-rate labels, so a long pair code cannot widen the header.
     */
    protected void setCcyPair(String s) {
        ccyPair.setText(s);
        ccyPair.setMinimumSize(ccyPairPSize);
        ccyPair.setMaximumSize(ccyPairPSize);
        ccyPair.setPreferredSize(ccyPairPSize);
    }

    /**
     * Puts bid and offer in the cells the static ScreenModel layout asks for: layout 0 puts bid
     * left and offer right, layout 1 swaps them. Each is re-added with AT_LEFT or AT_RIGHT at the
     * other's child index.
     */
    private void switchLayout() {
        Component[] components = buttonsPanel.getComponents();
        int i = -1;
        int j = -1;
        // i and j collect the child indices the two buttons should swap into; the loop stops once
        // both have been found.
        for (int k = 0; k < components.length; k++) {
            if (components[k] == bidOperation) {
                if (ScreenModel.getLayout() == 0) {
                    j = k;
                } else if (ScreenModel.getLayout() == 1) {
                    i = k;
                }
            }
            if (components[k] == offerOperation) {
                if (ScreenModel.getLayout() == 0) {
                    i = k;
                } else if (ScreenModel.getLayout() == 1) {
                    j = k;
                }
            }
            // Re-adding an existing child to the same container moves it with the new constraints,
            // and validate lays the block out again.
            if (i > 0 && j > 0) {
                switch (ScreenModel.getLayout()) {
                    case 0:
                        buttonsPanel.add(bidOperation,AT_LEFT,i);
                        buttonsPanel.add(offerOperation, AT_RIGHT, j);
                        break;
                    case 1:
                        buttonsPanel.add(offerOperation, AT_LEFT, i);
                        buttonsPanel.add(bidOperation, AT_RIGHT, j);
                        break;
                }
                buttonsPanel.validate();
                break;
            }
        }
    }

    /**
     * Mode 0 shows the order screen in its root pane, and mode 1 shows the configuration panel;
     * the hidden one is removed so only one occupies the MAIN_CONFIG_AT_TOP cell.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                configPanel.setVisible(false);
                remove(configPanel);
                add(rootPane, MAIN_CONFIG_AT_TOP);
                rootPane.setVisible(true);
                mainPanel.requestFocusInWindow();
                break;
            case 1:
                rootPane.setVisible(false);
                remove(rootPane);
                add(configPanel, MAIN_CONFIG_AT_TOP);
                configPanel.setVisible(true);
                configPanel.requestFocusInWindow();
                break;
        }
        // Runs for any mode, so an unknown mode only re-lays out the panel without swapping
        // anything.
        validateTree();
    }

    /**
     * Reached by a second click on SELL: a sell fills against bids, so the spinner takes the best
     * bid.
     */
    private void updateSellRate() {
        rateSpinner.setValue(new Double(controller.getLiquidityModel().getBestBid().getRate()));
    }

    /**
     * Reached by a second click on BUY: a buy fills against asks, so the spinner takes the best
     * ask.
     */
    private void udpateBuyRate() {
        rateSpinner.setValue(new Double(controller.getLiquidityModel().getBestAsk().getRate()));
    }

    /**
     * Redraws the entry area for the screen model's operation (0 none, 1 BUY, 2 SELL, 3 BID, 4
     * OFFER), then refreshes the presets and all four operation buttons.
     */
    private void updateOperation() {
        double d = 0;
        switch (controller.getScreenModel().getOperation()) {
            // Operation 0 disables entry and clears the global focus owner, so keystrokes no
            // longer reach the amount field or spinner; the operation text is left as it was.
            case 0:
                operation.setEnabled(false);
                rateSpinner.setEnabled(false);
                operationAmountInput.setEnabled(false);
                operationAmountInput.setEditable(false);
                KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                break;
            // BUY fixes the rate to the best ask with the spinner disabled, so only the amount is
            // edited; it defaults to getDABuySell and takes focus.
            case 1:
                operation.setText("BUY");
                operation.setEnabled(true);
                rateSpinner.setValue(new Double(controller.getLiquidityModel().getBestAsk().getRate()));
                rateSpinner.setEnabled(false);
                operationAmountInput.setText("");
                operationAmountInput.setEnabled(true);
                operationAmountInput.setEditable(true);
                operationAmountInput.requestFocusInWindow();
                ((JFormattedTextField)operationAmountInput).setValue(new Double(controller.getScreenModel().getDABuySell()));
                break;
            // SELL mirrors BUY, with the rate fixed to the best bid.
            case 2:
                operation.setText("SELL");
                operation.setEnabled(true);
                rateSpinner.setValue(new Double(controller.getLiquidityModel().getBestBid().getRate()));
                rateSpinner.setEnabled(false);
                operationAmountInput.setText("");
                operationAmountInput.setEnabled(true);
                operationAmountInput.setEditable(true);
                operationAmountInput.requestFocusInWindow();
                ((JFormattedTextField)operationAmountInput).setValue(new Double(controller.getScreenModel().getDABuySell()));
                break;
            case 3:
                operation.setText("BID");
                operation.setEnabled(true);
                // BID takes the best bid, else the best ask; e.g. best bid 0 and best ask 1.2050
                // gives 1.2050, placed at the pips. When both are 0 a nonzero spinner value is
                // kept, and only a zero spinner moves to its start.
                d = controller.getLiquidityModel().getBestBid().getRate();
                if (d == 0) {
                    d = controller.getLiquidityModel().getBestAsk().getRate();
                }
                if (d != 0) {
                    rateSpinner.setValue(new Double(d));
                    rateSpinner.setPositionToPips();
                } else if (((Double)rateSpinner.getValue()).doubleValue() == 0) {
                    rateSpinner.setPositionToStart();
                }
                rateSpinner.setEnabled(true);
                operationAmountInput.setText("");
                operationAmountInput.setEnabled(true);
                operationAmountInput.setEditable(true);
                ((JFormattedTextField)operationAmountInput).setValue(new Double(controller.getScreenModel().getDABidOffer()));
                rateSpinner.requestFocusInWindow();
                break;
            case 4:
                operation.setText("OFFER");
                operation.setEnabled(true);
                // OFFER mirrors BID, with the best ask preferred and the best bid as fallback.
                d = controller.getLiquidityModel().getBestAsk().getRate();
                if (d == 0) {
                    d = controller.getLiquidityModel().getBestBid().getRate();
                }
                if (d != 0) {
                    rateSpinner.setValue(new Double(d));
                    rateSpinner.setPositionToPips();
                } else if (((Double)rateSpinner.getValue()).doubleValue() == 0) {
                    rateSpinner.setPositionToStart();
                }
                rateSpinner.setEnabled(true);
                operationAmountInput.setText("");
                operationAmountInput.setEnabled(true);
                operationAmountInput.setEditable(true);
                ((JFormattedTextField)operationAmountInput).setValue(new Double(controller.getScreenModel().getDABidOffer()));
                rateSpinner.requestFocusInWindow();
                break;
        }
        // The refresh runs for every operation, including values outside 0 to 4.
        updatePredefAmounts();
        updateBuy();
        updateSell();
        updateBid();
        updateOffer();
    }

    /**
     * With no pair selected, the button shows the placeholder and is disabled. Otherwise the code
     * is shown and all rates, buttons and presets are refreshed for the new pair.
     */
    protected void updateCcyPair() {
        if (controller.getCcyPair() == null) {
            setCcyPair("Select ccy pair");
            ccyPair.setEnabled(false);
        }
        else {
            setCcyPair(controller.getCcyPair().getCode());
            RateSpinnerModel model = (RateSpinnerModel)rateSpinner.getModel();
            // The spinner model is replaced only when the pair's tick size or decimals differ, so
            // switching between pairs with equal precision keeps the current model.
            if (model.getTickSize() != controller.getLiquidityModel().getTickSize() || model.getDecimals() != controller.getLiquidityModel().getDecimals()) {
                rateSpinner.setModel(new RateSpinnerModel(controller.getLiquidityModel().getTickSize(), controller.getLiquidityModel().getDecimals()));
            }
            ccyPair.setEnabled(true);
            updateRates();
            updateBuy();
            updateSell();
            updateBid();
            updateOffer();
            updatePredefAmounts();
        }
    }

    /**
     * Starts rate and currency-pair updates from the liquidity model; pair it with unbind so the
     * panel stops receiving them.
     */
    public void bind() {
        controller.getLiquidityModel().addPropertyChangeListener("NEW_CCYPAIR_SELECTED", pcl);
        controller.getLiquidityModel().addPropertyChangeListener("NEW_RATE_COMES", pcl);
    }

    /**
     * Removes the same two registrations that bind added; screen-model and status listeners stay.
     */
    public void unbind() {
        controller.getLiquidityModel().removePropertyChangeListener("NEW_CCYPAIR_SELECTED", pcl);
        controller.getLiquidityModel().removePropertyChangeListener("NEW_RATE_COMES", pcl);
    }

    /**
     * Without a pair every preset is disabled and its labels show "..". With a pair, presets and
     * their children are enabled only while an operation other than 0 is selected, and the labels
     * show the amount in millions.
     */
    protected void updatePredefAmounts() {
        if (controller.getCcyPair() == null) {
            for (int i = 0; i < predefAmounts.length; i++) {
                predefAmounts[i].setEnabled(false);
                Component[] components = predefAmounts[i].getComponents();
                for (int j = 0; j < components.length; j++) {
                    components[j].setEnabled(false);
                    if (components[j] instanceof JLabel) {
                        ((JLabel)components[j]).setText("..");
                    }
                }
            }
        }
        else {
            for (int i = 0; i < predefAmounts.length; i++) {
                predefAmounts[i].setEnabled(controller.getScreenModel().getOperation() != 0);
                Component[] components = predefAmounts[i].getComponents();
                for (int j = 0; j < components.length; j++) {
                    components[j].setEnabled(controller.getScreenModel().getOperation() != 0);
                    if (components[j] instanceof JLabel) {
                        // The preset amount for index i is formatted without a suffix; a text
                        // ending in '0' loses its last two characters, e.g. "5.0" shows as "5"
                        // while "2.5" is shown as is.
                        String s = AbrcFormat.toMillionUnitsWoSuffix(controller.getScreenModel().getPredefAmount(i));
                        if (s.charAt(s.length() - 1) == '0') {
                            ((JLabel)components[j]).setText(s.substring(0, s.length() - 2));
                        }
                        else {
                            ((JLabel)components[j]).setText(s);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rungs deeper than the displayed depth are hidden on both sides; e.g. depth 1 shows rungs 0
     * and 1 and hides 2 and 3, and a depth of 3 or more shows all four.
     */
    public void updateDepth() {
        for (int i = 0; i < bids.length; i++) {
            if (i > controller.getScreenModel().getDisplayedDepth()) {
                bids[i].setVisible(false);
                asks[i].setVisible(false);
            } else {
                bids[i].setVisible(true);
                asks[i].setVisible(true);
            }
        }
    }

    /**
     * BUY is enabled by the model's isBuyAvailable and turns light blue only while it is also the
     * selected operation.
     */
    protected void updateBuy() {
        if (controller.getLiquidityModel().isBuyAvailable()) {
            buyOperation.setEnabled(true);
        } else {
            buyOperation.setEnabled(false);
        }
        if (controller.getScreenModel().getOperation() == 1 && controller.getLiquidityModel().isBuyAvailable()) {
            buyOperation.setBackground(LIGHT_BLUE);
        } else {
            buyOperation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        }
    }

    /**
     * SELL follows the same rules through isSellAvailable and operation 2.
     */
    protected void updateSell() {
        if (controller.getLiquidityModel().isSellAvailable()) {
            sellOperation.setEnabled(true);
        } else {
            sellOperation.setEnabled(false);
        }
        if (controller.getScreenModel().getOperation() == 2 && controller.getLiquidityModel().isSellAvailable()) {
            sellOperation.setBackground(LIGHT_BLUE);
        } else {
            sellOperation.setBackground(LikeButtonPanel.SILVER_PASTEL);
        }
    }

    /**
     * BID is disabled when no pair is selected, when BID is already the operation, or when the
     * controller reports the server down.
     */
    protected void updateBid() {
        if (controller.getCcyPair() == null || controller.getScreenModel().getOperation() == 3 || !controller.isServerAlive()) {
            bidOperation.setEnabled(false);
        } else {
            bidOperation.setEnabled(true);
        }
    }

    /**
     * OFFER uses the same three conditions, with operation 4.
     */
    protected void updateOffer() {
        if (controller.getCcyPair() == null || controller.getScreenModel().getOperation() == 4 || !controller.isServerAlive()) {
            offerOperation.setEnabled(false);
        } else {
            offerOperation.setEnabled(true);
        }
    }

    // Colours the rate and operation by how much of the entered amount the opposite stack can fill at the rate.
    private void updateHighLight() {
        // Starts as "cannot fill", which also holds when the amount fails the verifier, the rate
        // is 0 or no operation is selected; the variable first holds a cumulative amount and then
        // its class.
        long fillState = CAN_NOT_BE_FILLED;
        if (((JFormattedTextField)operationAmountInput).getInputVerifier().verify(operationAmountInput) && ((Double)rateSpinner.getValue()).doubleValue() != 0 && controller.getScreenModel().getOperation() >= 1) {
            double d = ((Double)rateSpinner.getValue()).doubleValue();
            // The amount's fraction is truncated by longValue before comparing with cumulative
            // stack amounts.
            long l = ((Double)((JFormattedTextField)operationAmountInput).getValue()).longValue();
            // When the operation's market side is ASK, the bid stack is walked from the best rung
            // while bids are at or above the rate; the last such rung's cumulative amount is what
            // can be filled.
            if (controller.getScreenModel().getOperationMarketSide(0) == MarketSide.ASK) {
                LiquidityModel.StackElement[] stack = controller.getLiquidityModel().getBidStack();
                for (int i = 0; i < stack.length; i++) {
                    if (stack[i].equals(LiquidityModel.StackElement.ZERO) || stack[i].getRate() < d) {
                        break;
                    } else {
                        fillState = stack[i].getCumulativeAmount();
                    }
                }
            } else if (controller.getScreenModel().getOperationMarketSide(0) == MarketSide.BID) {
                // For side BID the ask stack is walked while asks are at or below the rate; an
                // empty StackElement.ZERO rung ends either walk.
                LiquidityModel.StackElement[] stack = controller.getLiquidityModel().getAskStack();
                for (int i = 0; i < stack.length; i++) {
                    if (stack[i].equals(LiquidityModel.StackElement.ZERO) || stack[i].getRate() > d) {
                        break;
                    } else {
                        fillState = stack[i].getCumulativeAmount();
                    }
                }
            }
            // E.g. bids of 1.2050 (cumulative 1,000,000), 1.2048 (3,000,000) and 1.2045
            // (5,000,000), rate 1.2048, amount 4,000,000: the walk stops at 1.2045, 3,000,000 is
            // below the amount, so the class is partial.
            if (fillState > 0 && fillState < l) {
                fillState = CAN_BE_FILLED_PARTIALLY;
            } else if (fillState >= l) {
                fillState = CAN_BE_FILLED_TOTALLY;
            } else {
                fillState = CAN_NOT_BE_FILLED;
            }
        }
        if (fillState == CAN_NOT_BE_FILLED) {
            // Unfillable BUY and SELL show red only while the screen model's getWBBuySell is
            // false; otherwise, and for BID or OFFER, the colours reset to silver.
            if (!getController().getScreenModel().getWBBuySell() && (getController().getScreenModel().getOperation() == 1 || getController().getScreenModel().getOperation() == 2)) {
                rateSpinner.setBackground(Color.RED);
                operation.setBackground(Color.RED);
            } else {
                rateSpinner.setBackground(LikeButtonPanel.SILVER_PASTEL);
                operation.setBackground(LikeButtonPanel.SILVER_PASTEL);
            }
        } else if (fillState == CAN_BE_FILLED_PARTIALLY) {
            // Amber marks a partial fill and green a full fill, for any operation.
            rateSpinner.setBackground(LikeButtonPanel.AMBER);
            operation.setBackground(LikeButtonPanel.AMBER);
        } else if (fillState == CAN_BE_FILLED_TOTALLY) {
            rateSpinner.setBackground(Color.GREEN);
            operation.setBackground(Color.GREEN);
        }
    }

    /**
     * Shows a hand cursor over SELL only when it is enabled.
     */
    private void sellOperationMouseMoved(MouseEvent evt) {
        if (sellOperation.isEnabled()) evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Left press on an enabled SELL shows the blink colour.
     */
    private void sellOperationMousePressed(MouseEvent evt) {
        if (evt.getButton() == 1 && sellOperation.isEnabled()) {
            evt.getComponent().setBackground(AbstractRatePanel.BLINK_COLOR);
        }
    }

    /**
     * Release resets to silver and then calls updateSell, which restores light blue if SELL is the
     * selected operation.
     */
    private void sellOperationMouseReleased(MouseEvent evt) {
        if (sellOperation.isEnabled()) {
            evt.getComponent().setBackground(LikeButtonPanel.SILVER_PASTEL);
            updateSell();
        }
    }

    /**
     * BID button feedback: hand cursor, blink on left press, silver on release, each only while
     * enabled.
     */
    private void bidOperationMouseMoved(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    private void bidOperationMousePressed(MouseEvent evt) {
        if (evt.getButton() == 1 && evt.getComponent().isEnabled()) {
            evt.getComponent().setBackground(AbstractRatePanel.BLINK_COLOR);
        }
    }

    private void bidOperationMouseReleased(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) evt.getComponent().setBackground(LikeButtonPanel.SILVER_PASTEL);
    }

    /**
     * Shows a hand cursor over BUY only when it is enabled.
     */
    private void buyOperationMouseMoved(MouseEvent evt) {
        if (buyOperation.isEnabled()) evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Left press on an enabled BUY shows the blink colour.
     */
    private void buyOperationMousePressed(MouseEvent evt) {
        if (evt.getButton() == 1 && buyOperation.isEnabled()) {
            evt.getComponent().setBackground(AbstractRatePanel.BLINK_COLOR);
        }
    }

    /**
     * As with SELL, updateBuy runs after the reset so a selected BUY gets its light blue back.
     */
    private void buyOperationMouseReleased(MouseEvent evt) {
        if (buyOperation.isEnabled()) {
            evt.getComponent().setBackground(LikeButtonPanel.SILVER_PASTEL);
            updateBuy();
        }
    }

    /**
     * OFFER button feedback mirrors the BID button.
     */
    private void offerOperationMouseMoved(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    private void offerOperationMousePressed(MouseEvent evt) {
        if (evt.getButton() == 1 && evt.getComponent().isEnabled()) {
            evt.getComponent().setBackground(AbstractRatePanel.BLINK_COLOR);
        }
    }

    private void offerOperationMouseReleased(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) evt.getComponent().setBackground(LikeButtonPanel.SILVER_PASTEL);
    }

    /**
     * Currency-pair button feedback: hand cursor, blink on left press, silver on release, each
     * only while enabled.
     */
    private void ccyPairMouseMoved(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) {
            evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    private void ccyPairMousePressed(MouseEvent evt) {
        if (evt.getButton() == 1 && evt.getComponent().isEnabled()) {
            evt.getComponent().setBackground(AbstractRatePanel.BLINK_COLOR);
        }
    }

    private void ccyPairMouseReleased(MouseEvent evt) {
        if (evt.getComponent().isEnabled()) {
            evt.getComponent().setBackground(LikeButtonPanel.SILVER_PASTEL);
        }
    }

    /**
     * Delegates to the controller; the liquidity-model listeners added by bind are not removed
     * here.
     */
    public void dispose() {
        controller.dispose();
    }

    /**
     * Used by the async actions and by the highlight code; the same controller was created in the
     * constructor.
     */
    public LiquidityController getController() {
        return controller;
    }

    /**
     * Pushes both stacks to the rung panels by index and rebuilds the best-rate labels from the
     * first element of each stack, so stack order must be best first.
     */
    public void updateRates() {
        LiquidityModel.StackElement[] stack = controller.getLiquidityModel().getBidStack();
        for (int i = 0; i < stack.length; i++) {
            if (i == 0) {
                // An empty best rung (StackElement.ZERO) clears the label instead of printing zero
                // components.
                if (stack[i].equals(LiquidityModel.StackElement.ZERO)) {
                    setBestBid("");
                } else {
                    // HTML label text: base price and pips run together, then a space and the
                    // extra decimals in blue.
                    setBestBid(new StringBuffer().append("<html>").append(stack[i].getRateComponents().getBasePrice()).append(stack[i].getRateComponents().getPips()).append("<font color=\"blue\"> ").append(stack[i].getRateComponents().getAdditionalDecimals()).append("</font></html>").toString());
                }
            }
            bids[i].setStackElement(stack[i]);
        }
        stack = controller.getLiquidityModel().getAskStack();
        for (int i = 0; i < stack.length; i++) {
            if (i == 0) {
                if (stack[i].equals(LiquidityModel.StackElement.ZERO)) {
                    setBestAsk("");
                } else {
                    setBestAsk(new StringBuffer().append("<html>").append(stack[i].getRateComponents().getBasePrice()).append(stack[i].getRateComponents().getPips()).append("<font color=\"blue\"> ").append(stack[i].getRateComponents().getAdditionalDecimals()).append("</font></html>").toString());
                }
            }
            asks[i].setStackElement(stack[i]);
        }
        // The highlight is recomputed only while an operation is active, since new rates can
        // change how much of the amount is fillable.
        if (operation.isEnabled()) {
            updateHighLight();
        }
    }

    /**
     * The configuration panel has its own list, so locking both panels keeps their saved flags
     * apart.
     */
    private List getBeforeLockStatus(JPanel panel) {
        return panel == configPanel ? beforeLockStatusForConfig : beforeLockStatus;
    }

    /**
     * Disables the panel and, breadth-first from each direct child, every panel, label, spinner,
     * text field, combo box and button, appending each one's prior enabled flag.
     */
    private void lockPanel(JPanel panel) {
        List list = getBeforeLockStatus(panel);
        panel.setEnabled(false);
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            tempQueue.clear();
            tempQueue.add(components[i]);
            // Queue-based walk: each dequeued component may be recorded and may add its own
            // children, so all nested panels are reached.
            while (!tempQueue.isEmpty()) {
                Component component = (Component)tempQueue.remove(0);
                // The best-rate labels are neither saved nor disabled, so they keep showing rates
                // while the panel is locked.
                if (component != bidPanelLabel && component != askPanelLabel && (component instanceof JPanel || component instanceof JLabel || component instanceof JSpinner || component instanceof JTextField || component instanceof JComboBox || component instanceof JButton)) {
                    list.add(Boolean.valueOf(component.isEnabled()));
                    component.setEnabled(false);
                }
                // Rate panels and preset-like buttons are disabled as a whole but not descended
                // into, so their inner components keep their own state.
                if (component instanceof JPanel && !(component instanceof AbstractRatePanel) && !(component instanceof LikeButtonPanel)) {
                    tempQueue.addAll(Arrays.asList(((JPanel)component).getComponents()));
                }
            }
        }
    }

    /**
     * Replays the saved flags in the same walk order as lockPanel, so it relies on the same
     * component tree and filters as at lock time.
     */
    private void unlockPanel(JPanel panel) {
        Iterator iterator = getBeforeLockStatus(panel).iterator();
        panel.setEnabled(true);
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            tempQueue.clear();
            tempQueue.add(components[i]);
            while (!tempQueue.isEmpty()) {
                Component component = (Component)tempQueue.remove(0);
                if (component != bidPanelLabel && component != askPanelLabel && (component instanceof JPanel || component instanceof JLabel || component instanceof JSpinner || component instanceof JTextField || component instanceof JComboBox || component instanceof JButton)) {
                    // Each matching component consumes the next saved flag; an empty list makes
                    // Iterator.next throw NoSuchElementException.
                    component.setEnabled(((Boolean)iterator.next()).booleanValue());
                }
                if (component instanceof JPanel && !(component instanceof AbstractRatePanel) && !(component instanceof LikeButtonPanel)) {
                    tempQueue.addAll(Arrays.asList(((JPanel)component).getComponents()));
                }
            }
        }
    }

    /**
     * Overrides setEnabled to lock and restore the whole widget tree; it is also reached from the
     * STATUS_CHANGED event.
     */
    public void setEnabled(boolean b) {
        // The condition is true exactly when b equals the current state, so a repeated value
        // changes nothing and records no second set of flags.
        if (isEnabled() && b || !isEnabled() && !b) return;
        super.setEnabled(b);
        // Both panels are unlocked before their lists are cleared, because unlockPanel reads those
        // lists.
        if (b) {
            unlockPanel(mainPanel);
            unlockPanel(configPanel);
            beforeLockStatusForConfig.clear();
            beforeLockStatus.clear();
        } else {
            // The main panel is locked only when its list is empty, so flags already saved are not
            // appended a second time.
            if (beforeLockStatus.isEmpty()) {
                lockPanel(mainPanel);
            }
            lockPanel(configPanel);
        }
    }

    /**
     * Reapplies settings held statically in ScreenModel: the bid/offer layout, liquidity display
     * and double-click trading on all eight rungs, and the configuration panel's static part.
     */
    public void channel(UpdateStaticSignal signal) {
        switchLayout();
        for (int i = 0; i < bids.length; i++) {
            bids[i].showLiquidity(ScreenModel.getShowLiquidity());
            bids[i].setDoubleclickTradeable(ScreenModel.getDoubleclickTradeable());
            asks[i].showLiquidity(ScreenModel.getShowLiquidity());
            asks[i].setDoubleclickTradeable(ScreenModel.getDoubleclickTradeable());
        }
        configPanel.updateStatic();
    }
}
