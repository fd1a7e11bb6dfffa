package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer object for the currency pair tradeability object for currency category in the interest rate desk.
 * 
 * 
 * Holds the tradeable flag of a currency pair within a currency category.
 *
 */
public class InterestCcyPairTradeabilityTO implements Externalizable {

    /**
     * Changing this value makes ObjectInputStream reject streams written with the old value, so
     * both ends must change it together.
     */
    private static final long serialVersionUID = -4127365241361262396L;
    
    /**
     * Unique object identifier on the server 
     */
    public static final String TAG = "INTEREST_CCY_PAIR_TRADEABILITY";
    
    private String ccyPair;
    private String categoryName;
    private boolean tradeable;
    private long changeId;
    
    /**
     * Currency pair this tradeability information relates to.
     * @return ccy pair id
     */
    public String getCcyPair() {
        return ccyPair;
    }
    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }
    
    /**
     * Category name to which tradeability information refers to 
     * @return category name 
     */
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    /**
     * Is this currency pair tradeable in the category.
     * @return true if currency pair is tradeable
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
    
    //*** Implementation
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        // The wire order is pair, category, change id, then tradeable, with the change id before
        // the flag. This differs from the field declaration order and must match writeExternal.
        this.ccyPair            = DataExternalizableUtil.readString(in);
        this.categoryName       = DataExternalizableUtil.readString(in);
        this.changeId           = in.readLong();
        // The flag travels as a single boolean rather than a bit in a flag byte, because it is the
        // only flag here.
        this.tradeable          = in.readBoolean();
    }
    
    /**
     * Keep the same order as readExternal. Putting tradeable before the change id on one side only
     * makes the reader misread both values.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        DataExternalizableUtil.writeString(out, ccyPair);
        DataExternalizableUtil.writeString(out, categoryName);
        out.writeLong(changeId);
        out.writeBoolean(tradeable);
    }
    @Override
    public String toString() {
        final Stringifier stringifier= new Stringifier(this);
        
        stringifier.add("ccyPair", ccyPair);
        stringifier.add("categoryName", categoryName);
        stringifier.add("tradeable", tradeable);
        stringifier.add("changeId", changeId);
        
        return stringifier.toString();
    }
    
    

}
