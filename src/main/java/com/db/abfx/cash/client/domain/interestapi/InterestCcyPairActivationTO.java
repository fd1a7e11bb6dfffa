package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer object for the currency pair activation object for currency category in the interest rate desk.
 * 
 * Identifies a currency pair within a currency category and time slot.
 *
 */
public class InterestCcyPairActivationTO implements Externalizable {

    /**
     * Changing this value makes ObjectInputStream reject streams written with the old value, so
     * both ends must change it together.
     */
    private static final long serialVersionUID = 4572941780130465285L;
    
    /**
     * Unique object identifier on the server 
     */
    public static final String TAG = "INTEREST_CCY_PAIR_ACTIVATION";

    private String ccyPair;
    private String categoryName;
    private String timeSlotName;
    private long changeId;
    
    /**
     * Currency pair this object relates to. 
     * @return ccy pair id
     */
    public String getCcyPair() {
        return ccyPair;
    }
    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }
    
    /**
     * Currency category name relating to this object.
     * @return category name
     */
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    /**
     * Time slot name relating to this object.
     * @return time slot name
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
        
        // Fields are read back purely by position: currency pair, category name, time slot name,
        // then change id. The order must match writeExternal exactly, or values land in the wrong
        // fields.
        this.ccyPair            = DataExternalizableUtil.readString(in);
        this.categoryName       = DataExternalizableUtil.readString(in);
        this.timeSlotName       = DataExternalizableUtil.readString(in);
        this.changeId           = in.readLong();
    }
    
    /**
     * The write order is the wire layout and must mirror readExternal and the peer that reads this
     * tag. A reorder on one side shifts every later field.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        DataExternalizableUtil.writeString(out, ccyPair);
        DataExternalizableUtil.writeString(out, categoryName);
        DataExternalizableUtil.writeString(out, timeSlotName);
        out.writeLong(changeId);
    }
    @Override
    public String toString() {
        final Stringifier stringifier= new Stringifier(this);
        
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("categoryName", categoryName);
        stringifier.add("timeSlotName", timeSlotName);
        stringifier.add("changeId", changeId);
        
        return stringifier.toString();
    }
    
    

}
