/*
 * Stand-in for the trading platform's role transfer object: a named role as carried in user
 * transfer objects and role management commands.
 */
package com.db.tradingplus.common.permission;

import java.io.Serializable;

public class RoleTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    public RoleTO(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
