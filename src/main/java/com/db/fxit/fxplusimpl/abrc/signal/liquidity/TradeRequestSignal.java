package com.db.fxit.fxplusimpl.abrc.signal.liquidity;

import com.db.abrc.bus.NonSwingThreadSignal;

import javax.swing.JPanel;

/**
 * 
 * A request to show panel for a particular trading activity.
 * 
 * Trading signal has the following attributes:
 * 
 * <ul>
 * <li> The panel which sent the request</li>
 * </ul>
 * 
 */
public class TradeRequestSignal extends NonSwingThreadSignal {
    /**
     * The panel that sent the signal
     */
    private JPanel requestingPanel;

    /**
     * Stays null until setRequestingPanel is called, because the class itself never assigns it.
     */
    public JPanel getRequestingPanel() {
        return requestingPanel;
    }

    public void setRequestingPanel(JPanel inRequestingPanel) {
        this.requestingPanel = inRequestingPanel;
    }
}
