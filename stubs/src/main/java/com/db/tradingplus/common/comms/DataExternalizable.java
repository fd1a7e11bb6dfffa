/*
 * Stand-in for the trading platform's DataExternalizable: an object that writes and reads its own
 * compact layout on plain data streams (no object stream needed).
 */
package com.db.tradingplus.common.comms;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface DataExternalizable {

    void writeExternal(DataOutput out) throws IOException;

    void readExternal(DataInput in) throws IOException, ClassNotFoundException;
}
