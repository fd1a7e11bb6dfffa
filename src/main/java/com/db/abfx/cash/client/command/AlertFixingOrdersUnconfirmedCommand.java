/*
 * A server command holding one FXall id string. It externalizes only that field, and prints it as
 * "FXallId:" followed by the value, or "FXallId:null" when the id is unset.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AlertFixingOrdersUnconfirmedCommand extends AbstractServerCommand  implements Externalizable {
    
    private String fxAllId;
    
    public String getFxAllId() {
        return fxAllId;
    }

    public void setFxAllId(String fxAllId) {
        this.fxAllId = fxAllId;
    }

    public String formatArguments() {
        return "FXallId:" + this.fxAllId;
    }
    
    /**
     * Writes the id as a single object, which readExternal casts back to String.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.fxAllId);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.fxAllId = (String)in.readObject();
    }
    
}
