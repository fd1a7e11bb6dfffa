/*
 * Stand-in for the trading platform's alert transfer object: an operational alert (a message and
 * when it was raised) that the platform publishes on an alert channel for desks to show.
 */
package com.db.tradingplus.common.domain;

import java.io.Serializable;
import java.util.Date;

public class AlertTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String message;

    private final Date raised;

    public AlertTO(String message, Date raised) {
        this.message = message;
        this.raised = raised;
    }

    public String toString() {
        return "AlertTO[message=" + message + ", raised=" + raised + "]";
    }
}
