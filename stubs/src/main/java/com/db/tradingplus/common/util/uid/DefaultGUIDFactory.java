/*
 * Stand-in for the trading platform's global id factory: prefix-suffix- followed by a random
 * UUID, e.g. GRM-_id-3f2b....
 */
package com.db.tradingplus.common.util.uid;

import java.util.UUID;

public class DefaultGUIDFactory implements GUIDFactory {

    private final String prefix;

    public DefaultGUIDFactory(String prefix, String suffix) {
        this.prefix = prefix + "-" + suffix + "-";
    }

    public String create() {
        return prefix + UUID.randomUUID();
    }
}
