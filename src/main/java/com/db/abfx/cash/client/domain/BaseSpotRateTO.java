/*
 * Transfer object for a spot rate, carrying the price as pre-serialized bytes along with an id, a
 * validity flag and three timestamps. It writes itself through Externalizable, so writeExternal
 * and readExternal must keep the same field order and types for peers to read it.
 * BaseSpotRateConverter fills it and turns it back into a BaseSpotRate.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * DO NOT CHANGE THE WAY THIS CLASS IS SERIALIZED !
 */
public class BaseSpotRateTO implements Externalizable {
	/**
	 * Externalizable classes still carry this id in the stream, so changing it makes existing
	 * streams unreadable by this class.
	 */
	private static final long serialVersionUID = 1;

	public static final String TAG = "SPOT_RATE";
	public static final String CCY_PAIR_TAG = "CCY_PAIR";
	public static final String CCY_PAIR_PACKED_TAG = "C";
	private String uniqueId;
	private boolean valid;
	private long publishedByReflexTimestamp;
	private long receivedByAbfxTimestamp;
	private long publishedToClientTimestamp;
	/**
	 * transient has no effect here because writeExternal writes these bytes itself, with a length
	 * prefix.
	 */
	private transient byte[] reflexSpotPriceBytes;
	public long getPublishedToClientTimestamp() {
		return publishedToClientTimestamp;
	}

	public void setPublishedToClientTimestamp(long publishedToClientTimestamp) {
		this.publishedToClientTimestamp = publishedToClientTimestamp;
	}

	public long getReceivedByAbfxTimestamp() {
		return receivedByAbfxTimestamp;
	}

	public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp) {
		this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
	}

	public long getPublishedByReflexTimestamp() {
		return publishedByReflexTimestamp;
	}

	public void setPublishedByReflexTimestamp(long publishedByReflexTimestamp) {
		this.publishedByReflexTimestamp = publishedByReflexTimestamp;
	}

	/**
	 * Throws instead of returning null, so callers get either an array or an exception.
	 */
	public byte[] getReflexSpotPriceBytes() {
		if (reflexSpotPriceBytes == null) {
			throw new IllegalStateException("reflexSpotPriceBytes is null");
		}
		return reflexSpotPriceBytes;
	}

	public void setReflexSpotPriceBytes(byte[] reflexSpotPriceBytes) {
		if (reflexSpotPriceBytes == null) {
			throw new IllegalArgumentException("reflexSpotPriceBytes is null");
		}
		this.reflexSpotPriceBytes = reflexSpotPriceBytes;
	}

	/**
	 * Null is rejected on both get and set, so a fresh object with no id fails fast when it is
	 * read.
	 */
	public String getUniqueId() {
		if (uniqueId == null) {
			throw new IllegalStateException("uniqueId is null");
		}
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		if (uniqueId == null) {
			throw new IllegalArgumentException("uniqueId is null");
		}
		this.uniqueId = uniqueId;
	}

	public boolean isValid() {
		return valid;
	}
	
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Writes the id object, valid, the three timestamps, then an int length and the raw price
	 * bytes; readExternal mirrors this order exactly.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(uniqueId);
		out.writeBoolean(valid);

		out.writeLong(publishedByReflexTimestamp);
		out.writeLong(receivedByAbfxTimestamp);
		out.writeLong(publishedToClientTimestamp);

		out.writeInt(reflexSpotPriceBytes.length);
		out.write(reflexSpotPriceBytes);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		uniqueId = (String) in.readObject();
		valid = in.readBoolean();
		publishedByReflexTimestamp = in.readLong();
		receivedByAbfxTimestamp = in.readLong();
		publishedToClientTimestamp = in.readLong();

		// Allocates exactly the sent length, and readFully blocks until all of the bytes arrive,
		// throwing EOFException if the stream ends early.
		int reflexLength = in.readInt();
		reflexSpotPriceBytes = new byte[reflexLength];
		in.readFully(reflexSpotPriceBytes);
	}


	/**
	 * The price bytes are left out of the text.
	 */
	public String toString() {
		Stringifier builder = new Stringifier(this);

		builder.add("uniqueId", uniqueId);
		builder.add("valid", valid);
		builder.add("publishedByReflexTimestamp", publishedByReflexTimestamp);
		builder.add("receivedByAbfxTimestamp", receivedByAbfxTimestamp);
		builder.add("publishedToClientTimestamp", publishedToClientTimestamp);
		return builder.toString();
	}

}
