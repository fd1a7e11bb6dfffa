/*
 * Stand-in for the market-data system's client library: helpers of the Reflex client.
 */
package com.db.reflex.reflexIIutils;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class Utils {

    private static final Logger log = Logger.getLogger(Utils.class);

    /**
     * Logs the Reflex configuration properties, one per line and sorted by name, under the given
     * heading. Values of properties whose name mentions a password are masked.
     */
    public static void logConfiguration(String name) {
        Properties properties = Configuration.getConfigurationDatabaseProperties();
        StringBuffer sb = new StringBuffer(name).append(" configuration (").append(properties.size()).append(" properties)");
        for (Iterator it = new TreeMap(properties).entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            String key = String.valueOf(entry.getKey());
            sb.append("\n  ").append(key).append('=')
                    .append(key.toLowerCase().indexOf("password") >= 0 ? "****" : String.valueOf(entry.getValue()));
        }
        log.info(sb.toString());
    }
}
