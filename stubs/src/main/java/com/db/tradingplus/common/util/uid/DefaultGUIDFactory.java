/*
 * Stand-in for the trading platform's global id factory: prefix_suffix_ followed by the 32 hex
 * digits of a random UUID, e.g. GRM__id_3f2b.... No '-': stream ids made of these ids use it as
 * their separator.
 */
package com.db.tradingplus.common.util.uid;

import java.util.UUID;

public class DefaultGUIDFactory implements GUIDFactory {

    private final String prefix;

    public DefaultGUIDFactory(String prefix, String suffix) {
        this.prefix = prefix + "_" + suffix + "_";
    }

    public String create() {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }
}
