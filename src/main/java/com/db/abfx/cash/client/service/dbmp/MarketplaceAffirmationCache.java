package com.db.abfx.cash.client.service.dbmp;

import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity.OrderAffirmationPanel;
import com.db.fxit.fxplusimpl.abrc.gui.trading.TradeLite;

import java.util.HashMap;

/**
 * Represents a cache of order affirmations.
 * An affirmation is a window on the screen that displays the tickets for a particular marketplace order.
 * New trade tickets for a marketplace order are added to the corresponding affirmation window.
 */
public class MarketplaceAffirmationCache {
	/**
	 * Order reference to its affirmation panel. The map is not synchronized.
	 */
	private final HashMap affirmations = new HashMap();

	public OrderAffirmationPanel getAffirmation(String reference) {
		return (OrderAffirmationPanel) affirmations.get(reference);
	}

	/**
	 * An open panel for the reference gets the ticket. A missing or closing panel is replaced by a
	 * new window, which overwrites the map entry.
	 */
	public void showAffirmation(String reference, TradeLite ticket) {
		OrderAffirmationPanel panel = getAffirmation(reference);
		if (panel != null && !panel.isClosing()) {
			panel.addTicket(ticket);
		} else {
			// create a new affirmation window
			panel = new OrderAffirmationPanel(reference, ticket);
			DesktopManager desktopManager = FXCashApplication.getInstance().getWindowManager();
			desktopManager.addPanel(panel);
			panel.setFocusable(true);
			panel.requestFocus();
			affirmations.put(reference, panel);
		}
	}

	/**
	 * After eviction, the next ticket for this reference opens a new window.
	 */
	public void evictAffirmation(String reference) {
		affirmations.remove(reference);
	}
}
