/*
 * Stand-in for the trading platform's AlertService: reports alerts to operators. Here every
 * alert goes to the log4j category of this class at ERROR level.
 */
package com.db.tradingplus.server.services.alert;

import org.apache.log4j.Logger;

import com.db.tradingplus.server.domain.Alert;
import com.db.tradingplus.server.domain.AuditEventType;

public class AlertService {

    private static final AlertService instance = new AlertService();

    private final Logger log = Logger.getLogger(AlertService.class);

    public static AlertService getInstance() {
        return instance;
    }

    public void reportError(Alert alert) {
        log.error("ALERT " + alert);
    }

    public void reportError(AuditEventType eventType, String message, String clientId, String userId,
            String contextId, Throwable cause) {
        log.error("ALERT " + new Alert(eventType, message, clientId, userId, contextId), cause);
    }
}
