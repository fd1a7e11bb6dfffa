/*
 * Stand-in for the trading platform's TinyHeartbeatCommand: a one-way command with no content
 * that tells the upper level server this one is alive. Its wire form is empty.
 */
package com.db.tradingplus.common.command.heartbeat;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TinyHeartbeatCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    public String formatArguments() {
        return "";
    }
}
