/*
 * Stand-in for the trading platform's AuditTrail: records events of the system with their type,
 * a message and a detail. Each entry goes to the log4j category "AuditTrail" at INFO level,
 * stamped with the caller of the current transaction.
 */
package com.db.tradingplus.server.services.audittrail;

import org.apache.log4j.Logger;

import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

public class AuditTrail {

    private static final AuditTrail instance = new AuditTrail();

    private static final Logger log = Logger.getLogger("AuditTrail");

    public static AuditTrail getInstance() {
        return instance;
    }

    public void audit(AuditEventType eventType, String message, String detail) {
        log.info(eventType + " caller=" + CurrentTransaction.getInstance().getCallerId() + " " + message
                + (detail == null || detail.length() == 0 ? "" : " [" + detail + "]"));
    }
}
