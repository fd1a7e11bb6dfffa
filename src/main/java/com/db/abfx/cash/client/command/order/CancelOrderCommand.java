/*
 * Carries the arguments of a single-leg order cancel: order id, leg number, a ripple direction, a
 * permission-check flag and a status. formatArguments lists all five for logging. The
 * Externalizable pair writes them in a compact mixed encoding of objects, single bytes and a
 * boolean, and readExternal must mirror that encoding field for field.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CancelOrderCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private int legNum;
    private int rippleDirection;
    /**
     * Sent as a single boolean; it is false when never set.
     */
    private boolean checkPermissions;
    private OrderOperationStatus status;

    /**
     * Externalizable needs this public no-arg constructor, and deserialization calls it before
     * readExternal fills the fields.
     */
    public CancelOrderCommand() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getLegNum() {
        return legNum;
    }

    public void setLegNum(int legNum) {
        this.legNum = legNum;
    }

    public int getRippleDirection() {
        return rippleDirection;
    }

    public void setRippleDirection(int rippleDirection) {
        this.rippleDirection = rippleDirection;
    }

    public boolean isCheckPermissions() {
        return checkPermissions;
    }

    public void setCheckPermissions(boolean checkPermissions) {
        this.checkPermissions = checkPermissions;
    }

    public OrderOperationStatus getStatus() {
        return status;
    }

    public void setStatus(OrderOperationStatus status) {
        this.status = status;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);
        strfr.add("orderId", orderId);
        strfr.add("legNum", legNum);
        strfr.add("rippleDirection", rippleDirection);
        strfr.add("checkPermissions", checkPermissions);
        strfr.add("status", status);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderId);
        // writeByte keeps only the low 8 bits and readByte sign-extends them, so legNum and
        // rippleDirection round-trip only within -128 to 127; for example 200 is written as 0xC8
        // and read back as -56.
        out.writeByte(legNum);
        out.writeByte(rippleDirection);
        out.writeBoolean(checkPermissions);
        out.writeObject(status);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderId = (String) in.readObject();
        legNum = in.readByte();
        rippleDirection = in.readByte();
        checkPermissions = in.readBoolean();
        status = (OrderOperationStatus) in.readObject();
    }
}
