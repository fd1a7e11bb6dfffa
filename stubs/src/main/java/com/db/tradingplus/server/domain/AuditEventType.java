/*
 * Stand-in for the trading platform's AuditEventType: the kinds of event written to the audit
 * trail and raised as alerts.
 */
package com.db.tradingplus.server.domain;

public final class AuditEventType implements java.io.Serializable {

    public static final AuditEventType SYSTEM_ERROR = new AuditEventType("SYSTEM_ERROR");
    public static final AuditEventType CREDIT_BREACH = new AuditEventType("CREDIT_BREACH");
    public static final AuditEventType REFLEX_RECONNECTED = new AuditEventType("REFLEX_RECONNECTED");
    public static final AuditEventType REFLEX_DISCONNECTED = new AuditEventType("REFLEX_DISCONNECTED");
    public static final AuditEventType REFLEX_BAD_PRICE_CONFIG = new AuditEventType("REFLEX_BAD_PRICE_CONFIG");

    private final String name;

    private AuditEventType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
