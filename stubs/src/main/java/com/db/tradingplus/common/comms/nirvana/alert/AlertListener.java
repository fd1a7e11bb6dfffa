/*
 * Stand-in for the trading platform's alert listener: told of each alert read from an alert
 * channel.
 */
package com.db.tradingplus.common.comms.nirvana.alert;

import com.db.tradingplus.common.domain.AlertTO;

public interface AlertListener {

    public void processAlert(AlertTO alert);
}
