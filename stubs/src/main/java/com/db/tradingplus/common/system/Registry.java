/*
 * Stand-in for the trading platform's Registry: one process-wide map from service names to the
 * objects that serve them. The start (com.db.abfx.cash.Main) registers each component under its
 * configured name; the code looks them up by name.
 */
package com.db.tradingplus.common.system;

import java.util.HashMap;
import java.util.Map;

public class Registry {

    private static final Registry instance = new Registry();

    private final Map services = new HashMap();
    private final Map aliases = new HashMap();

    public static Registry getInstance() {
        return instance;
    }

    public synchronized void register(String name, Object service) {
        services.put(name, service);
    }

    /**
     * Returns the object registered under the name, or under the name it is an alias of; null when
     * there is none.
     */
    public synchronized Object lookup(String name) {
        String target = (String) aliases.get(name);
        return services.get(target != null ? target : name);
    }

    /**
     * From now on a lookup of name returns what is registered under target.
     */
    public synchronized void alias(String name, String target) {
        aliases.put(name, target);
    }
}
