/*
 * Hosts a growing set of LiquidityPanel children in a LiquidityLayout and saves and reloads their
 * settings through the layout service. Panels are only added, through ensureNumberOfPanels, and
 * all of them are disposed when the window closes. save writes nine values per panel into parallel
 * lists, using null for unset data, plus two shared ScreenModel settings. restore reads these back
 * by index and rejects them if the list lengths differ. restore also sets a flag that makes
 * panelOpened skip its default sizing, so it must run before panelOpened for that to take effect.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.layout.LayoutService;
import com.db.abrc.layout.MultiValueMap;
import com.db.abrc.layout.ScreenProperties;
import com.db.abrc.windowmanager.client.PanelListener;
import com.db.abrc.windowmanager.client.PersistenceHandler;
import com.db.abrc.windowmanager.client.WindowRendering;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.UpdateStaticSignal;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.system.Registry;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel which contains LiquidityPanel objects, and handles their persistence etc.
 *
 */
public class DbmpResizableLiquidityPanel extends JPanel implements PanelListener, PersistenceHandler {

    private static final String DBMP_CCYPAIR_PROPERTY         = "DBMP_CCYPAIR";
    private static final String DBMP_DISPLAYED_DEPTH_PROPERTY = "DBMP_DISPLAYED_DEPTH";
    private static final String DBMP_RATE_PROPERTY            = "DBMP_RATE";
    private static final String DBMP_AMOUNT_PROPERTY          = "DBMP_AMOUNT";
    private static final String DBMP_OPERATION_PROPERTY       = "DBMP_OPERATION";
    private static final String DBMP_WBBS_PROPERTY            = "DBMP_WBBS";
    private static final String DBMP_DABO_PROPERTY            = "DBMP_DABO";
    private static final String DBMP_DABS_PROPERTY            = "DBMP_DABS";
    private static final String DBMP_PREDEF_AMOUNTS_PROPERTY  = "DBMP_PREDEF_AMOUNTS";

    private static final String DBMP_BID_OFFER_LAYOUT_PROPERTY = "DBMP_BID_OFFER_LAYOUT";
    private static final String DBMP_AMOUNT_VISIBILITY_PROPERTY= "DBMP_AMOUNT_VISIBILITY";

    private static final String LW_WINDOW_TITLE               = "marketplacelw.window.title";

    /**
     * Panel at index i matches entry i of each saved list.
     */
    protected List liquidityPanels = new ArrayList();
    /**
     * Upper bound on panels restored from a layout. It is read from a client property.
     */
    protected int maxShownPanelCount;
    /**
     * Set by restore so panelOpened leaves the current size alone.
     */
    private boolean restored;

    /**
     * Creates a new DbmpResizableLiquidityPanel object.
     */
    public DbmpResizableLiquidityPanel() {
        setLayout(new LiquidityLayout());
    }

    public void panelOpened() {
        // Both client properties must hold numeric Strings. A missing one reaches parseInt or
        // valueOf as null and throws NumberFormatException.
        maxShownPanelCount = Integer.parseInt((String) getClientProperty("maxShownPanelCount"));
        int initialSize = Integer.valueOf((String) getClientProperty("initialShownPanelCount"));
        // Guarantees at least one panel, which getChildPanelSize needs.
        ensureNumberOfPanels(Math.max(1, initialSize));
        if (!restored) {
            // Default size is an n by n grid with n = floor(sqrt(max(1, initialSize))), e.g. 5 panels
            // gives a 2 by 2 grid.
            int n = (int) Math.sqrt(Math.max(1, initialSize));
            // Worked example: child panels of 150x100 with n=2 give 3+153*2=309 by 3+103*2=209.
            setPreferredSize(new Dimension(pad(getChildPanelSize().width, n), pad(getChildPanelSize().height, n)));
            // The old and new values differ, because equal values would suppress the event.
            firePropertyChange("repack", true, false);
        }
        String title = FXCashApplication.getInstance().getSkinningService().getLocalisedString(DbmpResizableLiquidityPanel.LW_WINDOW_TITLE);
        WindowRendering.getInstance().addHint(this, "PanelTitle", title);
        ScreenModel.LiquidityWindowAdded();
        ReflectionBus.broadcast(new UpdateStaticSignal());
    }

    // Total extent of n child panels of the given size, with 3 pixels of padding around each
    private int pad(int size, int n) {
        // Worked example: size 150 and n=3 give 3+153*3=462.
        return 3 + (size + 3) * n;
    }

    public boolean panelClosing() {
        return true;
    }

    public void panelClosed() {
        // Every panel is disposed before ScreenModel is told the window is gone.
        for (int i = 0; i < liquidityPanels.size(); i++) {
            ((LiquidityPanel) liquidityPanels.get(i)).dispose();
        }
        ScreenModel.LiquidityWindowRemoved();
    }

    /**
     * Saves the state of each liquidity panel, together with the shared bid/offer layout and amount visibility settings,
     * under the given layout id.
     *
     * @param layout - the layout id to store under
     */
    public void save(String layout) {
        LayoutService layoutService = (LayoutService) Registry.getInstance().lookup("LayoutService");
        ScreenProperties screenLayout = new ScreenProperties("marketplaceLiquidityWin", ProductType.DBMP.getName());
        MultiValueMap map = screenLayout.getProperties();
        // Each panel adds exactly one value to each of the nine per-panel keys, null when unset,
        // so list position i always belongs to panel i. restore relies on this.
        for (int i = 0; i < liquidityPanels.size(); i++) {
            if (((LiquidityPanel) liquidityPanels.get(i)).getController().getCcyPair() != null) {
                LiquidityPanel liquidityPanel = (LiquidityPanel) liquidityPanels.get(i);
                map.add(DBMP_CCYPAIR_PROPERTY, liquidityPanel.getController().getCcyPair().getCode());
                map.add(DBMP_DISPLAYED_DEPTH_PROPERTY, Integer.toString(liquidityPanel.getController().getScreenModel().getDisplayedDepth()));
                // Rate and amount are saved only when the operation is 3 or more. Lower values
                // store nulls in all three slots, so such a panel restores with no operation, rate
                // or amount.
                if (liquidityPanel.getController().getScreenModel().getOperation() >= 3) {
                    map.add(DBMP_OPERATION_PROPERTY, Integer.toString(liquidityPanel.getController().getScreenModel().getOperation()));
                    map.add(DBMP_RATE_PROPERTY, liquidityPanel.saveRate());
                    map.add(DBMP_AMOUNT_PROPERTY, liquidityPanel.saveAmount());
                } else {
                    map.add(DBMP_OPERATION_PROPERTY, null);
                    map.add(DBMP_RATE_PROPERTY, null);
                    map.add(DBMP_AMOUNT_PROPERTY, null);
                }
                map.add(DBMP_WBBS_PROPERTY, Boolean.toString(liquidityPanel.getController().getScreenModel().getWBBuySell()));
                // Saved rounded to a whole number, so 1500.6 becomes "1501". restore parses it
                // back as a double.
                map.add(DBMP_DABO_PROPERTY, Long.toString(Math.round(liquidityPanel.getController().getScreenModel().getDABidOffer())));
                map.add(DBMP_DABS_PROPERTY, Long.toString(Math.round(liquidityPanel.getController().getScreenModel().getDABuySell())));
                map.add(DBMP_PREDEF_AMOUNTS_PROPERTY, liquidityPanel.getController().getScreenModel().savePredefAmounts());
            } else {
                // A panel with no currency pair still takes one null slot per key so later panels
                // keep their positions.
                map.add(DBMP_CCYPAIR_PROPERTY, null);
                map.add(DBMP_DISPLAYED_DEPTH_PROPERTY, null);
                map.add(DBMP_OPERATION_PROPERTY, null);
                map.add(DBMP_RATE_PROPERTY, null);
                map.add(DBMP_AMOUNT_PROPERTY, null);
                map.add(DBMP_WBBS_PROPERTY, null);
                map.add(DBMP_DABO_PROPERTY, null);
                map.add(DBMP_DABS_PROPERTY, null);
                map.add(DBMP_PREDEF_AMOUNTS_PROPERTY, null);
            }
        }
        // Shared settings are stored once, after all panels, and restore reads element 0 of each.
        map.add(DBMP_BID_OFFER_LAYOUT_PROPERTY, Integer.toString(ScreenModel.getLayout()));
        map.add(DBMP_AMOUNT_VISIBILITY_PROPERTY, Integer.toString(ScreenModel.getShowLiquidity()));
        layoutService.saveScreen(layout, screenLayout);
    }

    /**
     * Restores the liquidity panels, up to the maximum shown panel count, from the layout stored under the given id.
     *
     * @param layout
     */
    public void restore(String layout) {
        LayoutService lss = (LayoutService) Registry.getInstance().lookup("LayoutService");
        ScreenProperties prop = lss.getScreenProperties(layout);
        MultiValueMap map = prop.getProperties();
        // Read again here because restore may run before panelOpened sets it.
        maxShownPanelCount = Integer.parseInt((String) getClientProperty("maxShownPanelCount"));
        String[] ccyPairs = map.get(DBMP_CCYPAIR_PROPERTY);
        String[] displayedDepths = map.get(DBMP_DISPLAYED_DEPTH_PROPERTY);
        String[] operations = map.get(DBMP_OPERATION_PROPERTY);
        String[] rates = map.get(DBMP_RATE_PROPERTY);
        String[] amounts = map.get(DBMP_AMOUNT_PROPERTY);
        String[] wbbss = map.get(DBMP_WBBS_PROPERTY);
        String[] dabos = map.get(DBMP_DABO_PROPERTY);
        String[] dabss = map.get(DBMP_DABS_PROPERTY);
        String[] pres = map.get(DBMP_PREDEF_AMOUNTS_PROPERTY);

        // All nine per-panel lists must be equal in length, or panels would be matched to the
        // wrong values. A layout with no panels passes this check.
        if ((ccyPairs.length != displayedDepths.length)
                || (ccyPairs.length != operations.length)
                || (ccyPairs.length != rates.length)
                || (ccyPairs.length != amounts.length)
                || (ccyPairs.length != wbbss.length)
                || (ccyPairs.length != dabos.length)
                || (ccyPairs.length != dabss.length)
                || (ccyPairs.length != pres.length)) {

            throw new RuntimeException("Invalid layout data - can not be restored");
        }
        for (int i = 0; i < ccyPairs.length; i++) {
            // Entries beyond the cap are skipped, so with a cap of 4 a saved layout of 6 panels
            // restores only the first 4.
            if (i < maxShownPanelCount) {
                // Grows by at most one panel per step so panel i exists before it is filled.
                ensureNumberOfPanels(i + 1);
                LiquidityPanel liquidityPanel = (LiquidityPanel) liquidityPanels.get(i);
                if (ccyPairs[i] != null) {
                    CcyPair ccyPair = CcyPair.createCcyPair(ccyPairs[i]);
                    // A LiquidityModel is created for the pair only when getFor returns none.
                    if (LiquidityModel.getFor(ccyPair) == null) {
                        LiquidityModel.createFor(ccyPair);
                    }
                    liquidityPanel.getController().setCcyPair(ccyPair);
                    liquidityPanel.getController().setMode(0);
                }
                // Each value is applied only when non-null, so slots saved as null keep the
                // panel's current values.
                if (displayedDepths[i] != null) {
                    liquidityPanel.getController().getScreenModel().setDisplayedDepth(Integer.parseInt(displayedDepths[i]));
                }
                if (operations[i] != null) {
                    liquidityPanel.getController().getScreenModel().setOperation(Integer.parseInt(operations[i]));
                }
                if (rates[i] != null) {
                    liquidityPanel.loadRate(rates[i]);
                }
                if (amounts[i] != null) {
                    liquidityPanel.loadAmount(amounts[i]);
                }
                if (wbbss[i] != null) {
                    liquidityPanel.getController().getScreenModel().setWBBuySell(Boolean.valueOf(wbbss[i]).booleanValue());
                }
                if (dabos[i] != null) {
                    liquidityPanel.getController().getScreenModel().setDABidOffer(Double.parseDouble(dabos[i]));
                }
                if (dabss[i] != null) {
                    liquidityPanel.getController().getScreenModel().setDABuySell(Double.parseDouble(dabss[i]));
                }
                if (pres[i] != null) {
                    liquidityPanel.getController().getScreenModel().loadPredefAmounts(pres[i]);
                }
            }
        }
        // A null first element makes parseInt throw NumberFormatException.
        ScreenModel.setLayout(Integer.parseInt(map.get(DBMP_BID_OFFER_LAYOUT_PROPERTY)[0]));
        ScreenModel.setShowLiquidity(Integer.parseInt(map.get(DBMP_AMOUNT_VISIBILITY_PROPERTY)[0]));
        restored = true;
    }

    /**
     * Only grows the list. A count at or below the current size does nothing.
     */
    protected void ensureNumberOfPanels(int count) {
        while (liquidityPanels.size() < count) {
            LiquidityPanel panel = new LiquidityPanel();
            liquidityPanels.add(panel);
            add(panel);
        }
    }

    protected int getMaxShowPanelCount() {
        return maxShownPanelCount;
    }

    public int getPanelCount() {
        return liquidityPanels.size();
    }

    public LiquidityPanel getLiquidityPanel(int index) {
        return (LiquidityPanel) liquidityPanels.get(index);
    }

    private Dimension getChildPanelSize() {
        // The first panel's preferred size stands for every child. With no panels, get(0) throws
        // IndexOutOfBoundsException.
        return ((LiquidityPanel) liquidityPanels.get(0)).getPreferredSize();
    }
}
