/*
 * Collects a user's summary through one setter per field and renders all of them as text through
 * Stringifier; there are no getters, so toString and serialization are the only ways the values
 * come back out.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

/**
 * Short summary of a user: identity, name, enabled state and the user's client. enabled is false
 * until set.
 */
public class UserAnnotationTO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the field set stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String firstName;
    private String lastName;
    private boolean enabled;
    private String clientId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Lists all five fields in declaration order.
     */
    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("userId", userId);
        stringifier.add("firstName", firstName);
        stringifier.add("lastName", lastName);
        stringifier.add("enabled", enabled);
        stringifier.add("clientId", clientId);
        return stringifier.toString();
    }
}
