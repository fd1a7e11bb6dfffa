/*
 * Stand-in for the market-data system's client library: told of the shades and positions the
 * risk manager (ARM) publishes, each message a batch.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;

public interface ArmListener2 extends JmsListener {

    void armShadesReceived(ArmShade[] armShades);

    void armPositionsReceived(ArmPosition[] armPositions);
}
