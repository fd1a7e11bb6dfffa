/*
 * Holds a single array of OrderLocation objects for an order-locations command. formatArguments
 * logs it, and the Externalizable pair writes and reads it as one serialized object, so the whole
 * stream layout is that array.
 */
package com.db.abfx.cash.client.command.order;

import com.db.abfx.cash.common.domain.order.OrderLocation;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetOrderLocationsCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private OrderLocation[] locations;

    public OrderLocation[] getLocations() {
        return locations;
    }

    public void setLocations(OrderLocation[] locations) {
        this.locations = locations;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);
        strfr.add("locations", locations);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(locations);
    }

    /**
     * A null array written by writeExternal comes back as null, and the cast throws
     * ClassCastException if the stream holds any other object at this position.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        locations = (OrderLocation[]) in.readObject();
    }

}
