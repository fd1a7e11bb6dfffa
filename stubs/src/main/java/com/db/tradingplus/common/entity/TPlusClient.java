/*
 * Stand-in for the trading platform's client record, as the platform's client entity service
 * returns it: identity, contact details and whether the client is enabled. The key is the client
 * id.
 */
package com.db.tradingplus.common.entity;

import java.io.Serializable;

public class TPlusClient implements Entity, Serializable {

    private static final long serialVersionUID = 1L;

    private final String clientId;
    private final String clientType;
    private final String fullName;
    private final String shortName;
    private final String address;
    private final String telephone;
    private final String fax;
    private final String emailAddress;
    private final boolean enabled;

    public TPlusClient(String clientId, String clientType, String fullName, String shortName,
                       String address, String telephone, String fax, String emailAddress,
                       boolean enabled) {
        this.clientId = clientId;
        this.clientType = clientType;
        this.fullName = fullName;
        this.shortName = shortName;
        this.address = address;
        this.telephone = telephone;
        this.fax = fax;
        this.emailAddress = emailAddress;
        this.enabled = enabled;
    }

    public String getKey() {
        return clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
