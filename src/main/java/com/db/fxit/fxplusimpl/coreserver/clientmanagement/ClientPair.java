package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

/**
 * A client id with its name, as listed for child accounts and client pick lists. Both values are
 * fixed at construction.
 */
public class ClientPair implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public ClientPair(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("id", id);
        stringifier.add("name", name);
        return stringifier.toString();
    }
}
