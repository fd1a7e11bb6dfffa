/*
 * Stand-in for the market-data system's client library: told of the ccy config changes and
 * cleared move alerts published on the Reflex config channel.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.MoveAlertClear;

public interface ConfigListener extends JmsListener {

    void ccyConfigReceived(CcyConfig ccyConfig);

    void moveAlertClearReceived(MoveAlertClear moveAlertClear);
}
