package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer object for the configuration of a currency pair in a currency category and time slot in the interest rate desk.
 * 
 * <p>
 * Holds the trade parameters of the currency pair together with its tradable, online, active and removed flags.
 *      
 */
public class InterestCcyPairConfigTO implements Externalizable {

    /**
     * Changing this value makes ObjectInputStream reject streams written with the old value, so
     * both ends must change it together.
     */
    private static final long serialVersionUID = 5857616348008361526L;
    
    private String ccyPair;
    private String categoryName;
    private String timeSlotName;
    private long changeId;
    private String basisCcy;
    private double roundingAmount;
    private double stepPips;
    private double minSpread;
    private double minAmount;
    private double maxAmount;
    private double protectionAmount;
    /**
     * The override arrays are held by reference. Neither the setters nor the getters copy them, so
     * a caller changing an array changes this object too.
     */
    private double[] bidRungAmountOverrides;
    private double[] askRungAmountOverrides;
    private double protectionBandwidth;
    private double protectionPips;
    private String bookName;
    private String ownerUser;
    private String reflexDealer;
    private boolean ccyPairTradable;
    private boolean categoryTradable;
    private boolean userOnline;
    private boolean active;
    private boolean timeslotRemoved;

        
    /**
     * Unique object identifier on the server 
     */
    public static final String TAG = "INTEREST_CCY_PAIR_CONFIG";
    
    /**
     * Currency pair this transfer object related to.
     * @return ccy pair id
     */
    public String getCcyPair() {
        return ccyPair;
    }
    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }
    
    /**
     * Currency category related to this transfer object.
     * @return String
     */
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    /**
     * Time slot related to this transfer object.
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
    
    /**
     * Code of the basis currency of this pair.
     * @return currency code
     */
    public String getBasisCcy() {
        return basisCcy;
    }
    public void setBasisCcy(String basisCcy) {
        this.basisCcy = basisCcy;
    }
    
    /**
     * Rounding amount of this pair.
     * @return rounding amount
     * 
     */
    public double getRoundingAmount() {
        return roundingAmount;
    }
    public void setRoundingAmount(double roundingAmount) {
        this.roundingAmount = roundingAmount;
    }
    
    /**
     * Step of quote prices in pips.
     * @return step value in pips
     */
    public double getStepPips() {
        return stepPips;
    }
    public void setStepPips(double stepPips) {
        this.stepPips = stepPips;
    }
    
    /**
     * Minimum spread.
     * @return min spread
     */
    public double getMinSpread() {
        return minSpread;
    }
    public void setMinSpread(double minSpread) {
        this.minSpread = minSpread;
    }
    
    /**
     * Minimum trade amount.
     * @return amount
     */
    public double getMinAmount() {
        return minAmount;
    }
    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }
    
    /**
     * Maximum trade amount.
     * @return amount
     */
    public double getMaxAmount() {
        return maxAmount;
    }
    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }
    
    /**
     * Protection amount.
     * @return amount
     */
    public double getProtectionAmount() {
        return protectionAmount;
    }
    public void setProtectionAmount(double protectionAmount) {
        this.protectionAmount = protectionAmount;
    }
    
    /**
     * Amount override values for bid side of ladder rungs
     * @return  override amounts, may be null
     */
    public double[] getBidRungAmountOverrides() {
        // Returns the stored array itself, not a copy.
        return bidRungAmountOverrides;
    }
    /**
     * Keeps the caller's array reference; later edits to that array show up here.
     */
    public void setBidRungAmountOverrides(double[] amountBidOverride) {
        this.bidRungAmountOverrides = amountBidOverride;
    }
    
    /**
     * Amount override values for ask side of ladder rungs
     * @return  override amounts, may be null
     */
    public double[] getAskRungAmountOverrides() {
        return askRungAmountOverrides;
    }
    public void setAskRungAmountOverrides(double[] amountAskOverride) {
        // Keeps the caller's array reference; later edits to that array show up here.
        this.askRungAmountOverrides = amountAskOverride;
    }
    
    /**
     * Protection bandwidth.
     * @return protection bandwidth
     */
    public double getProtectionBandwidth() {
        return protectionBandwidth;
    }
    public void setProtectionBandwidth(double protectionBandwidth) {
        this.protectionBandwidth = protectionBandwidth;
    }
    
    /**
     * Protection price level distance in pips.
     * @return protection pips
     */
    public double getProtectionPips() {
        return protectionPips;
    }
    public void setProtectionPips(double protectionPips) {
        this.protectionPips = protectionPips;
    }
    
    /**
     * Name of the book for this currency pair and time slot.
     * @return book name
     */
    public String getBookName() {
        return bookName;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    
    /**
     * Name of the user who owns this currency pair in the time slot.
     * @return user name
     */
    public String getOwnerUser() {
        return ownerUser;
    }
    public void setOwnerUser(String user) {
        this.ownerUser = user;
    }
    
    /**
     * Is this currency pair tradable.
     * @return  true if currency pair is tradable
     */
    public boolean isCcyPairTradable() {
        return ccyPairTradable;
    }
    public void setCcyPairTradable(boolean ccyPairTradable) {
        this.ccyPairTradable = ccyPairTradable;
    }
    
    /**
     * Is this category tradable.
     * @return state flag
     */
    public boolean isCategoryTradable() {
        return categoryTradable;
    }
    public void setCategoryTradable(boolean categoryTradable) {
        this.categoryTradable = categoryTradable;
    }
    
    /**
     * User online flag.
     * @return  true if user is online
     */
    public boolean isUserOnline() {
        return userOnline;
    }
    public void setUserOnline(boolean userOnline) {
        this.userOnline = userOnline;
    }
    
    /**
     * Reflex dealer name for this currency pair.
     * @return String
     */
    public String getReflexDealer() {
        return reflexDealer;
    }
    public void setReflexDealer(String reflexDealer) {
        this.reflexDealer = reflexDealer;
    }
    /**
     * Active state flag of this configuration record.
     * @return true if active
     */
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    
    /**
     * Has the time slot of this record been removed.
     * 
     */
    public boolean isRemoved() {
        return timeslotRemoved;
    }
    public void setRemoved(boolean timeslotDeleted) {
        this.timeslotRemoved = timeslotDeleted;
    }    
    //*** Implementation
    
    static final private byte CCY_PAIR_TRADABLE_FLAG = 1;
    /**
     * Five distinct bits, 1 through 16. Together they reach at most 31, so they fit in the single
     * flag byte written at the end of writeExternal. The values are wire bits and must not be
     * renumbered on one side only.
     */
    static final private byte CATEGORY_TRADABLE_FLAG = 2;
    static final private byte USER_ONLINE_FLAG   = 4;
    static final private byte ACTIVE_FLAG        = 8;
    static final private byte TIMESLOT_REMOVED_FLAG= 16;
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        // Read order: pair, category, time slot, change id, basis currency, six doubles (rounding,
        // step pips, min spread, min amount, max amount, protection amount), bid then ask override
        // arrays, protection bandwidth and pips, book, owner user, reflex dealer, and finally the
        // flag byte. It must match writeExternal exactly.
        this.ccyPair            = DataExternalizableUtil.readString(in);
        this.categoryName       = DataExternalizableUtil.readString(in);
        this.timeSlotName       = DataExternalizableUtil.readString(in);
        this.changeId           = in.readLong();
        this.basisCcy           = DataExternalizableUtil.readString(in);
        this.roundingAmount     = in.readDouble();
        this.stepPips           = in.readDouble();
        this.minSpread          = in.readDouble();
        this.minAmount          = in.readDouble();
        this.maxAmount          = in.readDouble();
        this.protectionAmount   = in.readDouble();
        // The arrays use DataExternalizableUtil's own encoding, so readDoubleArray must stay
        // paired with writeDoubleArray on the writing side.
        this.bidRungAmountOverrides      = DataExternalizableUtil.readDoubleArray(in);
        this.askRungAmountOverrides      = DataExternalizableUtil.readDoubleArray(in);
        this.protectionBandwidth= in.readDouble();
        this.protectionPips     = in.readDouble();
        this.bookName           = DataExternalizableUtil.readString(in);
        this.ownerUser          = DataExternalizableUtil.readString(in);
        this.reflexDealer       = DataExternalizableUtil.readString(in);
        // All five booleans come from this byte, and the order of the tests does not matter. For
        // example, 13 (1|4|8) means pair tradable, user online and active, while category tradable
        // and time slot removed stay false.
        final byte binflags = in.readByte();
        this.ccyPairTradable    = ((binflags & CCY_PAIR_TRADABLE_FLAG) == CCY_PAIR_TRADABLE_FLAG);
        this.categoryTradable    = ((binflags & CATEGORY_TRADABLE_FLAG) == CATEGORY_TRADABLE_FLAG);
        this.userOnline    = ((binflags & USER_ONLINE_FLAG) == USER_ONLINE_FLAG);
        this.timeslotRemoved  = ((binflags & TIMESLOT_REMOVED_FLAG) == TIMESLOT_REMOVED_FLAG);
        this.active             = ((binflags & ACTIVE_FLAG) == ACTIVE_FLAG );
    }
    
    /**
     * Every field here has a counterpart at the same position in readExternal. Adding a field
     * means adding it at the same place in both methods and on the peer.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        DataExternalizableUtil.writeString(out, ccyPair);
        DataExternalizableUtil.writeString(out, categoryName);
        DataExternalizableUtil.writeString(out, timeSlotName);
        out.writeLong(changeId);
        DataExternalizableUtil.writeString(out, basisCcy);
        out.writeDouble(roundingAmount);
        out.writeDouble(stepPips);
        out.writeDouble(minSpread);
        out.writeDouble(minAmount);
        out.writeDouble(maxAmount);
        out.writeDouble(protectionAmount);
        DataExternalizableUtil.writeDoubleArray(out, bidRungAmountOverrides);
        DataExternalizableUtil.writeDoubleArray(out, askRungAmountOverrides);
        out.writeDouble(protectionBandwidth);
        out.writeDouble(protectionPips);
        DataExternalizableUtil.writeString(out, bookName);
        DataExternalizableUtil.writeString(out, ownerUser);
        DataExternalizableUtil.writeString(out, reflexDealer);
        // The OR yields an int of at most 31; writeByte keeps its low 8 bits, so no flag is lost.
        out.writeByte((ccyPairTradable ?CCY_PAIR_TRADABLE_FLAG   :0)|
                      (categoryTradable?CATEGORY_TRADABLE_FLAG   :0)|
                      (userOnline      ?USER_ONLINE_FLAG:0)|
                      (active          ?ACTIVE_FLAG            :0)|
                      (timeslotRemoved ?TIMESLOT_REMOVED_FLAG    :0));
    }
    @Override
    public String toString() {
        final Stringifier stringifier= new Stringifier(this);
        
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("categoryName", categoryName);
        stringifier.add("timeSlotName", timeSlotName);
        stringifier.add("changeId", changeId);
        stringifier.add("basisCcy", basisCcy);
        stringifier.add("roundingAmount", roundingAmount);
        stringifier.add("stepPips", stepPips);
        stringifier.add("minSpread", minSpread);
        stringifier.add("minAmount", minAmount);
        stringifier.add("maxAmount", maxAmount);
        stringifier.add("protectionAmount", protectionAmount);
        stringifier.add("bidRungAmountOverrides", bidRungAmountOverrides);
        stringifier.add("askRungAmountOverrides", askRungAmountOverrides);
        stringifier.add("protectionBandwidth", protectionBandwidth);
        stringifier.add("protectionPips", protectionPips);
        stringifier.add("bookName", bookName);
        stringifier.add("ownerUser", ownerUser);
        stringifier.add("ccyPairTradable", ccyPairTradable);
        stringifier.add("categoryTradable", categoryTradable);
        stringifier.add("userOnline", userOnline);
        stringifier.add("active", active);
        stringifier.add("timeslotRemoved", timeslotRemoved);
        
        return stringifier.toString();
    }
    
    
    

}
