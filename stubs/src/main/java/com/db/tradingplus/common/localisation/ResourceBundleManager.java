/*
 * Stand-in for the trading platform's localisation service: one java.util.ResourceBundle per
 * product type, found on the class path under localisation/&lt;product type name&gt; (e.g.
 * localisation/FX.properties, with the usual locale variants). A missing bundle is treated like
 * an empty one.
 */
package com.db.tradingplus.common.localisation;

import com.db.tradingplus.common.enum_.ProductType;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleManager {

    private static final ResourceBundleManager instance = new ResourceBundleManager();

    private final Map bundles = new HashMap();

    private ResourceBundleManager() {
    }

    public static ResourceBundleManager getInstance() {
        return instance;
    }

    /**
     * The text for the key.
     * @throws MissingResourceException if the product type has no text for the key
     */
    public String getValue(ProductType productType, String key) {
        ResourceBundle bundle = getBundle(productType);
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            throw new MissingResourceException("No resource for key " + key,
                    "localisation." + productType.getName(), key);
        }
        return bundle.getString(key);
    }

    public boolean containsKey(ProductType productType, String key) {
        ResourceBundle bundle = getBundle(productType);
        return bundle != null && key != null && bundle.containsKey(key);
    }

    /**
     * The text for the key with the parameters put in its {0}, {1}... places (MessageFormat).
     * @throws MissingResourceException if the product type has no text for the key
     */
    public String getMessage(ProductType productType, String key, Object[] parameters) {
        return MessageFormat.format(getValue(productType, key), parameters);
    }

    private synchronized ResourceBundle getBundle(ProductType productType) {
        String name = "localisation." + productType.getName();
        if (!bundles.containsKey(name)) {
            ResourceBundle bundle = null;
            try {
                bundle = ResourceBundle.getBundle(name);
            } catch (MissingResourceException e) {
                // no bundle for this product type: every key is missing
            }
            bundles.put(name, bundle);
        }
        return (ResourceBundle) bundles.get(name);
    }
}
