/*
 * Describes a paged query for order legs: a whereClauses string, an orderBys string and a rowFrom
 * to rowTo window, plus an OrderLegLite array for the rows. formatArguments logs all five. The
 * Externalizable pair writes the two strings, then the two bounds as full ints, then the array, in
 * that order.
 */
package com.db.abfx.cash.client.command.order;

import com.db.fxplus.orders.lite.OrderLegLite;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetRangeOfOrdersCommand extends AbstractServerCommand implements Externalizable {
    private static final long serialVersionUID = 1L;

    private String whereClauses;

    private String orderBys;

    /**
     * rowFrom and rowTo are sent as set, over the full int range, and nothing here checks one
     * against the other; a pair such as 50 and 20 travels unchanged.
     */
    private int rowFrom;

    private int rowTo;

    private OrderLegLite[] orderLegs;

    /**
     * Externalizable needs this public no-arg constructor before readExternal runs; both row
     * bounds start at 0.
     */
    public GetRangeOfOrdersCommand() {
        super();
    }

    public String getWhereClauses() {
        return whereClauses;
    }

    public void setWhereClauses(String whereClauses) {
        this.whereClauses = whereClauses;
    }

    public String getOrderBys() {
        return orderBys;
    }

    public void setOrderBys(String orderBys) {
        this.orderBys = orderBys;
    }

    public int getRowFrom() {
        return rowFrom;
    }

    public void setRowFrom(int rowFrom) {
        this.rowFrom = rowFrom;
    }

    public int getRowTo() {
        return rowTo;
    }

    public void setRowTo(int rowTo) {
        this.rowTo = rowTo;
    }

    public OrderLegLite[] getOrderLegs() {
        return orderLegs;
    }

    public void setOrderLegs(OrderLegLite[] orderLegs) {
        this.orderLegs = orderLegs;
    }

    public String formatArguments() {
        Stringifier strfr = new Stringifier(this);

        strfr.add("whereClauses", whereClauses);
        strfr.add("orderBys", orderBys);
        strfr.add("rowFrom", rowFrom);
        strfr.add("rowTo", rowTo);
        strfr.add("orderLegs", orderLegs);

        return strfr.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(whereClauses);
        out.writeObject(orderBys);
        out.writeInt(rowFrom);
        out.writeInt(rowTo);
        out.writeObject(orderLegs);
    }

    /**
     * Reads the two strings, two ints and the array back in write order; swapping the string reads
     * would silently exchange the where and order values, since both casts succeed.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        whereClauses = (String) in.readObject();
        orderBys = (String) in.readObject();
        rowFrom = in.readInt();
        rowTo = in.readInt();
        orderLegs = (OrderLegLite[]) in.readObject();
    }
}
