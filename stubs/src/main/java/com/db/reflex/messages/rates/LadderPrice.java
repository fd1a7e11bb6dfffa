/*
 * Stand-in for the market-data system's client library: the state of one ladder in a spot price,
 * its name, whether it is tradeable and core, and the alerts raised on it.
 */
package com.db.reflex.messages.rates;

import java.io.Serializable;

public class LadderPrice implements Serializable {

    private String ladderName;
    private boolean tradeable;
    private boolean core;
    private String[] alerts = new String[0];

    public String getLadderName() {
        return ladderName;
    }

    public void setLadderName(String ladderName) {
        this.ladderName = ladderName;
    }

    public boolean isTradeable() {
        return tradeable;
    }

    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }

    public boolean getCore() {
        return core;
    }

    public void setCore(boolean core) {
        this.core = core;
    }

    /**
     * Adds an alert (e.g. "Untradeable") to those raised on the ladder.
     */
    public void setAddAlert(String alert) {
        String[] more = new String[alerts == null ? 1 : alerts.length + 1];
        if (alerts != null) {
            System.arraycopy(alerts, 0, more, 0, alerts.length);
        }
        more[more.length - 1] = alert;
        alerts = more;
    }
}
