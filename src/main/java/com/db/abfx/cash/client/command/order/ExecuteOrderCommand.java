/*
 * Carries the inputs of a single-leg order execution: order id, leg number, currency pair, a
 * leftRight char, dealt rate and amount, plus a status. formatArguments logs all seven.
 * writeExternal uses a primitive writer (byte, char or double) for each primitive field and
 * objects for the strings and status, so readExternal must call the matching reader at the same
 * position.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.OrderOperationStatus;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ExecuteOrderCommand extends AbstractServerCommand implements Externalizable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private int legNum;
    private String ccyPair;
    private char leftRight;
    private double dealtRate;
    private double dealtAmount;
    private OrderOperationStatus status;

    /**
     * Externalizable requires this public no-arg constructor. Until the fields are set or read,
     * the numbers are zero and leftRight is the null character.
     */
    public ExecuteOrderCommand() {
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

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public char getLeftRight() {
        return leftRight;
    }

    public void setLeftRight(char leftRight) {
        this.leftRight = leftRight;
    }

    public double getDealtRate() {
        return dealtRate;
    }

    public void setDealtRate(double dealtRate) {
        this.dealtRate = dealtRate;
    }

    public double getDealtAmount() {
        return dealtAmount;
    }

    public void setDealtAmount(double dealtAmount) {
        this.dealtAmount = dealtAmount;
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
        strfr.add("ccyPair", ccyPair);
        strfr.add("leftRight", leftRight);
        strfr.add("dealtRate", dealtRate);
        strfr.add("dealtAmount", dealtAmount);
        strfr.add("status", status);
        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(orderId);
        // Only the low 8 bits of legNum are sent and readByte sign-extends them, so values outside
        // -128 to 127 change; for example 130 comes back as -126.
        out.writeByte(legNum);
        out.writeObject(ccyPair);
        // writeChar sends the 16-bit char unchanged, so any char value round-trips.
        out.writeChar(leftRight);
        // writeDouble sends all 64 IEEE 754 bits, so rate and amount come back exactly, including
        // NaN and infinities.
        out.writeDouble(dealtRate);
        out.writeDouble(dealtAmount);
        out.writeObject(status);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        orderId = (String) in.readObject();
        legNum = in.readByte();
        ccyPair = (String) in.readObject();
        leftRight = in.readChar();
        dealtRate = in.readDouble();
        dealtAmount = in.readDouble();
        status = (OrderOperationStatus) in.readObject();
    }
}
