/*
 * Stand-in for the market-data system's client library: the header of a Reflex message, which
 * carries the message id (e.g. "PFX:42", source prefix and sequence).
 */
package com.db.reflex.messages.rates;

import java.io.Serializable;

public class Header implements Serializable {

    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }
}
