/*
 * Stand-in for the desktop host's skinning service: localised strings from the resource bundle
 * whose base name is configured. A key the bundle lacks comes back as the key itself; parameters
 * are filled in with MessageFormat.
 *   <bundle>base name</bundle>
 */
package com.db.abrc.localisation;

import com.db.tradingplus.common.system.Registry;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class SkinningService implements Configurable {

    private ResourceBundle bundle;

    public void configure(Configuration configuration) throws ConfigurationException {
        String baseName = configuration.getChild("bundle").getValue();
        try {
            bundle = ResourceBundle.getBundle(baseName);
        } catch (MissingResourceException e) {
            throw new ConfigurationException("No resource bundle " + baseName, e);
        }
    }

    public String getLocalisedString(String key) {
        if (key == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public String getLocalisedString(String key, Object[] parameters) {
        String text = getLocalisedString(key);
        if (text == null || parameters == null) {
            return text;
        }
        return MessageFormat.format(text, parameters);
    }

    /**
     * The string of the service registered under the name; the key itself when there is no such
     * service (yet).
     */
    public static String localise(String serviceName, String key) {
        SkinningService service = serviceName == null ? null : (SkinningService) Registry.getInstance().lookup(serviceName);
        return service == null ? key : service.getLocalisedString(key);
    }
}
