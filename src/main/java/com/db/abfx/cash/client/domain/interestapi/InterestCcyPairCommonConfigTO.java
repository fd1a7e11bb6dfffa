package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer object for common base level definition of currency pairs in the interest rate desk.
 *
 */
public class InterestCcyPairCommonConfigTO implements Externalizable {

    /**
     * Changing this value makes ObjectInputStream reject streams written with the old value, so
     * both ends must change it together.
     */
    private static final long serialVersionUID = -4392355863391156814L;
    
    /**
     * Unique object identifier on the server 
     */
    public static final String TAG = "INTEREST_CCY_PAIR_COMMON_CONFIG";

    /**
     * These bit values belong to this class's wire format only. User online is 2 here but 4 in
     * InterestCcyPairConfigTO, so the constants must not be shared between the two.
     */
    static final private byte CCY_PAIR_TRADABLE_FLAG = 1;
    static final private byte USER_ONLINE_FLAG   = 2;
    
    private String ccyPair;
    private String basisCcy;
    private double roundingAmount;
    private boolean userOnline;
    private boolean ccyPairTradable;
    private long changeId;
    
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
     * Basis currency of this pair.
     * @return code of the basis currency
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
     * Is this currency pair tradable.
     * @return  true if currency pair is tradable
     */
    public boolean isCcyPairTradable() {
        return ccyPairTradable;
    }
    public void setCcyPairTradable(boolean ccyPairTradable) {
        this.ccyPairTradable = ccyPairTradable;
    }
    //*** Implementation
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        // Unlike the other transfer objects, the change id follows the currency pair directly,
        // before the basis currency. The order is pair, change id, basis currency, rounding
        // amount, flag byte.
        this.ccyPair           = DataExternalizableUtil.readString(in);
        this.changeId          = in.readLong();
        this.basisCcy          = DataExternalizableUtil.readString(in);
        this.roundingAmount    = in.readDouble();
        // Both booleans come from this byte. For example, 3 means tradable and user online, 1
        // means tradable only, and 0 leaves both false.
        final byte binflags     = in.readByte();
        this.ccyPairTradable         = ((binflags & CCY_PAIR_TRADABLE_FLAG) == CCY_PAIR_TRADABLE_FLAG);
        this.userOnline         = ((binflags & USER_ONLINE_FLAG) == USER_ONLINE_FLAG );
    }
    
    /**
     * Must keep the same field order as readExternal. The flag byte is at most 3.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        DataExternalizableUtil.writeString(out, ccyPair);
        out.writeLong(changeId);
        DataExternalizableUtil.writeString(out, basisCcy);
        out.writeDouble(roundingAmount);
        out.writeByte((ccyPairTradable?CCY_PAIR_TRADABLE_FLAG:0)|(userOnline?USER_ONLINE_FLAG:0));
    }
    @Override
    public String toString() {
        final Stringifier stringifier= new Stringifier(this);

        stringifier.add("ccyPair", ccyPair);
        stringifier.add("basisCcy", basisCcy);
        stringifier.add("roundingAmount", roundingAmount);
        stringifier.add("userOnline", userOnline);
        stringifier.add("ccyPairTradable", ccyPairTradable);
        stringifier.add("changeId", changeId);

        return stringifier.toString();
    }
    
    
    

}
