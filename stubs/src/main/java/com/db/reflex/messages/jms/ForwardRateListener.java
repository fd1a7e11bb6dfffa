/*
 * Stand-in for the market-data system's client library: told of the forward messages published
 * on the Reflex forward channel.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;

public interface ForwardRateListener extends JmsListener {

    void forwardRateReceived(ForwardRate forwardRate);

    void forwardUpdateReceived(ForwardChanges forwardChanges);

    void forwardRateReceived(NewForwardRate newForwardRate);
}
