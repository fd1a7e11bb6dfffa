/*
 * Holds one order's identifiers, times, contact details, status codes and list of legs, and
 * converts it to and from a compact binary form through readExternal and writeExternal. The binary
 * form is five presence-flag bytes, then the value of each non-null field in a fixed order, then
 * the legs, then a fixed tail of three ints and three booleans. readExternal must consume exactly
 * what writeExternal produces, in the same order. The same data is also offered as a name-to-value
 * table for display, and routing flags are derived from the parent and child order ids.
 */
package com.db.fxit.fxplusimpl.orders.lite;

import com.db.fxit.fxplusimpl.orders.OrderUtilities;
import com.db.fxplus.orders.lite.OrderLegLite;
import com.db.fxplus.orders.lite.OrderLite;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class DefaultOrderLite implements OrderLite
{
    private static final long serialVersionUID = 2;

    /**
     * Each group of seven masks covers bits 0 to 6 of one flag byte, so the same bit values recur
     * in every group and only the byte a mask is tested against tells them apart. This group goes
     * in the first flag byte.
     */
    private static final byte ORDER_ID_MASK = 1 << 0;
    private static final byte CLIENT_ID_MASK = 1 << 1;
    private static final byte BO_TIME_ZONE_MASK = 1 << 2;
    private static final byte BO_START_TIME_GMT_MASK = 1 << 3;
    private static final byte BO_START_TIME_LOCAL_MASK = 1 << 4;
    private static final byte BO_END_TIME_GMT_MASK = 1 << 5;
    private static final byte BO_END_TIME_LOCAL_MASK = 1 << 6;

    /**
     * Masks for the second flag byte.
     */
    private static final byte EXPIRATION_TIMEZONE_MASK = 1 << 0;
    private static final byte EXPIRATION_TIME_GMT_MASK = 1 << 1;
    private static final byte EXPIRATION_TIME_LOCAL_MASK = 1 << 2;
    private static final byte ORIGINATOR_ID_MASK = 1 << 3;
    private static final byte ENTRY_TIME_MASK = 1 << 4;
    private static final byte ENTRY_TIME_LOCAL_MASK = 1 << 5;
    private static final byte CONTACT_USER_ID_MASK = 1 << 6;

    /**
     * Masks for the third flag byte.
     */
    private static final byte CONTACT_NAME_MASK = 1 << 0;
    private static final byte CONTACT_PHONE_MASK = 1 << 1;
    private static final byte CONTACT_ALT_PHONE_MASK = 1 << 2;
    private static final byte MEMO_MASK = 1 << 3;
    private static final byte ACCEPTED_BY_MASK = 1 << 4;
    private static final byte ASSIGNED_BY_MASK = 1 << 5;
    private static final byte ON_BEHALF_OF_CLIENT_ID_MASK = 1 << 6;

    /**
     * Masks for the fourth flag byte.
     */
    private static final byte LAST_USER_ID_MASK = 1 << 0;
    private static final byte TIME_STAMP_MASK = 1 << 1;
    private static final byte STATUS_LOCATION_MASK = 1 << 2;
    private static final byte PARENT_ORDER_ID_MASK = 1 << 3;
    private static final byte CHILD_ORDER_ID_MASK = 1 << 4;
    private static final byte CLIENT_NAME_MASK = 1 << 5;
    private static final byte ON_BEHALF_OF_CLIENT_NAME_MASK = 1 << 6;

    /**
     * The fifth flag byte carries only this bit, which says a leg count and leg records follow.
     */
    private static final byte LEGS_MASK = 1 << 0;

    private String orderId;
    private String clientId;
    private String boTimezone;
    private Date boStartTimeAsGMT;
    private Date boStartTimeAsLocal;
    private Date boEndTimeAsGMT;
    private Date boEndTimeAsLocal;
    private String expirationTimezone;
    private Date expirationTimeAsGMT;
    private Date expirationTimeAsLocal;
    private String originatorId;
    private Date entryTime;
    private Date entryTimeLocal;
    private String contactUserId;
    private String contactName;
    private String contactPhone;
    private String contactAltPhone;
    private String memo;
    private String acceptedBy;
    private String assignedBy;
    private String lastUserId;
    private String onBehalfOfClientId;
    private String parentOrderId;
    private String childOrderId;
    private Date timeStamp;
    private String statusLocation;
    private boolean blackedOut;
    /**
     * Raw Vector whose elements getLeg and getLegs cast to OrderLegLite; readExternal appends
     * DefaultOrderLegLite instances to it.
     */
    private Vector legs;
    private boolean createBTB;
    private int matchType;
    private int orderType;
    private int orderStatus;
    private String clientName;
    private String onBehalfOfClientName;
    /**
     * Serialized as the last boolean of the fixed tail.
     */
    protected boolean riskSite;

    /**
     * Starts with an empty legs vector, because readExternal appends decoded legs with addElement
     * and needs a non-null vector.
     */
    public DefaultOrderLite()
    {
        this.legs = new Vector();
    }

    /**
     * Stores every argument as given, including the legs Vector, so the caller and this order
     * share that vector. Unlike readExternal, it does not call setParentOrder on the legs.
     */
    public DefaultOrderLite(String orderId, String clientId, String boTimezone,
            Date boStartTimeAsGMT, Date boStartTimeAsLocal,
            Date boEndTimeAsGMT, Date boEndTimeAsLocal,
            String expirationTimezone, Date expirationTimeAsGMT,
            Date expirationTimeAsLocal, String originatorId, Date entryTime,
            Date entryTimeLocal, String contactUserId, String contactName,
            String contactPhone, String contactAltPhone, String memo,
            String acceptedBy, String assignedBy, String lastUserId,
            Date timeStamp, String statusLocation, boolean blackedOut,
            boolean createBTB, int matchType, int orderType, int orderStatus,
            String onBehalfOfClientId, String parentOrderId,
            String childOrderId, boolean riskSite, String clientName,
            String onBehalfOfClientName, Vector legs)
    {
        super();
        this.orderId = orderId;
        this.clientId = clientId;
        this.boTimezone = boTimezone;
        this.boStartTimeAsGMT = boStartTimeAsGMT;
        this.boStartTimeAsLocal = boStartTimeAsLocal;
        this.boEndTimeAsGMT = boEndTimeAsGMT;
        this.boEndTimeAsLocal = boEndTimeAsLocal;
        this.expirationTimezone = expirationTimezone;
        this.expirationTimeAsGMT = expirationTimeAsGMT;
        this.expirationTimeAsLocal = expirationTimeAsLocal;
        this.originatorId = originatorId;
        this.entryTime = entryTime;
        this.entryTimeLocal = entryTimeLocal;
        this.contactUserId = contactUserId;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactAltPhone = contactAltPhone;
        this.memo = memo;
        this.acceptedBy = acceptedBy;
        this.assignedBy = assignedBy;
        this.lastUserId = lastUserId;
        this.timeStamp = timeStamp;
        this.statusLocation = statusLocation;
        this.blackedOut = blackedOut;
        this.createBTB = createBTB;
        this.matchType = matchType;
        this.orderType = orderType;
        this.orderStatus = orderStatus;
        this.onBehalfOfClientId = onBehalfOfClientId;
        this.parentOrderId = parentOrderId;
        this.childOrderId = childOrderId;
        this.riskSite = riskSite;
        this.clientName = clientName;
        this.onBehalfOfClientName = onBehalfOfClientName;
        this.legs = legs;
    }

    public String getOrderId()
    {
        return this.orderId;
    }

    public String getClientId()
    {
        return this.clientId;
    }

    public int getOrderType()
    {
        return this.orderType;
    }

    public int getMatchType()
    {
        return this.matchType;
    }

    public String getBoTimezone()
    {
        return this.boTimezone;
    }

    public Date getBoEndTimeAsGMT()
    {
        return this.boEndTimeAsGMT;
    }

    public Date getBoEndTimeAsLocal()
    {
        return this.boEndTimeAsLocal;
    }

    public Date getBoStartTimeAsGMT()
    {
        return this.boStartTimeAsGMT;
    }

    public Date getBoStartTimeAsLocal()
    {
        return this.boStartTimeAsLocal;
    }

    public String getExpirationTimezone()
    {
        return this.expirationTimezone;
    }

    public Date getExpirationTimeAsGMT()
    {
        return this.expirationTimeAsGMT;
    }

    public Date getExpirationTimeAsLocal()
    {
        return this.expirationTimeAsLocal;
    }

    public String getOriginatorId()
    {
        return this.originatorId;
    }

    public Date getEntryTime()
    {
        return this.entryTime;
    }

    public String getContactUserId()
    {
        return this.contactUserId;
    }

    public String getContactName()
    {
        return this.contactName;
    }

    public String getContactPhone()
    {
        return this.contactPhone;
    }

    public String getContactAltPhone()
    {
        return this.contactAltPhone;
    }

    public String getMemo()
    {
        return this.memo;
    }

    @Override
    public boolean getCreateBTB()
    {
        return this.createBTB;
    }

    @Override
    public int getNumLegs()
    {
        return this.legs.size();
    }

    @Override
    public OrderLegLite getLeg(int i)
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException when i is outside 0 to
        // getNumLegs() - 1, and the cast fails if an element is not an OrderLegLite.
        return (OrderLegLite) this.legs.elementAt(i);
    }

    @Override
    public String getAcceptedBy()
    {
        return this.acceptedBy;
    }

    @Override
    public Date getEntryTimeLocal()
    {
        return this.entryTimeLocal;
    }

    @Override
    public String getLastUserId()
    {
        return this.lastUserId;
    }

    @Override
    public Date getTimeStamp()
    {
        return this.timeStamp;
    }

    @Override
    public String getAssignedBy()
    {
        return this.assignedBy;
    }

    @Override
    public String getStatusLocation()
    {
        return this.statusLocation;
    }

    public boolean isBlackedOut()
    {
        return this.blackedOut;
    }

    @Override
    public int getOrderStatus()
    {
        return this.orderStatus;
    }

    @Override
    public String getOnBehalfOfClientId()
    {
        return this.onBehalfOfClientId;
    }

    @Override
    public String getParentOrderId()
    {
        return this.parentOrderId;
    }

    @Override
    public String getChildOrderId()
    {
        return this.childOrderId;
    }

    @Override
    public boolean isRiskSite()
    {
        return this.riskSite;
    }

    @Override
    public String getClientName()
    {
        return this.clientName;
    }

    @Override
    public String getOnBehalfOfClientName()
    {
        return this.onBehalfOfClientName;
    }

    @Override
    public boolean isRoutedAbove()
    {
        // True only when parentOrderId is non-null and non-empty. An empty string gives false
        // here, even though writeExternal still sends it with its flag set.
        boolean b = false;
        if ((this.parentOrderId != null) && (this.parentOrderId.length() > 0))
        {
            b = true;
        }

        return b;
    }

    @Override
    public boolean isEucOrder()
    {
        // Tests only for null, so an empty onBehalfOfClientId counts as present and gives false.
        // The routing checks treat empty strings differently.
        return this.onBehalfOfClientId == null;
    }

    @Override
    public boolean isRoutedFromBelow()
    {
        // Same rule as isRoutedAbove, applied to childOrderId: null or "" gives false.
        boolean b = false;
        if ((this.childOrderId != null) && (this.childOrderId.length() > 0))
        {
            b = true;
        }

        return b;
    }

    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public void setOrderId(String id)
    {
        orderId = id;
    }

    public void setRiskSite(boolean riskSite)
    {
        this.riskSite = riskSite;
    }

    public String toString()
    {
        // Null fields appear as the text "null", because StringBuffer.append(String) writes that
        // for a null reference. The order type is shown by name and the match type as its raw int.
        StringBuffer sb = new StringBuffer("Order: ");
        sb.append(this.orderId).append(" ");
        sb.append(this.clientId).append(" ");
        sb.append(getOrderTypeString()).append(" ");
        sb.append(this.originatorId).append(" ");
        sb.append(this.matchType).append(" ");
        sb.append(this.onBehalfOfClientId).append(" ");
        sb.append(this.parentOrderId).append(" ");
        sb.append(this.childOrderId);
        return sb.toString();
    }

    public String getOrderTypeString()
    {
        // Maps the order type codes 0 to 6 and 9 to short names. For example, orderType 5 returns
        // "OCO". The values 7, 8 and any other code fall through to "Error.".
        switch (orderType)
        {
        case 1:
            return "STOPLS";
        case 0:
            return "CALL";
        case 4:
            return "DLOOP";
        case 5:
            return "OCO";
        case 3:
            return "IFDSMP";
        case 6:
            return "IFDOCO";
        case 2:
            return "TAKEPR";
        case 9:
            return "LOOP";
        }
        return "Error.";
    }

    public boolean hasOneTouchLeg()
    {
        // Scans the legs in order and stops at the first leg whose type is 'O'. With no legs the
        // loop never runs and the result is false.
        boolean hasOneTouch = false;
        for (int i = 0; i < getNumLegs(); i++)
        {
            if (getLeg(i).getLegType() == 'O')
            {
                hasOneTouch = true;
                break;
            }
        }
        return hasOneTouch;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException
    {
        // Five presence-flag bytes precede the optional fields
        byte orderId1 = in.readByte();
        byte orderId2 = in.readByte();
        byte orderId3 = in.readByte();
        byte orderId4 = in.readByte();
        byte orderId5 = in.readByte();

        // Flags are tested in the same byte and bit order in which writeExternal set them. The
        // values carry no tags, so the reads must follow the write order exactly. A field whose
        // bit is clear is not read and keeps its current value, which is null on a fresh instance.
        if ((orderId1 & ORDER_ID_MASK) == ORDER_ID_MASK)
        {
            this.orderId = in.readUTF();
        }

        if ((orderId1 & CLIENT_ID_MASK) == CLIENT_ID_MASK)
        {
            this.clientId = in.readUTF();
        }

        if ((orderId1 & BO_TIME_ZONE_MASK) == BO_TIME_ZONE_MASK)
        {
            this.boTimezone = in.readUTF();
        }

        if ((orderId1 & BO_START_TIME_GMT_MASK) == BO_START_TIME_GMT_MASK)
        {
            // Dates travel as epoch milliseconds from Date.getTime, so they come back with
            // millisecond precision.
            this.boStartTimeAsGMT = new Date(in.readLong());
        }

        if ((orderId1 & BO_START_TIME_LOCAL_MASK) == BO_START_TIME_LOCAL_MASK)
        {
            this.boStartTimeAsLocal = new Date(in.readLong());
        }

        if ((orderId1 & BO_END_TIME_GMT_MASK) == BO_END_TIME_GMT_MASK)
        {
            this.boEndTimeAsGMT = new Date(in.readLong());
        }

        if ((orderId1 & BO_END_TIME_LOCAL_MASK) == BO_END_TIME_LOCAL_MASK)
        {
            this.boEndTimeAsLocal = new Date(in.readLong());
        }

        if ((orderId2 & EXPIRATION_TIMEZONE_MASK) == EXPIRATION_TIMEZONE_MASK)
        {
            this.expirationTimezone = in.readUTF();
        }

        if ((orderId2 & EXPIRATION_TIME_GMT_MASK) == EXPIRATION_TIME_GMT_MASK)
        {
            this.expirationTimeAsGMT = new Date(in.readLong());
        }

        if ((orderId2 & EXPIRATION_TIME_LOCAL_MASK) == EXPIRATION_TIME_LOCAL_MASK)
        {
            this.expirationTimeAsLocal = new Date(in.readLong());
        }

        if ((orderId2 & ORIGINATOR_ID_MASK) == ORIGINATOR_ID_MASK)
        {
            this.originatorId = in.readUTF();
        }

        if ((orderId2 & ENTRY_TIME_MASK) == ENTRY_TIME_MASK)
        {
            this.entryTime = new Date(in.readLong());
        }

        if ((orderId2 & ENTRY_TIME_LOCAL_MASK) == ENTRY_TIME_LOCAL_MASK)
        {
            this.entryTimeLocal = new Date(in.readLong());
        }

        if ((orderId2 & CONTACT_USER_ID_MASK) == CONTACT_USER_ID_MASK)
        {
            this.contactUserId = in.readUTF();
        }

        if ((orderId3 & CONTACT_NAME_MASK) == CONTACT_NAME_MASK)
        {
            this.contactName = in.readUTF();
        }

        if ((orderId3 & CONTACT_PHONE_MASK) == CONTACT_PHONE_MASK)
        {
            this.contactPhone = in.readUTF();
        }

        if ((orderId3 & CONTACT_ALT_PHONE_MASK) == CONTACT_ALT_PHONE_MASK)
        {
            this.contactAltPhone = in.readUTF();
        }

        if ((orderId3 & MEMO_MASK) == MEMO_MASK)
        {
            this.memo = in.readUTF();
        }

        if ((orderId3 & ACCEPTED_BY_MASK) == ACCEPTED_BY_MASK)
        {
            this.acceptedBy = in.readUTF();
        }

        if ((orderId3 & ASSIGNED_BY_MASK) == ASSIGNED_BY_MASK)
        {
            this.assignedBy = in.readUTF();
        }

        if ((orderId3 & ON_BEHALF_OF_CLIENT_ID_MASK) == ON_BEHALF_OF_CLIENT_ID_MASK)
        {
            this.onBehalfOfClientId = in.readUTF();
        }

        if ((orderId4 & LAST_USER_ID_MASK) == LAST_USER_ID_MASK)
        {
            this.lastUserId = in.readUTF();
        }

        if ((orderId4 & TIME_STAMP_MASK) == TIME_STAMP_MASK)
        {
            this.timeStamp = new Date(in.readLong());
        }

        if ((orderId4 & STATUS_LOCATION_MASK) == STATUS_LOCATION_MASK)
        {
            this.statusLocation = in.readUTF();
        }

        if ((orderId4 & PARENT_ORDER_ID_MASK) == PARENT_ORDER_ID_MASK)
        {
            this.parentOrderId = in.readUTF();
        }

        if ((orderId4 & CHILD_ORDER_ID_MASK) == CHILD_ORDER_ID_MASK)
        {
            this.childOrderId = in.readUTF();
        }

        if ((orderId4 & CLIENT_NAME_MASK) == CLIENT_NAME_MASK)
        {
            this.clientName = in.readUTF();
        }

        if ((orderId4 & ON_BEHALF_OF_CLIENT_NAME_MASK) == ON_BEHALF_OF_CLIENT_NAME_MASK)
        {
            this.onBehalfOfClientName = in.readUTF();
        }

        if ((orderId5 & LEGS_MASK) == LEGS_MASK)
        {
            // The leg count is read only when the fifth flag byte says legs follow. A count of 0
            // adds nothing.
            int numLegs = in.readInt();
            for (int i = 0; i < numLegs; ++i)
            {
                // Each leg decodes its own bytes from the same stream and is then linked back to
                // this order before being appended. Because legs are appended, reading into an
                // instance that already has legs adds to them.
                DefaultOrderLegLite to = new DefaultOrderLegLite();
                to.readExternal(in);
                to.setParentOrder(this);
                this.legs.addElement(to);
            }
        }

        // The tail is read unconditionally, as three ints then three booleans, in the same order
        // writeExternal writes them.
        this.matchType = in.readInt();
        this.orderType = in.readInt();
        this.orderStatus = in.readInt();
        this.blackedOut = in.readBoolean();
        this.createBTB = in.readBoolean();
        this.riskSite = in.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // All five flag bytes are written before any field value so the reader knows which values
        // follow. For example, if only orderId and boTimezone are set in this group, orderId1
        // becomes 1 | 4 = 5.
        byte orderId1 = 0;

        if (this.orderId != null)
        {
            orderId1 |= ORDER_ID_MASK;
        }

        if (this.clientId != null)
        {
            orderId1 |= CLIENT_ID_MASK;
        }

        if (this.boTimezone != null)
        {
            orderId1 |= BO_TIME_ZONE_MASK;
        }

        if (this.boStartTimeAsGMT != null)
        {
            orderId1 |= BO_START_TIME_GMT_MASK;
        }

        if (this.boStartTimeAsLocal != null)
        {
            orderId1 |= BO_START_TIME_LOCAL_MASK;
        }

        if (this.boEndTimeAsGMT != null)
        {
            orderId1 |= BO_END_TIME_GMT_MASK;
        }

        if (this.boEndTimeAsLocal != null)
        {
            orderId1 |= BO_END_TIME_LOCAL_MASK;
        }

        // writeByte writes the low eight bits; bit 7 of every flag byte stays 0 because no mask
        // uses it.
        out.writeByte(orderId1);

        byte orderId2 = 0;
        if (this.expirationTimezone != null)
        {
            orderId2 |= EXPIRATION_TIMEZONE_MASK;
        }

        if (this.expirationTimeAsGMT != null)
        {
            orderId2 |= EXPIRATION_TIME_GMT_MASK;
        }

        if (this.expirationTimeAsLocal != null)
        {
            orderId2 |= EXPIRATION_TIME_LOCAL_MASK;
        }

        if (this.originatorId != null)
        {
            orderId2 |= ORIGINATOR_ID_MASK;
        }

        if (this.entryTime != null)
        {
            orderId2 |= ENTRY_TIME_MASK;
        }

        if (this.entryTimeLocal != null)
        {
            orderId2 |= ENTRY_TIME_LOCAL_MASK;
        }

        if (this.contactUserId != null)
        {
            orderId2 |= CONTACT_USER_ID_MASK;
        }

        out.writeByte(orderId2);

        byte orderId3 = 0;
        if (this.contactName != null)
        {
            orderId3 |= CONTACT_NAME_MASK;
        }

        if (this.contactPhone != null)
        {
            orderId3 |= CONTACT_PHONE_MASK;
        }

        if (this.contactAltPhone != null)
        {
            orderId3 |= CONTACT_ALT_PHONE_MASK;
        }

        if (this.memo != null)
        {
            orderId3 |= MEMO_MASK;
        }

        if (this.acceptedBy != null)
        {
            orderId3 |= ACCEPTED_BY_MASK;
        }

        if (this.assignedBy != null)
        {
            orderId3 |= ASSIGNED_BY_MASK;
        }

        if (this.onBehalfOfClientId != null)
        {
            orderId3 |= ON_BEHALF_OF_CLIENT_ID_MASK;
        }

        out.writeByte(orderId3);

        byte orderId4 = 0;
        if (this.lastUserId != null)
        {
            orderId4 |= LAST_USER_ID_MASK;
        }

        if (this.timeStamp != null)
        {
            orderId4 |= TIME_STAMP_MASK;
        }

        if (this.statusLocation != null)
        {
            orderId4 |= STATUS_LOCATION_MASK;
        }

        if (this.parentOrderId != null)
        {
            orderId4 |= PARENT_ORDER_ID_MASK;
        }

        if (this.childOrderId != null)
        {
            orderId4 |= CHILD_ORDER_ID_MASK;
        }

        if (this.clientName != null)
        {
            orderId4 |= CLIENT_NAME_MASK;
        }

        if (this.onBehalfOfClientName != null)
        {
            orderId4 |= ON_BEHALF_OF_CLIENT_NAME_MASK;
        }

        out.writeByte(orderId4);

        byte orderId5 = 0;
        if (this.legs != null)
        {
            orderId5 |= LEGS_MASK;
        }

        out.writeByte(orderId5);

        // Values are written in the same order as their flag bits, skipping nulls. writeUTF writes
        // a length-prefixed modified UTF-8 string and throws UTFDataFormatException if the encoded
        // string is longer than 65535 bytes. Empty strings are written with their flag set, so
        // they read back as "" rather than null.
        if (this.orderId != null)
        {
            out.writeUTF(this.orderId);
        }

        if (this.clientId != null)
        {
            out.writeUTF(this.clientId);
        }

        if (this.boTimezone != null)
        {
            out.writeUTF(this.boTimezone);
        }

        if (this.boStartTimeAsGMT != null)
        {
            // Dates are written as the long returned by getTime; readExternal rebuilds them with
            // new Date(long).
            out.writeLong(this.boStartTimeAsGMT.getTime());
        }

        if (this.boStartTimeAsLocal != null)
        {
            out.writeLong(this.boStartTimeAsLocal.getTime());
        }

        if (this.boEndTimeAsGMT != null)
        {
            out.writeLong(this.boEndTimeAsGMT.getTime());
        }

        if (this.boEndTimeAsLocal != null)
        {
            out.writeLong(this.boEndTimeAsLocal.getTime());
        }

        if (this.expirationTimezone != null)
        {
            out.writeUTF(this.expirationTimezone);
        }

        if (this.expirationTimeAsGMT != null)
        {
            out.writeLong(this.expirationTimeAsGMT.getTime());
        }

        if (this.expirationTimeAsLocal != null)
        {
            out.writeLong(this.expirationTimeAsLocal.getTime());
        }

        if (this.originatorId != null)
        {
            out.writeUTF(this.originatorId);
        }

        if (this.entryTime != null)
        {
            out.writeLong(this.entryTime.getTime());
        }

        if (this.entryTimeLocal != null)
        {
            out.writeLong(this.entryTimeLocal.getTime());
        }

        if (this.contactUserId != null)
        {
            out.writeUTF(this.contactUserId);
        }

        if (this.contactName != null)
        {
            out.writeUTF(this.contactName);
        }

        if (this.contactPhone != null)
        {
            out.writeUTF(this.contactPhone);
        }

        if (this.contactAltPhone != null)
        {
            out.writeUTF(this.contactAltPhone);
        }

        if (this.memo != null)
        {
            out.writeUTF(this.memo);
        }

        if (this.acceptedBy != null)
        {
            out.writeUTF(this.acceptedBy);
        }

        if (this.assignedBy != null)
        {
            out.writeUTF(this.assignedBy);
        }

        if (this.onBehalfOfClientId != null)
        {
            out.writeUTF(this.onBehalfOfClientId);
        }

        if (this.lastUserId != null)
        {
            out.writeUTF(this.lastUserId);
        }

        if (this.timeStamp != null)
        {
            out.writeLong(this.timeStamp.getTime());
        }

        if (this.statusLocation != null)
        {
            out.writeUTF(this.statusLocation);
        }

        if (this.parentOrderId != null)
        {
            out.writeUTF(this.parentOrderId);
        }

        if (this.childOrderId != null)
        {
            out.writeUTF(this.childOrderId);
        }

        if (this.clientName != null)
        {
            out.writeUTF(this.clientName);
        }

        if (this.onBehalfOfClientName != null)
        {
            out.writeUTF(this.onBehalfOfClientName);
        }

        // The legs flag is set whenever the vector is non-null, even if it is empty. In that case
        // a count of 0 is written and the reader adds no legs.
        if (this.legs != null)
        {
            // The count must equal the number of leg records that follow. readExternal reads
            // exactly that many, each with DefaultOrderLegLite.readExternal, so each leg's
            // writeExternal output must be what that method reads.
            int numLegs = getNumLegs();
            out.writeInt(numLegs);

            for (int i = 0; i < getNumLegs(); ++i)
            {
                getLeg(i).writeExternal(out);
            }
        }

        // The fixed tail is always written, whatever the flags say, and must stay in step with the
        // last six reads in readExternal.
        out.writeInt(this.matchType);
        out.writeInt(this.orderType);
        out.writeInt(this.orderStatus);
        out.writeBoolean(this.blackedOut);
        out.writeBoolean(this.createBTB);
        out.writeBoolean(this.riskSite);
    }

    @Override
    public OrderLegLite[] getLegs()
    {
        // Returns a new array of the same length holding the same leg objects. Changing the array
        // does not touch the vector, but changing a leg does change this order's leg.
        OrderLegLite[] legsArray = new OrderLegLite[this.legs.size()];
        int size = this.legs.size();
        for (int i = 0; i < size; i++)
        {
            legsArray[i] = (OrderLegLite) this.legs.elementAt(i);
        }

        return legsArray;
    }

    @Override
    public Hashtable[] getColumnValues(String columnNames)
    {

        // Always returns a one-element array whose only table maps field names to values.
        Hashtable[] responses = new Hashtable[1];

        // Hashtable refuses null values, so any String or Date field put below that is null is
        // left out of the returned table.
        HashMap valueTable = new HashMap();

        valueTable.put("orderId", this.orderId);
        valueTable.put("clientId", this.clientId);
        valueTable.put("boTimezone", this.boTimezone);
        valueTable.put("boStartTimeAsGMT", this.boStartTimeAsGMT);
        valueTable.put("boStartTimeAsLocal", this.boStartTimeAsLocal);
        valueTable.put("boEndTimeAsGMT", this.boEndTimeAsGMT);
        valueTable.put("boEndTimeAsLocal", this.boEndTimeAsLocal);
        valueTable.put("expirationTimezone", this.expirationTimezone);
        valueTable.put("expirationTimeAsGMT", this.expirationTimeAsGMT);
        valueTable.put("expirationTimeAsLocal", this.expirationTimeAsLocal);
        valueTable.put("originatorId", this.originatorId);
        valueTable.put("entryTime", this.entryTime);
        valueTable.put("entryTimeLocal", this.entryTimeLocal);
        valueTable.put("contactUserId", this.contactUserId);
        valueTable.put("contactName", this.contactName);
        valueTable.put("contactPhone", this.contactPhone);
        valueTable.put("contactAltPhone", this.contactAltPhone);
        valueTable.put("memo", this.memo);
        valueTable.put("acceptedBy", this.acceptedBy);
        valueTable.put("assignedBy", this.assignedBy);
        valueTable.put("lastUserId", this.lastUserId);
        valueTable.put("onBehalfOfClientId", this.onBehalfOfClientId);
        valueTable.put("parentOrderId", this.parentOrderId);
        valueTable.put("childOrderId", this.childOrderId);
        valueTable.put("timeStamp", this.timeStamp);
        valueTable.put("statusLocation", this.statusLocation);
        // Booleans go in as "true" or "false" strings. The three int codes are passed through
        // OrderUtilities rather than stored as numbers.
        valueTable.put("blackedOut", String.valueOf(this.blackedOut));
        valueTable.put("createBTB", String.valueOf(this.createBTB));
        valueTable.put("matchType",
                OrderUtilities.getGuiStringFromMatchType(this.matchType));
        valueTable.put("orderType",
                OrderUtilities.getGuiStringFromOrderType(this.orderType));
        valueTable.put("orderStatus", OrderUtilities.getOrderStatusString(this.orderStatus));
        valueTable.put("clientName", this.clientName);
        valueTable.put("onBehalfOfClientName", this.onBehalfOfClientName);
        valueTable.put("riskSite", String.valueOf(this.riskSite));

        // Removing through the values() view deletes every mapping whose value is null. This
        // covers null fields and any null returned by OrderUtilities. Without this step, the
        // Hashtable constructor below would throw NullPointerException at the first null value.
        valueTable.values().removeAll(Collections.singleton(null));
        responses[0] = new Hashtable(valueTable);
        return responses;
    }

    @Override
    public String getRowState()
    {
        // Always returns the empty string.
        return ("");
    }

    @Override
    public Hashtable getRowAttributes(String i_sColumnNames)
    {
        // The table has the single key "RETVAL" mapped to orderId. Hashtable.put throws
        // NullPointerException when orderId is null, so orderId must be set before this is called.
        Hashtable valueTable = new Hashtable();
        valueTable.put("RETVAL", this.orderId);
        return (valueTable);
    }

}
