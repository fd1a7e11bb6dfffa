/*
 * A one-slot liquidity window for amending an existing marketplace order: it holds a single
 * AmendPanel and forwards the order, the controller and the close decision to it. panelOpened
 * sizes the window to the child plus a 3-pixel border, sets the localised title, requests a repack
 * and broadcasts UpdateStaticSignal. On closing, an order not yet resubmitted prompts the user,
 * and a yes answer attempts submission, with the close going ahead only if that returns true.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.client.service.dbmp.MarketplaceController;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.windowmanager.client.WindowRendering;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.UpdateStaticSignal;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class AmendContainer extends DbmpResizableLiquidityPanel  {

	private static final String AW_WINDOW_TITLE = "marketplaceaw.window.title";

    public AmendContainer(){
        super();
		// Set before ensureNumberOfPanels, which uses the inherited liquidityPanels list.
		maxShownPanelCount = 1;
		ensureNumberOfPanels(maxShownPanelCount);
		// The window rendering hint marks this window as not user-resizable.
		WindowRendering.getInstance().addHint(this, "Resizable", Boolean.FALSE);
    }

    public void panelOpened() {
    	// Adds 3 pixels on each side of the child's preferred size, e.g. a 200x100 child gives
    	// 206x106.
    	setPreferredSize(new Dimension(3 + getChildPanelSize().width + 3,3 + getChildPanelSize().height + 3));
        String title = FXCashApplication.getInstance().getSkinningService().getLocalisedString(AW_WINDOW_TITLE);
		WindowRendering.getInstance().addHint(this, "PanelTitle", title);
		firePropertyChange("repack", true, false);
	    ScreenModel.LiquidityWindowAdded();
		ReflectionBus.broadcast(new UpdateStaticSignal());
    }


    public void save(String windowType) {
 	}

	public void restore(String windowType) {

	}

	/**
	 * Ignores newPanelsCount and adds one AmendPanel only when the list is empty, so repeated
	 * calls never add more; every accessor below relies on index 0 being that panel.
	 */
	protected void ensureNumberOfPanels(int newPanelsCount) {
		if((liquidityPanels.size() < 1)){
			AmendPanel amendPanel = new  AmendPanel();
			liquidityPanels.add(amendPanel);
			add(amendPanel);
		}
    }

    protected Dimension getChildPanelSize() {
		return ((LiquidityPanel)liquidityPanels.get(0)).getPreferredSize();
    }


    public MarketplaceOrder getAmendOrder() {
		return ((AmendPanel)liquidityPanels.get(0)).getAmendOrder();
    }

    public void setAmendOrder(MarketplaceOrder amendOrder) {
		((AmendPanel)liquidityPanels.get(0)).setAmendOrder(amendOrder);
    }

    public void setController(MarketplaceController controller) {
		((AmendPanel)liquidityPanels.get(0)).setController(controller);
	}

	/**
	 * Trace: already resubmitted returns true without asking; No or closing the dialog returns
	 * true without submitting; Yes returns submitOrder's result, so a zero rate or an invalid
	 * amount keeps the window open.
	 */
	public boolean panelClosing() {
		
		if (!((AmendPanel)liquidityPanels.get(0)).isReSubmitted()) {
			// These labels go into the global UIManager defaults, so the previous values are
			// put back once the dialog has closed.
			Object oldYesText = UIManager.get("OptionPane.yesButtonText");
			Object oldNoText = UIManager.get("OptionPane.noButtonText");
			UIManager.put("OptionPane.yesButtonText", FXCashApplication.getInstance().getSkinningService().getLocalisedString("marketplaceaw.window.resubmit.warning.yes"));
			UIManager.put("OptionPane.noButtonText", FXCashApplication.getInstance().getSkinningService().getLocalisedString("marketplaceaw.window.resubmit.warning.no"));
			int opt;
			try {
				opt =JOptionPane.showConfirmDialog(this, FXCashApplication.getInstance().getSkinningService().getLocalisedString("marketplaceaw.window.resubmit.warning"), FXCashApplication.getInstance().getSkinningService().getLocalisedString("marketplaceaw.window.resubmit.warning.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			} finally {
				UIManager.put("OptionPane.yesButtonText", oldYesText);
				UIManager.put("OptionPane.noButtonText", oldNoText);
			}
			if (opt == JOptionPane.YES_OPTION) {
				return ((AmendPanel)liquidityPanels.get(0)).submitOrder();
			}
		}
		
		return true;
	}
}
