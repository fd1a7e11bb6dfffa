/*
 * Rate record for forward messages, unpacked exactly as its parent unpacks.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

public class ReflexFwdRateRecord extends ReflexRateRecord
{

    public void
    unPackBody(ReflexXDRUnpacker unpacker)
    {
        super.unPackBody(unpacker);
    }
}
