/*
 * Stand-in for the market-data system's client library: the process-wide Reflex configuration
 * properties, filled from the RMS database by ApplicationDataLoad.loadConfiguration (and by the
 * caller). The JMS subscribers read their settings here (e.g. "jmsProviderUrl",
 * "jmsShareConnection").
 */
package com.db.reflex.reflexIIutils;

import java.util.Properties;

public class Configuration {

    private static final Properties configurationDatabaseProperties = new Properties();

    public static Properties getConfigurationDatabaseProperties() {
        return configurationDatabaseProperties;
    }
}
