/*
 * Stand-in for the trading platform's Alert: an event that operators must see, with the user,
 * client and context it concerns. AlertService reports it.
 */
package com.db.tradingplus.server.domain;

public class Alert implements java.io.Serializable {

    private AuditEventType eventType;
    private String message;
    private String clientId;
    private String userId;
    private String contextId;

    public Alert() {
    }

    public Alert(AuditEventType eventType, String message, String clientId, String userId, String contextId) {
        this.eventType = eventType;
        this.message = message;
        this.clientId = clientId;
        this.userId = userId;
        this.contextId = contextId;
    }

    /**
     * Builds "header" followed by one "name: value" line for each pair; names and values are
     * paired by position and the shorter array ends the list.
     */
    public static String buildMessageFromKeyValues(String header, String[] names, String[] values) {
        StringBuffer buffer = new StringBuffer(header);
        for (int i = 0; i < names.length && i < values.length; i++) {
            buffer.append('\n').append(names[i]).append(": ").append(values[i]);
        }
        return buffer.toString();
    }

    public void setEventType(AuditEventType eventType) {
        this.eventType = eventType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toString() {
        return eventType + " [context=" + contextId + ", client=" + clientId + ", user=" + userId + "] " + message;
    }
}
