/*
 * Reports trade rejects to a client as a count plus an array of detail strings. The count and the
 * array are stored independently, with nothing here tying the count to the array length.
 * Serialization writes the int count first and then the array through DataExternalizableUtil, and
 * reads them back in the same order.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SendClientTradeRejectsCommand extends AbstractServerCommand implements Externalizable {

	private static final long serialVersionUID = 1L;

	private int rejectsCount;
    /**
     * Starts empty rather than null, so formatArguments and writeExternal see an array even when
     * setRejectDetails is never called.
     */
    private String[] rejectDetails = new String[0];

    public void setRejectsCount(int rejectsCount) {
        this.rejectsCount = rejectsCount;
    }

    public void setRejectDetails(String[] rejectDetails) {
        this.rejectDetails = rejectDetails;
    }

    public int getRejectsCount() {
        return rejectsCount;
    }

    public String[] getRejectDetails() {
        return rejectDetails;
    }

    @Override
    public String formatArguments() {
        Stringifier ids = new Stringifier(this);
        // Both values are labelled and appended in order. The result is the count followed by the
        // list of details.
        ids.add("rejects count", rejectsCount);
        ids.add("rejects details", rejectDetails);
        return ids.toString();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must mirror writeExternal: the int count first, then the object array.
        rejectsCount = in.readInt();
        // The result is cast to String[], so the returned array must have String[] as its runtime
        // type for the cast to succeed.
        rejectDetails = (String[]) DataExternalizableUtil.readObjectArray(in, new String[0]);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(rejectsCount);
        DataExternalizableUtil.writeObjectArray(out, rejectDetails);
    }
}
