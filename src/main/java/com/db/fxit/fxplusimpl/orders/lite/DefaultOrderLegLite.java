/*
 * Holds one leg of an order (amounts, rates, status codes) and a reference to its parent
 * OrderLite, and turns it into blotter rows. Externalization writes two flag bytes marking which
 * nullable strings and dates are present. Those present fields follow in flag-bit order, then the
 * fixed primitive fields, then the parent object. getColumnValues, getRowState and the
 * customer-name lookup read the parent, so it must be set first through setParentOrder or
 * readExternal. They also expect displayStatus to be non-null. Currency amounts are converted with
 * the dealt rate once the status is EXECUTED and with the target rate otherwise.
 */
package com.db.fxit.fxplusimpl.orders.lite;

import com.db.fxit.fxplusimpl.orders.OrderUtilities;
import com.db.fxplus.orders.lite.OrderLegLite;
import com.db.fxplus.orders.lite.OrderLite;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceBundleManager;
import com.db.tradingplus.common.util.Format;
import com.db.tradingplus.common.util.Utilities;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Hashtable;

public class DefaultOrderLegLite implements OrderLegLite {
    private static final long serialVersionUID = 1L;

    /**
     * Row-state names returned by getRowState. CANCELLED, EXECUTED and EXPIRED double as
     * displayStatus values it compares against.
     */
    private static final String PENDING_ACTIVE = "PENDING_ACTIVE";
    private static final String PENDING_INACTIVE = "PENDING_INACTIVE";

    private static final String ACCEPTED_SELF_ACTIVE = "ACCEPTED_SELF_ACTIVE";
    private static final String ACCEPTED_INACTIVE = "ACCEPTED_INACTIVE";

    private static final String ACCEPTED_AUTO_ACTIVE = "ACCEPTED_AUTO_ACTIVE";
    private static final String ACCEPTED_AUTO_INACTIVE = "ACCEPTED_AUTO_INACTIVE";

    private static final String ACCEPTED_MANUAL_ACTIVE = "ACCEPTED_MANUAL_ACTIVE";
    private static final String ACCEPTED_MANUAL_INACTIVE = "ACCEPTED_MANUAL_INACTIVE";

    private static final String CANCELLED = "CANCELLED";
    private static final String EXECUTED = "EXECUTED";
    private static final String EXPIRED = "EXPIRED";
    private static final String FAILED = "FAILED";

    private static final String UNKNOWN = "UNKNOWN";


    /*
    ***********************************************************************************

            PRIVATE MEMBERS

    ***********************************************************************************
    */
    private static final String ASSOCIATED_BLOTTER = "fxOrderMonitor";

    /**
     * Bits of the first flag byte. A set bit means the matching nullable field follows in the
     * stream. Each mask has a distinct bit, so all seven fit in one byte.
     */
    private static final byte PARENT_ID_MASK = 0x01;
    private static final byte CCY_PAIR_MASK = 0x02;
    private static final byte VALUE_DATE_MASK = 0x04;
    private static final byte EXECUTED_BY_MASK = 0x08;
    private static final byte DISPLAY_STATUS_MASK = 0x10;
    private static final byte LAST_USER_ID_MASK =           0x20;
    private static final byte TIME_STAMP_MASK = 0x40;

    /**
     * Bits of the second flag byte. These reuse the low bit values because they live in a separate
     * byte from the masks above.
     */
    private static final byte FAILED_REASON_MASK     = 0x01;
    private static final byte WATCHED_BY_MASK        = 0x02;
    private static final byte RISK_PORTFOLIO_MASK    = 0x04;

    private String                      parentId;
    private String  ccyPair;
    private Date    valueDate;
    private String                      executedBy;
    private double  amount;
    private char    amountSide;
    private double  originalAmount;
    private char    buySell;
    private String  displayStatus;
    private double  targetRate, dealtRate;
    private boolean active;
    private int     legNum;
    private int     origLegNum;
    private char    legType;
    private int     legStatus;
    private int     ccy1AmountDecimals, ccy2AmountDecimals;
    private String                        watchedBy;
    private String  lastUserId;
    private Date    timeStamp;
    private int     rateDecimals;
    private int     tickSize;
    private boolean failedOrderFlag;
    private String                      failedOrderReason;
    private String  riskPortfolio;

    /**
     * Not set by any constructor. Callers must supply it via setParentOrder, or it arrives through
     * readExternal, before row or column methods run.
     */
    private OrderLite                     parentOrder;

    /****************************************************************************
     *
     *           CONSTRUCTORS
     *
     ****************************************************************************/
    public DefaultOrderLegLite(){};

    public DefaultOrderLegLite(int legNum)
    {
        this.legNum = legNum;
    }


    public DefaultOrderLegLite(String parentId, String ccyPair, Date valueDate, String executedBy, double amount,
                               char amountSide, double originalAmount, char buySell, String displayStatus, double targetRate,
                               double dealtRate, boolean active, int legNum, int origLegNum, char legType, int legStatus,
                               String lastUserId, Date timeStamp, int ccy1AmountDecimals, int ccy2AmountDecimals,
                               int rateDecimals, int tickSize, boolean failedOrderFlag, String  failedOrderReason, String watchedBy, String riskPortfolio)
    {
        this.parentId = parentId;
        this.ccyPair = ccyPair;
        this.valueDate = valueDate;
        this.executedBy = executedBy;
        this.amount = amount;
        this.amountSide = amountSide;
        this.originalAmount = originalAmount;
        this.buySell = buySell;
        this.displayStatus = displayStatus;
        this.targetRate = targetRate;
        this.dealtRate = dealtRate;
        this.active = active;
        this.legNum = legNum;
        this.origLegNum = origLegNum;
        this.legType = legType;
        this.legStatus = legStatus;
        this.ccy1AmountDecimals = ccy1AmountDecimals;
        this.ccy2AmountDecimals = ccy2AmountDecimals;
        this.lastUserId = lastUserId;
        this.timeStamp = timeStamp;
        this.rateDecimals = rateDecimals;
        this.tickSize = tickSize;
        this.failedOrderFlag     = failedOrderFlag;
        this.failedOrderReason = failedOrderReason;
        this.watchedBy = watchedBy;
        this.riskPortfolio       = riskPortfolio;

    }
    /****************************************************************************
     *
     *           INTERFACE OrderLegLite METHODS
     *
     ****************************************************************************/
    public String getParentOrderId()
    {
        return parentId;
    }

    public int getLegNum()
    {
        return legNum;
    }

    public int getOrigLegNum()
    {
        return origLegNum;
    }

    /**
     * Joins parent id and leg number with a colon, e.g. parent "A1" and leg 2 give "A1:2". A null
     * parent id yields "null:2".
     */
    public String   getLegId()
    {
        return parentId + ":" + legNum;
    }

    public String getCcyPair()
    {
        return ccyPair;
    }

    public double getAmount()
    {
        return amount;
    }

    public char getAmountSide()
    {
        return amountSide;
    }

    public double getOriginalAmount()
    {
        return originalAmount;
    }

    public Date getValueDate()
    {
        return valueDate;
    }

    public char getBuySell()
    {
        return buySell;
    }

    public String getDisplayStatus()
    {
        return displayStatus;
    }

    public double getTargetRate()
    {
        return targetRate;
    }

    public double getDealtRate()
    {
        return dealtRate;
    }

    public String getExecutedBy()
    {
        return executedBy;
    }

    public boolean  isActive()
    {
        return active;
    }

    public char getLegType()
    {
        return legType;
    }

    public int getLegStatus()
    {
        return legStatus;
    }

    public int getCcy1AmountDecimals()
    {
        return ccy1AmountDecimals;
    }

    public int getCcy2AmountDecimals()
    {
        return ccy2AmountDecimals;
    }

    public String getWatchedBy()
    {
        return watchedBy;
    }

    public String getLastUserId()
    {
        return lastUserId;
    }

    public Date getTimeStamp()
    {
        return timeStamp;
    }

    public int getRateDecimals()
    {
        return rateDecimals;
    }

    public int getTickSize()
    {
        return tickSize;
    }

    public boolean getFailedOrderFlag()
    {
        return failedOrderFlag;
    }

    public String getFailedOrderReason()
    {
        return failedOrderReason;
    }

    public String getRiskPortfolio()
    {
        return riskPortfolio;
    }

    public boolean  isModifiable()
    {
        // Only legStatus 0 or 1 counts as modifiable; every other value does not.
        return legStatus == 0
                || legStatus == 1;
    }

    public boolean  isExecutable()
    {
        // A leg is executable only when it is both modifiable and flagged active.
        return isModifiable() && isActive();
    }


    public OrderLite getParentOrder()
    {
        return parentOrder;
    }

    public void setParentOrder(OrderLite orderLite)
    {
        parentOrder = orderLite;
    }

    /**
           * Return just the order leg type as Call, Stop / Loss etc - the prefix of the typ string
                */
    public  String  getLegTypeString()
    {
        // Maps the leg type character to a display prefix. Any character other than S, T, C or O
        // yields "ERROR".
        if(getLegType()=='S'){return "STOPLS";}
        if(getLegType()=='T'){return "TAKEPR";}
        if(getLegType()=='C'){return "CALL";}
        if(getLegType()=='O'){return "OT";}

        return "ERROR";
    }
    /*************************************************************************
     * <p><strong>readExternal</strong></p>
     *
     * <p>External method to externalise OrderLeg</p>
     *
     * @param o
     *
     * @exception IOException
     * @exception ClassNotFoundException
     ******************************************************************************/
    public void readExternal(ObjectInput o) throws IOException, ClassNotFoundException
    {
        // Both flag bytes are read before any field, mirroring writeExternal. Fields whose bit is
        // clear are not assigned and keep their current values.
        byte flagByte = o.readByte();
        byte flagByte2 = o.readByte();

        if ((flagByte & PARENT_ID_MASK) == PARENT_ID_MASK) {
            this.parentId = o.readUTF();
        }

        if ((flagByte & CCY_PAIR_MASK) == CCY_PAIR_MASK) {
            this.ccyPair = o.readUTF();
        }

        if ((flagByte & VALUE_DATE_MASK) == VALUE_DATE_MASK) {
            this.valueDate = new Date(o.readLong());
        }

        if ((flagByte & EXECUTED_BY_MASK) == EXECUTED_BY_MASK) {
            this.executedBy = o.readUTF();
        }


        if ((flagByte & DISPLAY_STATUS_MASK) == DISPLAY_STATUS_MASK) {
            this.displayStatus = o.readUTF();
        }

        if ((flagByte & LAST_USER_ID_MASK) == LAST_USER_ID_MASK) {
            this.lastUserId = o.readUTF();
        }

        if ((flagByte & TIME_STAMP_MASK) == TIME_STAMP_MASK) {
            this.timeStamp = new Date(o.readLong());
        }

        // Second-byte fields are read after all first-byte fields, matching the write order.
        if ((flagByte2 & FAILED_REASON_MASK) == FAILED_REASON_MASK)
        {
            this.failedOrderReason = o.readUTF();
        }

        if ((flagByte2 & WATCHED_BY_MASK) == WATCHED_BY_MASK) {
            this.watchedBy = o.readUTF();
        }

        if ((flagByte2 & RISK_PORTFOLIO_MASK) == RISK_PORTFOLIO_MASK)
        {
            this.riskPortfolio = o.readUTF();
        }

        // The primitive fields are always present and must stay in exactly the order writeExternal
        // emits them.
        this.amount = o.readDouble();
        this.amountSide = o.readChar();
        this.originalAmount = o.readDouble();
        this.buySell = o.readChar();
        this.targetRate = o.readDouble();
        this.dealtRate = o.readDouble();
        this.active = o.readBoolean();
        this.legNum = o.readInt();
        this.origLegNum = o.readInt();
        this.legType = o.readChar();
        this.legStatus = o.readInt();
        this.ccy1AmountDecimals = o.readInt();
        this.ccy2AmountDecimals = o.readInt();
        this.rateDecimals = o.readInt();
        this.tickSize = o.readInt();
        this.failedOrderFlag = o.readBoolean();


        // The parent comes last as a full object; a null written by writeObject reads back as
        // null.
        this.parentOrder = (OrderLite)o.readObject();

    }

    /*************************************************************************
     * <p><strong>writeExternal</strong></p>
     *
     * <p>External method to externalise OrderLeg</p>
     *
     * @param o
     *
     * @exception IOException
     ******************************************************************************/
    public void writeExternal(ObjectOutput o) throws IOException
    {
        // A flag bit is set for each non-null optional field so the reader can tell which values
        // follow.
        byte flagByte = (byte)0;

        if (parentId != null) {
            flagByte |= PARENT_ID_MASK;
        }

        if (ccyPair != null) {
            flagByte |= CCY_PAIR_MASK;
        }

        if (valueDate != null) {
            flagByte |= VALUE_DATE_MASK;
        }

        if (executedBy != null) {
            flagByte |= EXECUTED_BY_MASK;
        }

        if (displayStatus != null) {
            flagByte |= DISPLAY_STATUS_MASK;
        }

        if (lastUserId != null) {
            flagByte |= LAST_USER_ID_MASK;
        }

        if (timeStamp != null) {
            flagByte |= TIME_STAMP_MASK;
        }

        o.writeByte(flagByte);

        // The second byte covers optional fields added beyond the seven bits used in the first.
        byte flagByte2 = (byte)0;

        if(failedOrderReason != null)
        {
            flagByte2 |= FAILED_REASON_MASK;
        }

        if(watchedBy != null)
        {
            flagByte2 |= WATCHED_BY_MASK;
        }

        if(riskPortfolio != null)
        {
            flagByte2 |= RISK_PORTFOLIO_MASK;
        }

        o.writeByte(flagByte2);

        // Values are written in the same order as the flag bits so readExternal can consume them
        // in sequence.
        if (parentId != null) {
            o.writeUTF(parentId);
        }

        if (ccyPair != null) {
            o.writeUTF(ccyPair);
        }

        if (valueDate != null) {
            o.writeLong(valueDate.getTime());
        }

        if (executedBy != null) {
            o.writeUTF(executedBy);
        }

        if (displayStatus != null) {
            o.writeUTF(displayStatus);
        }

        if (lastUserId != null) {
            o.writeUTF(lastUserId);
        }

        if (timeStamp != null) {
            o.writeLong(timeStamp.getTime());
        }

        if (failedOrderReason != null)
        {
            o.writeUTF(failedOrderReason);
        }

        if (watchedBy != null)
        {
            o.writeUTF(watchedBy);
        }

        if (riskPortfolio != null) {
            o.writeUTF(riskPortfolio);
        }

        // Fixed-width fields are written unconditionally after the optional ones.
        o.writeDouble(amount);
        o.writeChar(amountSide);
        o.writeDouble(originalAmount);
        o.writeChar(buySell);
        o.writeDouble(targetRate);
        o.writeDouble(dealtRate);
        o.writeBoolean(active);
        o.writeInt(legNum);
        o.writeInt(origLegNum);
        o.writeChar(legType);
        o.writeInt(legStatus);
        o.writeInt(ccy1AmountDecimals);
        o.writeInt(ccy2AmountDecimals);
        o.writeInt(rateDecimals);
        o.writeInt(tickSize);
        o.writeBoolean(failedOrderFlag);
        // The parent order is serialized with each leg, so the leg carries the parent data the row
        // methods read.
        o.writeObject(parentOrder);
    }

    public String toString()
    {
        return      "OrderLeg: legNum " + legNum + " " +
                "origLegNum " + origLegNum + " " +
                "buySell " + buySell + " " +
                "ccyPair " + ccyPair + " " +
                "targetRate " + targetRate + " " +
                "amount + " + amount + " " +
                "dealtRate " + dealtRate + " " +
                "legType " + legType + " " +
                "legStatus " + legStatus + " " +
                "ccy1AmountDecimals " + ccy1AmountDecimals + " " +
                "ccy2AmountDecimals " + ccy2AmountDecimals + " " +
                "watchedBy " + watchedBy + " " +
                "rateDecimals " + rateDecimals + " " +
                "tickSize " + tickSize + " " +
                "failedOrderFlag " + failedOrderFlag + " " +
                "failedOrderReason " + failedOrderReason + " " +
                "watchedBy " + watchedBy + " " +
                "riskPortfolio "+ riskPortfolio;
    }

    /**
     * When the on-behalf-of client id equals the client id, the on-behalf-of name is used;
     * otherwise the client name. A null name becomes an empty string.
     */
    private String getOrderCutomerName() {
        OrderLite order = getParentOrder();

        String customerName = "";

        if (order.getOnBehalfOfClientId() != null
                && order.getOnBehalfOfClientId().equals(order.getClientId())) {
            customerName = Format.replaceNullWithBlankString(order.getOnBehalfOfClientName());
        } else {
            customerName = Format.replaceNullWithBlankString(order.getClientName());
        }

        return customerName;
    }

    /*************************************************************************
     * <p><strong>getColumnValues</strong></p>
     *
     * <p>Convert order to blotter data format</p>
     *
     * @returns Array of Hashtables of Strings
     ******************************************************************************/
    public Hashtable[] getColumnValues(String columnSet) {
        // Builds one blotter row of display strings from this leg and its parent. Each value
        // passes through replaceBlankStringWithHyphen, so empty fields show as a hyphen. The
        // columnSet argument is not consulted.
        String    ccy1AmountString = "";
        String    ccy2AmountString = "";
        String    dealtRateString  = "";
        String    orderRateString  = "";
        double    orderRate =        0.00;

        /* Set order rate */
        if(getDisplayStatus().compareTo(EXECUTED) == 0 ){
            // Executed legs convert amounts at the dealt rate, others at the target rate.
            // compareTo here requires displayStatus to be non-null.
            orderRate =  getDealtRate();
        } else {
            orderRate =  getTargetRate();
        }

        /* calculate order amounts & rates depending amountSide */
        if (getAmountSide() == 'L') {
            /* amount is for Ccy1 */
            ccy1AmountString = Format.formatDouble(getAmount(), getCcy1AmountDecimals());
            // Amount side 'L' means the amount is in ccy1, so ccy2 = amount × rate. For example,
            // 1,000,000 at 1.25 gives 1,250,000, formatted to ccy2 decimals.
            ccy2AmountString = Format.formatDouble((getAmount() * orderRate), getCcy2AmountDecimals());
        } else {
            /* amount is for Ccy2 */
            ccy2AmountString = Format.formatDouble(getAmount(), getCcy2AmountDecimals());
            // Otherwise the amount is in ccy2 and ccy1 = amount ÷ rate, e.g. 1,250,000 ÷ 1.25 =
            // 1,000,000. With a rate of 0, double division gives Infinity rather than an
            // exception.
            ccy1AmountString = Format.formatDouble((getAmount()/ orderRate), getCcy1AmountDecimals());
        }

        /* only set the dealt rate if its not equal to 0  */
        if (getDealtRate() != 0){
            // A zero dealt rate leaves the string empty, which later shows as a hyphen.
            dealtRateString = Format.formatDouble(getDealtRate(), getRateDecimals(), true);
        }
        // The order-rate column always shows the target rate, even for executed legs whose amounts
        // used the dealt rate.
        orderRateString  = Format.formatDouble(getTargetRate(), getRateDecimals());

        /* the amount being paid away is shown with a leading minus sign */
        if (getBuySell() == 'S') {
            // A sell marks ccy1 negative and a buy marks ccy2 negative. Any other buySell value
            // leaves both amounts unsigned.
            ccy1AmountString  = "-" + ccy1AmountString;
        }

        if (getBuySell() == 'B') {
            ccy2AmountString = "-" + ccy2AmountString;
        }

        // All parent-derived columns dereference parentOrder, so a missing parent raises
        // NullPointerException.
        Hashtable columnValues = new Hashtable();
        columnValues.put("orderId",
                             Format.replaceBlankStringWithHyphen(getParentOrder().getOrderId()));

        columnValues.put("orderLeg",
                              Format.replaceBlankStringWithHyphen(Integer.toString(getLegNum())));

        columnValues.put("watchedBy",
                             Format.replaceBlankStringWithHyphen(Format.getStringField(getWatchedBy())));

        columnValues.put("orderStatus", Format.replaceBlankStringWithHyphen(
            getLocalisedDisplayStatus()));

        columnValues.put("orderType",       Format.replaceBlankStringWithHyphen(getParentOrder().getOrderTypeString()));
        columnValues.put("legType",         Format.replaceBlankStringWithHyphen(getLegTypeString()));
        columnValues.put("buySell",         Format.replaceBlankStringWithHyphen(OrderUtilities.getEntryGuiStringFromBuySell(getBuySell())));
        columnValues.put("ccyPair",         Format.replaceBlankStringWithHyphen(getCcyPair()));
        columnValues.put("ccy1Amt",         Format.replaceBlankStringWithHyphen(ccy1AmountString));
        columnValues.put("orderRate",       Format.replaceBlankStringWithHyphen(orderRateString));
        columnValues.put("ccy2Amt",         Format.replaceBlankStringWithHyphen(ccy2AmountString));
        columnValues.put("dealtRate",       Format.replaceBlankStringWithHyphen(dealtRateString));
        columnValues.put("valueDate",       Format.replaceBlankStringWithHyphen(Format.getDateField(getValueDate())));
        columnValues.put("contactName",     Format.replaceBlankStringWithHyphen(Format.getStringField(getParentOrder().getContactName())));
        columnValues.put("contactPhone",    Format.replaceBlankStringWithHyphen(Format.getStringField(getParentOrder().getContactPhone())));
        columnValues.put("altContactPhone", Format.replaceBlankStringWithHyphen(Format.getStringField(getParentOrder().getContactAltPhone())));
        columnValues.put("entryTime",       Format.replaceBlankStringWithHyphen(Format.getTimestampField(getParentOrder().getEntryTime())));
        columnValues.put("executingUser",   Format.replaceBlankStringWithHyphen(Format.getStringField(getExecutedBy())));
        columnValues.put("expirationLoc",   Format.replaceBlankStringWithHyphen(Format.getStringField(getParentOrder().getExpirationTimezone())));
        columnValues.put("expirationDate",  Format.replaceBlankStringWithHyphen(Format.getDateField(getParentOrder().getExpirationTimeAsLocal())));
        columnValues.put("expirationTime",  Format.replaceBlankStringWithHyphen(Format.getTimeField(getParentOrder().getExpirationTimeAsLocal())));
        columnValues.put("blackOutStart",   Format.replaceBlankStringWithHyphen(Format.getTimeField(getParentOrder().getBoStartTimeAsLocal())));
        columnValues.put("blackOutEnd",     Format.replaceBlankStringWithHyphen(Format.getTimeField(getParentOrder().getBoEndTimeAsLocal())));
        columnValues.put("blackOutLoc",     Format.replaceBlankStringWithHyphen(Format.getStringField(getParentOrder().getBoTimezone())));
        columnValues.put("origUserId",      Format.replaceBlankStringWithHyphen(getParentOrder().getOriginatorId()));
        columnValues.put("customerId",          Format.replaceBlankStringWithHyphen(Format.replaceNullWithBlankString(getParentOrder().getClientId())));
        columnValues.put("customerName",    Format.replaceBlankStringWithHyphen(getOrderCutomerName()));
        columnValues.put("portfolioRisk", Format.replaceBlankStringWithHyphen(Format.replaceNullWithBlankString(getRiskPortfolio())));
        columnValues.put("timeStamp", Format.replaceBlankStringWithHyphen(Format.getTimestampField(getTimeStamp())));

        // Exactly one row is returned per leg.
        return new Hashtable[]{columnValues};
    }

    /**
     * Maps display status, failed flag, parent blackout, parent match type and the active flag to
     * a row-state name. The failed flag is checked before blackout, and blackout before the active
     * flag.
     */
    public String getRowState() {
        String rowState;

        rowState = UNKNOWN;

        // displayStatus must be non-null here. PENDING and ACCEPTED are compared as literals
        // because no constant exists for them.
        if (getDisplayStatus().equals("PENDING")) {

            if(getFailedOrderFlag())
            {
                rowState = FAILED;
            } else if (getParentOrder().isBlackedOut()) {

                // A blacked-out parent forces the inactive state whatever this leg's active flag
                // says.
                rowState = PENDING_INACTIVE;

            } else {

                if (isActive()) {
                    rowState = PENDING_ACTIVE;
                } else {
                    rowState = PENDING_INACTIVE;
                }
            }



        } else if (getDisplayStatus().equals("ACCEPTED")) {

            if(getFailedOrderFlag())
            {
                rowState = FAILED;
            } else if (getParentOrder().isBlackedOut()) {
                rowState = ACCEPTED_INACTIVE;
            } else if(getParentOrder().getMatchType() == 3){
                if (isActive()) {
                    rowState = ACCEPTED_SELF_ACTIVE;
                } else {
                    rowState = ACCEPTED_INACTIVE;
                }

            } else if(getParentOrder().getMatchType() == 1){

                // Match type 1 maps to the AUTO pair of states.
                if (isActive()) {
                    rowState = ACCEPTED_AUTO_ACTIVE;
                } else {
                    rowState = ACCEPTED_AUTO_INACTIVE;
                }

            } else if(getParentOrder().getMatchType() == 2){


                // Match type 2 maps to the MANUAL pair. Any other match type leaves the initial
                // UNKNOWN.
                if (isActive()) {
                    rowState = ACCEPTED_MANUAL_ACTIVE;
                } else {
                    rowState = ACCEPTED_MANUAL_INACTIVE;
                }
            }


        } else if (getDisplayStatus().equals(CANCELLED)) {
            // Cancelled and expired legs ignore the failed flag; executed legs still check it.
            rowState = CANCELLED;
        } else if (getDisplayStatus().equals(EXECUTED)) {

            if(getFailedOrderFlag())
            {
                rowState = FAILED;
            } else {
                rowState = EXECUTED;
            }

        } else if (getDisplayStatus().equals(EXPIRED)) {
            rowState = EXPIRED;
        } else {
            rowState = UNKNOWN;
        }

        return rowState;

    }

    /**
     * Produces RETVAL as parent id, '#' and leg number, e.g. "A1#2". The columnSet argument is not
     * used.
     */
    public Hashtable getRowAttributes(String columnSet) {
        StringBuffer       buff = new StringBuffer();
        Hashtable          attributes = new Hashtable();

        /* parent order id # leg number */
        buff.append(parentId);
        buff.append("#");
        buff.append(String.valueOf(legNum));

        attributes.put("RETVAL",buff.toString());

        return attributes;
    }

    public String getAssociatedBlotterName() {
        return ASSOCIATED_BLOTTER;
    }

    /**
     * Uses the same rate choice as getColumnValues: dealt rate when EXECUTED, target rate
     * otherwise.
     */
    private double getOrderRate(){
        double order_rate =0.00;

        /* Set order rate */
        if(this.getDisplayStatus().equals(EXECUTED)){
            order_rate =  this.getDealtRate();
        } else {
            order_rate =  this.getTargetRate();
        }

        return order_rate;
    }

    public double getCcy1Amount() {
        double ccy1Amount = 0;

        if (this.getAmountSide() == 'L') {
            ccy1Amount = this.getAmount();
        } else {
            // The amount is in ccy2, so it is divided by the order rate. For example, 1000 at 1.3
            // gives 769.2307…, and rounding to two decimals gives 769.23.
            ccy1Amount = this.getAmount() / this.getOrderRate();
        }
        ccy1Amount = Utilities.roundHalfUp(ccy1Amount, getCcy1AmountDecimals());
        return ccy1Amount;
    }

    public double getCcy2Amount() {
        double ccy2Amount = 0;

        if (this.getAmountSide() == 'L') {
            ccy2Amount = this.getAmount() * this.getOrderRate();
        } else {
            ccy2Amount = this.getAmount();
        }
        // Rounded half-up to ccy2 decimals, e.g. 1000 × 1.2345 = 1234.5 with 0 decimals becomes
        // 1235.
        ccy2Amount = Utilities.roundHalfUp(ccy2Amount, getCcy2AmountDecimals());
        return ccy2Amount;
    }

    public String getLocalisedDisplayStatus()
    {
        // Each known status maps to its own resource key. The comparisons call equals on the
        // constant, so a null status does not throw and falls to the unknown-type message.
        String status = getDisplayStatus();

        if ("ACCEPTED".equals(status))
        {
            return ResourceBundleManager.getInstance().getValue(ProductType.FX,  "orderBlotter.status.accepted");
        }
        else if (CANCELLED.equals(status))
        {
            return ResourceBundleManager.getInstance().getValue(ProductType.FX,  "orderBlotter.status.cancelled");
        }
        else if (EXECUTED.equals(status))
        {
            return ResourceBundleManager.getInstance().getValue(ProductType.FX,  "orderBlotter.status.executed");
        }
        else if (EXPIRED.equals(status))
        {
            return ResourceBundleManager.getInstance().getValue(ProductType.FX,  "orderBlotter.status.expired");
        }
        else if ("PENDING".equals(status))
        {
            return ResourceBundleManager.getInstance().getValue(ProductType.FX,  "orderBlotter.status.pending");
        }
        else {
            // The unrecognized status is passed as the message argument so it appears in the
            // localized text.
            return ResourceBundleManager.getInstance().getMessage(ProductType.FX,  "orderBlotter.status.message.unknownType",
                                                                  new Object[]{status});
        }
    }
}
