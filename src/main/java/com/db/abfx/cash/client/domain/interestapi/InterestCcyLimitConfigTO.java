package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer Object for the limits definition object for currency category in the interest rate desk.
 * 
 * Holds the backstop and threshold amounts of a currency within a currency category and time slot,
 * together with its active, tradeable and time slot deleted flags.
 *      
 *
 */
public class InterestCcyLimitConfigTO  implements Externalizable {

    /**
     * Changing this value makes ObjectInputStream reject streams written with the old value, so
     * both ends must change it together.
     */
    private static final long serialVersionUID = -2042594854310535420L;
    
    private String ccy;
    private String categoryName;
    private String timeSlotName;
    private long changeId;
    /**
     * No ordering among the four limit amounts is checked in this class. Any double, including
     * NaN, is stored and sent as given.
     */
    private double lowerBackstop;
    private double lowerThreshold;
    private double upperThreshold;
    private double upperBackstop;
    private boolean active;
    private boolean tradeable;
    private boolean timeslotDeleted;

        
    /**
     * Unique object identifier on the server 
     */
    public static final String TAG = "INTEREST_CCY_LIMIT_CONFIG";
    
    /**
     * Whether the time slot of this object is marked as deleted.
     * @return true if the time slot is deleted
     */
    public boolean isTimeslotDeleted() {
        return timeslotDeleted;
    }
    public void setTimeslotDeleted(boolean timeslotDeleted) {
        this.timeslotDeleted = timeslotDeleted;
    }
    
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
     * Name of currency category related to this transfer object.
     * @return String
     */
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    /**
     * Name of time slot related to this transfer object.
     * @return String
     */
    public String getTimeSlotName() {
        return timeSlotName;
    }
    public void setTimeSlotName(String timeSlotName) {
        this.timeSlotName = timeSlotName;
    }
    
    /**
     * Lower backstop amount.
     * @return amount
     */
    public double getLowerBackstop() {
        return lowerBackstop;
    }
    public void setLowerBackstop(double lowerBackstop) {
        this.lowerBackstop = lowerBackstop;
    }
    
    /**
     * Lower threshold amount.
     * @return amount
     */
    public double getLowerThreshold() {
        return lowerThreshold;
    }
    public void setLowerThreshold(double lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }
    
    /**
     * Upper threshold amount.
     * @return amount
     */
    public double getUpperThreshold() {
        return upperThreshold;
    }
    public void setUpperThreshold(double upperThreshold) {
        this.upperThreshold = upperThreshold;
    }
    
    /**
     * Upper backstop amount.
     * @return amount
     */
    public double getUpperBackstop() {
        return upperBackstop;
    }
    public void setUpperBackstop(double upperBackstop) {
        this.upperBackstop = upperBackstop;
    }
    
    /**
     * Active/inactive state flag of the object.
     * @return  true if object is active, false otherwise.
     */
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    
    /**
     * Tradeable state flag of the currency in this category and time slot.
     * @return  true if currency is tradeable, false otherwise.
     */
    public boolean isTradeable() {
        return tradeable;
    }
    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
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
    
    /**
     * Bit flag indicating that transfer object is active
     */
    private static final byte ACTIVE_FLAG      = 1;
    /**
     * Bit flag indicating that transfer object is tradable
     */
    private static final byte TRADEABLE_FLAG   = 2;
    /**
     * Bit flag indicating that the time slot is marked as deleted
     */
    private static final byte TIMESLOT_DELETED_FLAG = 4;


    //*** Implementation
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        // Order is ccy, category, time slot, change id, the four amounts (lower backstop, lower
        // threshold, upper threshold, upper backstop), then one flag byte. It must mirror
        // writeExternal field for field.
        this.ccy                = DataExternalizableUtil.readString(in);
        this.categoryName       = DataExternalizableUtil.readString(in);
        this.timeSlotName       = DataExternalizableUtil.readString(in);
        this.changeId           = in.readLong();
        this.lowerBackstop      = in.readDouble();
        this.lowerThreshold     = in.readDouble();
        this.upperThreshold     = in.readDouble();
        this.upperBackstop      = in.readDouble();
        // All three booleans share this one byte. For example, 5 (1|4) reads as active, not
        // tradeable and time slot deleted. Bits other than 1, 2 and 4 are ignored.
        final byte binflags     = in.readByte();
        this.active             = ((binflags & ACTIVE_FLAG) == ACTIVE_FLAG );
        this.tradeable          = ((binflags & TRADEABLE_FLAG) == TRADEABLE_FLAG);
        this.timeslotDeleted       = ((binflags & TIMESLOT_DELETED_FLAG) == TIMESLOT_DELETED_FLAG);
    }
    
    /**
     * Keep this order in step with readExternal. Swapping two of the doubles still reads without
     * error but silently exchanges their values.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        DataExternalizableUtil.writeString(out, ccy);
        DataExternalizableUtil.writeString(out, categoryName);
        DataExternalizableUtil.writeString(out, timeSlotName);
        out.writeLong(changeId);
        out.writeDouble(lowerBackstop);
        out.writeDouble(lowerThreshold);
        out.writeDouble(upperThreshold);
        out.writeDouble(upperBackstop);
        // The ternaries and OR produce an int, and writeByte keeps only its low 8 bits. The
        // largest value here is 7, so nothing is lost.
        out.writeByte((active?ACTIVE_FLAG:0)|(tradeable?TRADEABLE_FLAG:0)|(timeslotDeleted?TIMESLOT_DELETED_FLAG:0));
    }
    @Override
    public String toString() {
        final Stringifier stringifier= new Stringifier(this);
        
        stringifier.add("ccy", ccy);
        stringifier.add("categoryName", categoryName);
        stringifier.add("timeSlotName", timeSlotName);
        stringifier.add("changeId", changeId);
        stringifier.add("lowerBackstop", lowerBackstop);
        stringifier.add("lowerThreshold", lowerThreshold);
        stringifier.add("upperThreshold", upperThreshold);
        stringifier.add("upperBackstop", upperBackstop);
        stringifier.add("active", active);
        stringifier.add("tradeable", tradeable);
        stringifier.add("timeslotDeleted", timeslotDeleted);
        
        return stringifier.toString();
    }
    
    

}
