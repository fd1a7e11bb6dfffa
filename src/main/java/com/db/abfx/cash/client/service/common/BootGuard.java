/*
 * Starts a service looked up by name in the registry only when a named JVM system property is
 * true, and stops it only if this guard started it. configure must run before start so both names
 * are set.
 */
package com.db.abfx.cash.client.service.common;

import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class BootGuard implements Startable, Configurable {
    private String bootServiceName;
    private String guardPropertyName;
    private boolean started = false;

    public void configure(Configuration configuration) throws ConfigurationException {
        bootServiceName = configuration.getChild("bootServiceName").getValue();
        guardPropertyName = configuration.getChild("guardPropertyName").getValue();
    }

    public void start() throws Exception {
        // Boolean.getBoolean reads a system property and is true only for the text "true",
        // ignoring case; an unset property gives false.
        if (Boolean.getBoolean(guardPropertyName)) {
            Startable startable = (Startable) Registry.getInstance().lookup(bootServiceName);
            startable.start();
            // Set only after start returns normally, so a service whose start threw is not stopped
            // later.
            started = true;
        }
    }

    public void stop() throws Exception {
        if (started) {
            Startable startable = (Startable) Registry.getInstance().lookup(bootServiceName);
            startable.stop();
        }
    }
}
