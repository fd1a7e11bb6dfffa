/*
 * Groups order-lite objects under one action code for the UI, with an optional client id. Orders
 * are kept in the order they are added. The serialized form carries the action, a count and then
 * each order's own external form. The client id is not part of that form.
 */
package com.db.fxit.fxplusimpl.orders.lite;

import com.db.fxplus.orders.lite.MultipleOrderLiteUpdate;
import com.db.fxplus.orders.lite.OrderLite;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * Container class to return multiple orderslite to the ui.
 **/
public class DefaultMultipleOrderLiteUpdate implements MultipleOrderLiteUpdate {

    private static final long serialVersionUID = 1L;

    private int          action;
    /**
     * Insertion order is the order entries are written by writeExternal and listed by toString.
     */
    private Vector       orderLites = new Vector();
    private String       clientId;


    public DefaultMultipleOrderLiteUpdate(int action)
    {
        this.action = action;
        this.clientId = null;
    }

    public DefaultMultipleOrderLiteUpdate(int action, String clientId)
    {
        this.action = action;
        this.clientId = clientId;
    }

    /**
     * Used for externalization: action stays 0 and clientId null until readExternal fills action
     * and orders.
     */
    public DefaultMultipleOrderLiteUpdate()
    {
    }

    public int getAction()
    {
        return action;
    }

    public int getNumOrderLites()
    {
        return orderLites.size();
    }

    /**
     * Returns the live vector, so changes made by the caller change the count and what gets
     * serialized.
     */
    public Vector getOrderLites()
    {
        return orderLites;
    }

    public String getClientId()
    {
        return clientId;
    }

    public void addOrderLite(OrderLite orderLite)
    {
        orderLites.addElement(orderLite);

        // Only fills clientId when neither a constructor nor an earlier add set it, so the first
        // added order wins and later orders never replace it.
        if(clientId == null)
        {
            clientId = orderLite.getClientId();
        }
    }

    public void readExternal(ObjectInput o)throws IOException, ClassNotFoundException
    {
        // The read order must match writeExternal exactly: action, order count, then that many
        // orders.
        action         = o.readInt();

        int numOrderLites = o.readInt();

        for(int i=0; i<numOrderLites; i++)
        {
            // Every entry is rebuilt as a DefaultOrderLite. Entries are appended, so any orders
            // already in the vector stay ahead of the ones read.
            DefaultOrderLite ol = new DefaultOrderLite();
            ol.readExternal(o);

            orderLites.addElement(ol);
        }
    }

    public void writeExternal(ObjectOutput o) throws IOException
    {
        o.writeInt(action);
        // The count goes before the orders so the reader knows how many times to loop.
        o.writeInt(getNumOrderLites());

        for(int i=0; i<getNumOrderLites(); i++)
        {
            ((OrderLite)orderLites.elementAt(i)).writeExternal(o);
        }
    }

    public String toString()
    {
        StringBuffer      s = new StringBuffer();
        OrderLite order;

        for(int i=0; i<getNumOrderLites(); i++)
        {
            order = (OrderLite)getOrderLites().elementAt(i);
            // Only order ids are listed, each preceded by two spaces.
            s.append("  " + order.getOrderId());
        }

        return getClass().getName() + ": [" +
            "action " + getAction() + ", " +
            "size " + getNumOrderLites() + ", " +
            "orders " + s + "]";
    }

}
