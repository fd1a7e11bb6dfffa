/*
 * Shows the affirmation for one marketplace order: header rows for order id, currency pair, side,
 * amount, filled amount, average rate and latest trade time, with a TicketsPanel listing the
 * order's trades in the middle. The constructor fills the fixed fields from the trade that opened
 * the window and hands that trade to the tickets panel. When the panel opens, it loads every trade
 * of the order asynchronously through the MarketplaceController, unless that first trade already
 * covers the whole order amount. Each TICKETS_CHANGED event from the tickets panel goes through
 * propertyChange into ticketsUpdated, which refreshes the status, rate, times and filled amount
 * and clears the updating flag. That flag makes panelClosing refuse to close while tickets are
 * pending, and panelClosed evicts the order from the MarketplaceAffirmationCache.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.client.service.dbmp.MarketplaceAffirmationCache;
import com.db.abfx.cash.client.service.dbmp.MarketplaceController;
import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.localisation.SkinningService;
import com.db.abrc.signals.PrintSignal;
import com.db.abrc.system.AbstractBlockAsyncAction;
import com.db.abrc.usermessage.ExceptionSignal;
import com.db.abrc.widgets.AbrcFormat;
import com.db.abrc.widgets.GlassPane;
import com.db.abrc.widgets.LocalisedJButton;
import com.db.abrc.widgets.LocalisedJLabel;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.PanelListener;
import com.db.abrc.windowmanager.client.WindowRendering;
import com.db.abrc.windowmanager.implementation.AutobahnInternalFrame;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel.Ticket;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel.TicketsModel;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel.TicketsPanel;
import com.db.fxit.fxplusimpl.abrc.gui.trading.TradeLite;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Window showing all trades on the specific order
 */
public class OrderAffirmationPanel extends JPanel implements PanelListener, PropertyChangeListener {

	/**
	 * Key used to fetch the order's trades in panelOpened and to evict the cached affirmation in
	 * panelClosed.
	 */
	private String orderId;
	/**
	 * Side of the order: 'B' means buy and selects upward rate rounding and the buy label; any
	 * other character is treated as sell.
	 */
	private char buySell;
	/**
	 * The average rate is rounded and shown with two more decimals than this.
	 */
	private int spotDecimals;
	/**
	 * Total order amount as a long, formatted with amountDecimals; the filled amount shown is this
	 * minus the remaining amount.
	 */
	private long amount;
	private int amountDecimals;
	/**
	 * Set by addTicket and panelOpened, and cleared only by ticketsUpdated or by a failed load.
	 */
	private boolean updating = false; // While the panel is updating its tickets it can not be closed
	private boolean closing = false; // true once the panel is closing
	/**
	 * Decided once in the constructor; it controls whether panelOpened fetches the full trade
	 * list.
	 */
	private boolean loadTicketsOnShow = true;
	private LocalisedJLabel amountLabel;
	private JLabel amountValue;
	private JPanel buttonsPanel;
	private LocalisedJLabel buySellLabel;
	private LocalisedJLabel buySellValue;
	private LocalisedJLabel ccyPairLabel;
	private JLabel ccyPairValue;
	private LocalisedJButton closeButton;
	private JPanel contentPanel;
	private LocalisedJLabel filledAmountLabel;
	private JLabel filledAmountValue;
	private LocalisedJLabel orderIdLabel;
	private JLabel orderIdValue;
	private LocalisedJButton printButton;
	LocalisedJLabel rateLabel;
	private JLabel rateValue;
	private LocalisedJLabel statusLabel;
	/**
	 * Package visible; its TICKETS_CHANGED property events drive every refresh of the summary
	 * fields.
	 */
	TicketsPanel ticketsPanel;
	private LocalisedJLabel tradeDateLabel;
	private JLabel tradeDateValue;
	private LocalisedJLabel tradeTimeLabel;
	private JLabel tradeTimeValue;

	/**
	 * Only builds the widgets: no window hints, order fields or TICKETS_CHANGED listener are set
	 * up here, so a panel made this way does not react to ticket changes.
	 */
	protected OrderAffirmationPanel() {
		initComponents();
	}

	/**
	 * Creates new form OrderAffirmationPanel
	 */
	public OrderAffirmationPanel(String orderId, TradeLite trade){
		// Must run first so that ticketsPanel and the labels exist before the listener is added
		// and the values are written below.
		this();
		SkinningService skinService = FXCashApplication.getInstance().getSkinningService();
		
		// Window hints are plain string keys passed to WindowRendering; the title text is resolved
		// through the skinning service at construction time.
		WindowRendering.getInstance().addHint(this, "PanelTitle",
			skinService.getLocalisedString("marketplace.affirmation.window.title"));
		WindowRendering.getInstance().addHint(this, "AutoRepack", this);
		// The preferred size here is that of the freshly laid out form, so the window cannot be
		// shrunk below its initial layout.
		this.setMinimumSize(getPreferredSize());
	
		WindowRendering.getInstance().addHint(this, "PoppedOut", Boolean.TRUE);
		WindowRendering.getInstance().addHint(this, "PLACE_NEAR_PARENT", this);
		WindowRendering.getInstance().addHint(this, "RestoreLocation", "OrderAffirmationPanel");
			
		// Registered before addTicket below, so the change caused by populating the first ticket
		// can reach propertyChange.
		ticketsPanel.addPropertyChangeListener("TICKETS_CHANGED", this);
		this.orderId = orderId;
		// Side and spot decimals are kept for the rate rounding in ticketsUpdated.
		this.buySell = trade.getBuySell();

		this.spotDecimals = trade.getSpotDecimals();

		orderIdValue.setText(orderId);
		ccyPairValue.setText(trade.getCcyPair());
		buySellValue.setLocalisedKey(trade.getBuySell() == 'B' ?
				"marketplace.affirmation.buy" : "marketplace.affirmation.sell");
		// Amount and decimals are kept so that ticketsUpdated can recompute the filled amount
		// later.
		amount = trade.getMarketplaceOrderAmount();
		amountDecimals = trade.getCcy1AmountDecimals();
		amountValue.setText(AbrcFormat.formatDouble(amount, amountDecimals));

		final long remainingAmount = trade.getMarketplaceOrderRemainingAmount();
		// Example: an order of 1,000,000 with 400,000 remaining shows 600,000 filled.
		final long filledAmount = amount - remainingAmount;
		filledAmountValue.setText(AbrcFormat.formatDouble(filledAmount, amountDecimals));
		
		// Don't load tickets when first one equal to original amount
		loadTicketsOnShow =
			Utilities.compare(amount, Math.abs(trade.getLegs()[0].getCcy1Amount()), amountDecimals) != 0;
		// The comparison above uses the absolute value of the first leg's ccy1 amount, so the
		// trade needs at least one leg. Example: order 1,000,000 and first leg -1,000,000 compare
		// equal, so loadTicketsOnShow is false and no fetch happens. addTicket then sets updating
		// and populates the first ticket.
		addTicket(trade);
	}

	
	/**
	 * Check if updating state
	 * @return true if either walking initial list of trades or applying trade
	 */
	public boolean isUpdating(){
		// Lets callers see whether a ticket load or update is still in progress.
		return updating;
	}

	/**
	 * Check if panel closing
	 * @return true once panelClosing() or panelClosed() has marked the panel as closing
	 */
	public boolean isClosing(){
		return closing;
	}

	
	/**
	 * Add new ticket to list
	 * @param item
	 */
	public void addTicket(TradeLite item){
		// Set before populating so that panelClosing refuses to close until ticketsUpdated clears
		// the flag.
		updating = true; // new trades are being processed
		addTickets(new TradeLite[]{item});
	}
	
	/**
	 * Load new set of tickets
	 */
	public void addTickets(TradeLite[] items){
		// Called with the single opening trade from addTicket and with the full list from the
		// async load; it does not touch updating, so callers set that flag themselves.
		Ticket[] tikets = Ticket.convert(items);
		ticketsPanel.populate(tikets);
	}

	/**
	 * Callback after tickets updated
	 * @param remainingAmount
	 * @param avgRate
	 * @param lastestTradeTime
	 */
	public void ticketsUpdated(long remainingAmount, double avgRate, Date lastestTradeTime){
		String statusKey;
		boolean refreshWindow;

		// Only an exact zero counts as fully filled; any other remaining value, negative included,
		// shows the partially filled status.
		if(remainingAmount == 0)
			statusKey = "marketplace.affirmation.filled";
		else
			statusKey = "marketplace.affirmation.filled.partially";
		statusLabel.setLocalisedKey(statusKey);

		// Rounds in the order's favour at spotDecimals + 2 places. Example with spotDecimals 4 and
		// avgRate 1.2345678: a buy shows 1.234568, a sell 1.234567.
		rateValue.setText(
		    AbrcFormat.formatDouble(
			    (buySell == 'B')? 
				    // Round BUY to UP, SELL to DOWN
		    	Utilities.roundUp(avgRate, spotDecimals + 2) : Utilities.roundDown(avgRate, spotDecimals + 2),
				spotDecimals + 2));

		// Date and time both come from the model's latest trade time, using the Utilities
		// formatters.
		tradeDateValue.setText(Utilities.formatDate(lastestTradeTime));
		tradeTimeValue.setText(Utilities.formatTime(lastestTradeTime));

		// Brings the window forward on every ticket update so that new fills are seen.
		FXCashApplication.getInstance().getWindowManager().activate(this);

		filledAmountValue.setText(
			AbrcFormat.formatDouble(amount - remainingAmount, amountDecimals));

		// Remembers the old visibility so the window is only repacked when the filled row appears
		// or disappears. The row is hidden once nothing remains, because the filled amount would
		// then equal the order amount.
		refreshWindow = filledAmountLabel.isVisible();
		filledAmountLabel.setVisible(remainingAmount != 0);
		filledAmountValue.setVisible(remainingAmount != 0);
		
		if(refreshWindow != filledAmountLabel.isVisible())
			pack();
		
		// Cleared last, after all fields are refreshed, which lets panelClosing allow the window
		// to close.
		updating = false;
	}
	
	
	/**
	 * Catch new tickets property
	 * @param ate
	 */
	public void propertyChange(PropertyChangeEvent ate) {
		// Only the TICKETS_CHANGED property is acted on; other property names are ignored.
		if("TICKETS_CHANGED".equals(ate.getPropertyName())){
			// Reads the aggregated remaining amount, average rate and latest trade time from the
			// tickets model rather than from the trades passed in.
			final TicketsModel model = ticketsPanel.getModel();
			
			long remainingAmount = model.getRemainingAmount();
			double avgRate = model.getAvgRate();
			Date lastestTradeTime = model.getLastestTradeTime();
			
			ticketsUpdated(remainingAmount, avgRate, lastestTradeTime);
		}
	}
	
	/**
	 * Callback, when panel appears the trades of the order are loaded asynchronously
	 */
	public void panelOpened() {
		// Any throwable raised while building or starting the load is rethrown unchanged through
		// rethrow, so no checked exception has to be declared.
		try {
			// Don't load tickets if total order amount first ticket and ticket amount are the same
			if(loadTicketsOnShow){
				// Set before execute so the window cannot be closed while the fetch is
				// outstanding; the flag is cleared by ticketsUpdated after the result is
				// populated, or by processFailure.
				updating = true;
		        // The action is created with this panel's glass pane from getGlassPane.
		        AbstractBlockAsyncAction loadOrder = new AbstractBlockAsyncAction(getGlassPane())
		        {
			        // Looked up by name in the Registry when the action is created; the cast fails
			        // if the registered object has another type.
			        private MarketplaceController marketplaceController = 
			        	(MarketplaceController)Registry.getInstance().
			        	lookup("MarketplaceController");
			        private TradeLite[] trades;

			        // Fetches the marketplace trades for orderId and keeps them in the trades
			        // field for processResult.
			        public void perform() throws Exception
			        {
			            trades = TradeLite.convert(
				        	marketplaceController.getMarketplaceTrades(orderId));
			        }

			        // Hands the fetched trades to the tickets panel, whose change event then leads
			        // to ticketsUpdated.
			        public void processResult()
			        {
			        	addTickets(trades);
			        }

			        // Clears updating so the window can still be closed after a failed load. The
			        // error goes out as an ExceptionSignal on the ReflectionBus, with the order id
			        // in the message.
			        public void processFailure(Exception ex)
			        {
			        	updating = false;
						
						// Use Bus
			            ReflectionBus.broadcast(
			            	new ExceptionSignal(
			            	    "Can't load tickets to display affirmation for marketplace order with ID:" 
			            			+ orderId, ex));
			        }
		        };
		        loadOrder.execute();
			}
		} catch (Throwable thrown) {
			// The generic type is fixed to RuntimeException, so the compiler treats this as an
			// unchecked throw; the throw keyword only ends the statement, because rethrow itself
			// throws.
			throw OrderAffirmationPanel.<RuntimeException>rethrow(thrown);
		}
	}

    /**
     * Acts as a close veto: returns false while tickets are loading or updating, and marks the
     * panel as closing only when it agrees to close.
     */
    public boolean panelClosing()
    {
    	// Prevent from closing while loading tickets 
        if(!updating){
    		closing = true;
        	return true;
        }
        else{
        	return false;
        }
    }
    
    /**
     * Evict the affirmation of this order from the cache
     */
    public void panelClosed()
    {
    	// Marks the panel as closing even if panelClosing was never consulted, then evicts this
    	// order from the cache looked up by name.
    	closing = true;

    	MarketplaceAffirmationCache cache = (MarketplaceAffirmationCache)
    		Registry.getInstance().lookup("MarketplaceAffirmationCache");
    	cache.evictAffirmation(orderId);
    }

    public GlassPane getGlassPane()
    {
        // A glass pane is mounted on this panel on each call.
        return GlassPane.mount(this, true);
    }
    
	/**
	 * Builds a two column grid: the status row spans both columns at the top, rows 1 to 6 pair
	 * labels in column 0 with values in column 1, the tickets panel spans row 7, and date and time
	 * use rows 8 and 9. The Print and Close buttons sit in a right aligned strip at the bottom.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		statusLabel = new LocalisedJLabel();
		orderIdLabel = new LocalisedJLabel();
		orderIdValue = new JLabel();
		ccyPairLabel = new LocalisedJLabel();
		ccyPairValue = new JLabel();
		buySellLabel = new LocalisedJLabel();
		buySellValue = new LocalisedJLabel();
		amountLabel = new LocalisedJLabel();
		amountValue = new JLabel();
		filledAmountLabel = new LocalisedJLabel();
		filledAmountValue = new JLabel();
		rateLabel = new LocalisedJLabel();
		rateValue = new JLabel();
		tradeDateLabel = new LocalisedJLabel();
		tradeDateValue = new JLabel();
		tradeTimeLabel = new LocalisedJLabel();
		tradeTimeValue = new JLabel();
		ticketsPanel = new TicketsPanel();
		buttonsPanel = new JPanel();
		printButton = new LocalisedJButton();
		closeButton = new LocalisedJButton();

		setLayout(new BorderLayout());

		setOpaque(false);

		contentPanel.setLayout(new GridBagLayout());

		contentPanel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));

		// Added with default grid position, so it lands in the first row; gridwidth 2 makes it
		// span both columns.
		statusLabel.setBackground(new Color(255, 255, 255));
		statusLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), null));
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		statusLabel.setLocalisedKey("marketplace.affirmation.filled");
		statusLabel.setOpaque(true);
		statusLabel.setSkinningService("/fxcash/SkinningService");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		contentPanel.add(statusLabel, gridBagConstraints);

		orderIdLabel.setBackground(new Color(255, 255, 255));
		orderIdLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		orderIdLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		orderIdLabel.setLocalisedKey("marketplace.affirmation.orderId");
		orderIdLabel.setOpaque(true);
		orderIdLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(orderIdLabel, gridBagConstraints);

		orderIdValue.setBackground(new Color(255, 255, 255));
		orderIdValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		orderIdValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)),
				new EmptyBorder(new Insets(2, 2, 2, 2))));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(orderIdValue, gridBagConstraints);

		ccyPairLabel.setBackground(new Color(255, 255, 255));
		ccyPairLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)),
				new EmptyBorder(new Insets(2, 2, 2, 2))));
		ccyPairLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		ccyPairLabel.setLocalisedKey("marketplace.affirmation.ccyPair");
		ccyPairLabel.setOpaque(true);
		ccyPairLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(ccyPairLabel, gridBagConstraints);

		ccyPairValue.setBackground(new Color(255, 255, 255));
		ccyPairValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		ccyPairValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)),
				new EmptyBorder(new Insets(2, 2, 2, 2))));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(ccyPairValue, gridBagConstraints);

		buySellLabel.setBackground(new Color(255, 255, 255));
		buySellLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)),
				new EmptyBorder(new Insets(2, 2, 2, 2))));
		buySellLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		buySellLabel.setLocalisedKey("marketplace.affirmation.buySell");
		buySellLabel.setOpaque(true);
		buySellLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(buySellLabel, gridBagConstraints);

		buySellValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		buySellValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		// Left empty here; the public constructor sets the buy or sell key.
		buySellValue.setLocalisedKey("");
		buySellValue.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(buySellValue, gridBagConstraints);

		amountLabel.setBackground(new Color(255, 255, 255));
		amountLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		amountLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		amountLabel.setLocalisedKey("marketplace.affirmation.amount");
		amountLabel.setOpaque(true);
		amountLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(amountLabel, gridBagConstraints);

		amountValue.setBackground(new Color(255, 255, 255));
		amountValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		amountValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(amountValue, gridBagConstraints);

		// The filled amount row uses the LiquidityPanel light blue background to set it apart, and
		// ticketsUpdated hides it when fully filled.
		filledAmountLabel.setBackground(LiquidityPanel.LIGHT_BLUE);
		filledAmountLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		filledAmountLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		filledAmountLabel.setLocalisedKey("marketplace.affirmation.filledAmount");
		filledAmountLabel.setOpaque(true);
		filledAmountLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(filledAmountLabel, gridBagConstraints);

		filledAmountValue.setBackground(LiquidityPanel.LIGHT_BLUE);
		filledAmountValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		filledAmountValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)),
				new EmptyBorder(new Insets(2, 2, 2, 2))));
		filledAmountValue.setOpaque(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(filledAmountValue, gridBagConstraints);

		rateLabel.setBackground(new Color(255, 255, 255));
		rateLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		rateLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		rateLabel.setLocalisedKey("marketplace.affirmation.rate");
		rateLabel.setOpaque(true);
		rateLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(rateLabel, gridBagConstraints);

		rateValue.setBackground(new Color(255, 255, 255));
		rateValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		rateValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(rateValue, gridBagConstraints);

		tradeDateLabel.setBackground(new Color(255, 255, 255));
		tradeDateLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		tradeDateLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		tradeDateLabel.setLocalisedKey("marketplace.affirmation.lasttradedate");
		tradeDateLabel.setOpaque(true);
		tradeDateLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(tradeDateLabel, gridBagConstraints);

		tradeDateValue.setBackground(new Color(255, 255, 255));
		tradeDateValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		tradeDateValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(tradeDateValue, gridBagConstraints);

		tradeTimeLabel.setBackground(new Color(255, 255, 255));
		tradeTimeLabel.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		tradeTimeLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		tradeTimeLabel.setLocalisedKey("marketplace.affirmation.lasttradetime");
		tradeTimeLabel.setOpaque(true);
		tradeTimeLabel.setSkinningService("/fxcash/SkinningService");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 0);
		contentPanel.add(tradeTimeLabel, gridBagConstraints);

		tradeTimeValue.setBackground(new Color(255, 255, 255));
		tradeTimeValue.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		tradeTimeValue.setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0)), new EmptyBorder(
				new Insets(2, 2, 2, 2))));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(tradeTimeValue, gridBagConstraints);

		// Although added last, the tickets panel sits at grid row 7, between the rate row and the
		// date row, because GridBagLayout places components by their constraints, not by add
		// order.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		// Fills horizontally only, across both columns.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 2, 2);
		contentPanel.add(ticketsPanel, gridBagConstraints);

		add(contentPanel, BorderLayout.CENTER);

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));

		printButton.setSkinningService("/fxcash/SkinningService");
		printButton.setTextKey("marketplace.affirmation.print");
		printButton.setToolTipTextKey("marketplace.affirmation.print");
		// Both button listeners only forward to the private handlers below.
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(printButton);

		closeButton.setSkinningService("/fxcash/SkinningService");
		closeButton.setTextKey("marketplace.affirmation.close");
		closeButton.setToolTipTextKey("marketplace.affirmation.close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(closeButton);

		add(buttonsPanel, BorderLayout.SOUTH);

	}

	
	
	private void closeButtonActionPerformed(ActionEvent evt) {
		// Disposal is deferred with invokeLater, so it runs after the current button event has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FXCashApplication.getInstance().getWindowManager().disposePanel(OrderAffirmationPanel.this);
			}
		});
	}

	private void printButtonActionPerformed(ActionEvent evt) {
		// Prints only contentPanel, so the button strip is left out of the printout.
		ReflectionBus.broadcast(new PrintSignal(contentPanel));
	}

	/**
	 * Format trade time with the localised time pattern in GMT
	 * @param date
	 * @return the formatted time
	 */
	private String formatTradeTime(Date date){
		String format = FXCashApplication.getInstance().getSkinningService().getLocalisedString("affirmation.format.time");
		DateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setTimeZone( TimeZone.getTimeZone("GMT") );

		return dateFormat.format(date);
	}
	
	
	/**
	 * Finds the nearest AutobahnFrame above this panel and does nothing if there is none. An
	 * internal frame gets 4 added to its preferred height before packing, while other frames are
	 * packed as they are.
	 */
	private void pack(){
		AutobahnFrame frame = (AutobahnFrame)SwingUtilities.getAncestorOfClass(
			AutobahnFrame.class, 
			OrderAffirmationPanel.this
		);
		if(frame != null){
			if(frame instanceof AutobahnInternalFrame){
				AutobahnInternalFrame iframe = (AutobahnInternalFrame)frame;
				Dimension dim = iframe.getPreferredSize();
				dim.height += 4;
				iframe.setPreferredSize(dim);
				iframe.pack();
			}
			else{
				frame.pack();
			}
		}
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so it never fails: the original throwable
		// propagates with its own type.
		throw (T) thrown;
	}
}
