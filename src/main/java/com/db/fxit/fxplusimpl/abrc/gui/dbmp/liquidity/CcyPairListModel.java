/*
 * Supplies currency pair codes to a combo box. newInstance builds an empty model, stores the
 * predefined pairs, mask and default selection, and broadcasts a request signal whose callback
 * later delivers the pair list. The callback moves to the Swing event thread, clears a selection
 * missing from the new list and calls setCurrencyList.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abrc.bus.ReflectionBus;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals.CcyPairListRequestSignal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

public class CcyPairListModel extends DefaultComboBoxModel {

    private Vector currencies;
    private Object defaultSelection = null;
    private Set mask;
    private String[] predefined;

    private CcyPairListModel(Vector items) {
        super(items);
        // Kept so setCurrencyList can append items and report their index range.
        currencies = items;
    }

    public static CcyPairListModel newInstance() {
        return newInstance(new String[0], new String[0], null);
    }

    /**
     * The masked currencies become a set. An empty array means no filtering.
     */
    public static CcyPairListModel newInstance(String[] predefQuotedCurrencies, String[] maskedCurrencies, Object initialSelection) {
        CcyPairListModel model = new CcyPairListModel(new Vector());
        CcyPairListRequestSignal signal = new CcyPairListRequestSignal();
        model.mask = new HashSet();
        model.mask.addAll(Arrays.asList(maskedCurrencies));
        model.predefined = predefQuotedCurrencies;
        model.defaultSelection = initialSelection;
        signal.setCallbackStrategy(new CcyPairListRequestSignal.CallBackStrategy() {
            public void setCurrencyList(final String[] currencyList) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A selection absent from the delivered list is cleared before the items
                        // are added.
                        if (!Arrays.asList(currencyList).contains(model.getSelectedItem())) {
                            model.setSelectedItem(null);
                        }
                        model.setCurrencyList(currencyList);
                    }
                });
            }
        });
        ReflectionBus.broadcast(signal);
        return model;
    }

    /**
     * Appends predefined pairs and then the delivered ones to any entries already present. With a
     * non-empty mask, only pairs whose base or quoted part is in the mask are kept.
     */
    public void setCurrencyList(String[] currencyList) {
        Object[] s = new String[predefined.length + currencyList.length];
        System.arraycopy(predefined, 0, s, 0, predefined.length);
        System.arraycopy(currencyList, 0, s, predefined.length, currencyList.length);
        int start = currencies.size();
        for (int i = 0; i < s.length; i++) {
            // Splits each code after three characters, so "EURUSD" gives base "EUR" and quoted
            // "USD". A code shorter than three characters throws StringIndexOutOfBoundsException.
            String base = ((String) s[i]).substring(0, 3);
            String quoted = ((String) s[i]).substring(3);
            if (!mask.isEmpty()) {
                // Filter the string.
                if (mask.contains(base) || mask.contains(quoted)) {
                    currencies.add(s[i]);
                }
            } else {
                currencies.add(s[i]);
            }
        }
        // Listeners are told only when something was added. The range runs from the old size to
        // the new last index.
        if (currencies.size() > start) {
            this.fireIntervalAdded(this, start, currencies.size() - 1);
        }
        if (defaultSelection != null) {
            setSelectedItem(defaultSelection);
        }
    }
}
