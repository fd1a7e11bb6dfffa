package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer object for currency category activation details for Interest Rate Desk.
 * <p>
 * Identifies a currency within a currency category and time slot.
 * 
 */
public class InterestCcyActivationTO implements Externalizable {

    /**
     * Changing this value makes ObjectInputStream reject streams written with the old value, so
     * both ends must change it together.
     */
    private static final long serialVersionUID = -1655288569612284387L;
    
    /**
     * Unique object identifier on the server 
     */
    public static final String TAG = "INTEREST_CCY_ACTIVATION";


    private String ccy;
    private String categoryName;
    private String timeSlotName;
    private long changeId;
    
    /**
     * Currency this object relates to.
     * @return  currency code 
     */
    public String getCcy() {
        return ccy;
    }
    public void setCcy(String ccy) {
        this.ccy = ccy;
    }
    
    /**
     * Currency category name relating to this object 
     * @return String
     */
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    /**
     * Time slot name relating to this object
     * @return String
     */
    public String getTimeSlotName() {
        return timeSlotName;
    }
    public void setTimeSlotName(String timeSlotName) {
        this.timeSlotName = timeSlotName;
    }

    /**
     * Change id of this object.
     * @return change id 
     */
    public long getChangeId() {
        return changeId;
    }
    public void setChangeId(long changeId) {
        this.changeId = changeId;
    }

    //*** Implementation
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        // Fields are read back purely by position: ccy, category name, time slot name, then change
        // id. No field names travel with them, so this order must match writeExternal exactly.
        this.ccy                = DataExternalizableUtil.readString(in);
        this.categoryName       = DataExternalizableUtil.readString(in);
        this.timeSlotName       = DataExternalizableUtil.readString(in);
        this.changeId           = in.readLong();
    }
    
    /**
     * The write order is the wire layout. A field moved here but not in readExternal, or on the
     * peer, lands in the wrong field on the other side.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        DataExternalizableUtil.writeString(out, ccy);
        DataExternalizableUtil.writeString(out, categoryName);
        DataExternalizableUtil.writeString(out, timeSlotName);
        out.writeLong(changeId);
    }
    @Override
    public String toString() {
        final Stringifier stringifier= new Stringifier(this);
        
        stringifier.add("ccy", ccy);
        stringifier.add("categoryName", categoryName);
        stringifier.add("timeSlotName", timeSlotName);
        stringifier.add("changeId", changeId);
        
        return stringifier.toString();
    }
    
    
    

}
