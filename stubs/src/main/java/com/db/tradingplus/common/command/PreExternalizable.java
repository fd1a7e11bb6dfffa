/*
 * Stand-in for the trading platform's PreExternalizable: a command that writes its own wire
 * layout but is serialized through a wrapper (its writeReplace) that delegates to these methods.
 */
package com.db.tradingplus.common.command;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public interface PreExternalizable {

    void writeExternal(ObjectOutput out) throws IOException;

    void readExternal(ObjectInput in) throws IOException, ClassNotFoundException;
}
