/*
 * Stand-in for the trading platform's localisable message: a resource key and its parameters,
 * which travel to the client and are turned into text there in the user's language.
 */
package com.db.tradingplus.common.localisation;

import com.db.tradingplus.common.enum_.ProductType;

import java.io.Serializable;
import java.util.MissingResourceException;

public class ResourceData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final Object[] data;

    public ResourceData(String key, Object[] data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public Object[] getData() {
        return data;
    }

    /**
     * The message text from the product type's resource bundle; if the key has no text there,
     * the key followed by its parameters, so nothing is lost.
     */
    public String getLocalisedMessage(ProductType productType) {
        try {
            return ResourceBundleManager.getInstance().getMessage(productType, key, data);
        } catch (MissingResourceException e) {
            StringBuffer sb = new StringBuffer(String.valueOf(key));
            for (int i = 0; data != null && i < data.length; i++) {
                sb.append(i == 0 ? " " : ", ").append(data[i]);
            }
            return sb.toString();
        }
    }

    public String toString() {
        return getLocalisedMessage(ProductType.FX);
    }
}
