/*
 * Stand-in for the trading platform's user record, as the platform's user services return it:
 * the client the user acts for, contact details and login settings. The key is the user id.
 */
package com.db.tradingplus.common.entity;

import java.io.Serializable;

public class TPlusUser implements Entity, Serializable {

    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String clientId;
    private final String firstName;
    private final String lastName;
    private final String emailAddress;
    private final String telephone1;
    private final String telephone2;
    private final String fax;
    /** Profit and loss cut-off time of day, HH:mm GMT. */
    private final String pAndLCutoffTime;
    /** Milliseconds a remote call of this user may take. */
    private final long callWrapperTimeout;
    /** Whether the terms and conditions of the FX module are accepted; null if never asked. */
    private final Boolean tAndCsAcceptedForModuleFX;
    private final String languageCode;
    private final boolean internal;
    private final char authenticationType;
    private final boolean enabled;

    public TPlusUser(String userId, String clientId, String firstName, String lastName,
                     String emailAddress, String telephone1, String telephone2, String fax,
                     String pAndLCutoffTime, long callWrapperTimeout,
                     Boolean tAndCsAcceptedForModuleFX, String languageCode, boolean internal,
                     char authenticationType, boolean enabled) {
        this.userId = userId;
        this.clientId = clientId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.telephone1 = telephone1;
        this.telephone2 = telephone2;
        this.fax = fax;
        this.pAndLCutoffTime = pAndLCutoffTime;
        this.callWrapperTimeout = callWrapperTimeout;
        this.tAndCsAcceptedForModuleFX = tAndCsAcceptedForModuleFX;
        this.languageCode = languageCode;
        this.internal = internal;
        this.authenticationType = authenticationType;
        this.enabled = enabled;
    }

    public String getKey() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public String getTelephone2() {
        return telephone2;
    }

    public String getFax() {
        return fax;
    }

    public String getPAndLCutoffTime() {
        return pAndLCutoffTime;
    }

    public long getCallWrapperTimeout() {
        return callWrapperTimeout;
    }

    public Boolean getTAndCsAcceptedForModuleFX() {
        return tAndCsAcceptedForModuleFX;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isInternal() {
        return internal;
    }

    public char getAuthenticationTypeAsChar() {
        return authenticationType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
