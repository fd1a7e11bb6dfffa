/*
 * Carries the tradeability flag of one currency within a category, plus a change id, in a form
 * that can be sent over Java externalization. Fields are filled through the setters, and the two
 * externalization methods write and read them in one fixed order.
 */
package com.db.abfx.cash.client.domain.interestapi;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class InterestCcyTradeabilityTO implements Externalizable {

	/**
	 * Fixed serial version, so serialized forms stay compatible while the class keeps this value.
	 */
	private static final long serialVersionUID = -2130068282100977403L;

    public static final String TAG = "INTEREST_CCY_TRADEABILITY";

    private String ccy;
	private String categoryName;
	private boolean tradeable;
	private long changeId;
	
	
	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

    public boolean isTradeable() {
		return tradeable;
	}

	public void setTradeable(boolean tradeable) {
		this.tradeable = tradeable;
	}


	public long getChangeId() {
		return changeId;
	}

	public void setChangeId(long changeId) {
		this.changeId = changeId;
	}

	/**
	 * Reads in exactly the order writeExternal writes: ccy, categoryName, changeId, tradeable.
	 * Note that the wire order is not the order in which the fields are declared, so a change to
	 * either method must be mirrored in the other.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		ccy = DataExternalizableUtil.readString(in);
		categoryName = DataExternalizableUtil.readString(in);
		changeId = in.readLong();
		tradeable = in.readBoolean();


	}

	/**
	 * Strings go through the shared utility and the primitives go straight to the stream, so the
	 * byte layout depends on both.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		DataExternalizableUtil.writeString(out, ccy);
		DataExternalizableUtil.writeString(out, categoryName);
		out.writeLong(changeId);
		out.writeBoolean(tradeable);
	}

    /**
     * Builds a labelled field dump for logging, covering the four fields.
     */
    public String toString() {
    	Stringifier formatter = new Stringifier(this);
    	formatter.add("ccy", ccy);
    	formatter.add("categoryName", categoryName);
    	formatter.add("tradeable", tradeable);
    	formatter.add("changeId", changeId);
    	return formatter.toString();
    }
		

	
}
