/*
 * Flat transfer form of a damped spot rate, written and read field by field through
 * Externalizable. readExternal must consume exactly what writeExternal produces, in the same
 * order. ladderNames and rungsNumberForLadder are treated as parallel arrays.
 */
package com.db.abfx.cash.client.domain;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DampedSpotRateTO implements Externalizable {
	private static final long serialVersionUID = 1L;
	

	private long timerOffsetInMillis;
	private String ccyPair;
	private boolean valid;

	private int intervalsPassed;
	private long lastSpotUpdateTime;
	private String[] ladderNames;
	private int[] rungsNumberForLadder;
    private double[] rungComponents;
	
	public DampedSpotRateTO() {
	}

    public double[] getRungComponents() {
        return rungComponents;
    }

    public void setRungComponents(double[] rungComponents) {
        this.rungComponents = rungComponents;
    }

	public void readExternal(ObjectInput oi)
		throws IOException, ClassNotFoundException {

        this.timerOffsetInMillis = oi.readLong();
		this.ccyPair = (String)oi.readObject();
		// Any non-zero byte reads as valid, while the writer only emits 1 or 0.
		if (oi.readByte() == 0) {
			this.valid = false;
		} else {
			this.valid = true;
		}
		
		this.intervalsPassed = oi.readInt();
		this.lastSpotUpdateTime = oi.readLong();
		
		// The count read here sizes both parallel arrays, so they come back the same length. Each
		// ladder is read as its name followed by its rung count.
		int rungsNumberForLadder_length = oi.readInt();
		this.ladderNames = new String[rungsNumberForLadder_length];
		this.rungsNumberForLadder = new int[rungsNumberForLadder_length];
		for (int i = 0; i < this.ladderNames.length; i++) {
			this.ladderNames[i] = (String)oi.readObject();
			this.rungsNumberForLadder[i] = oi.readInt();
		}

        // The component count is read from the stream on its own, separate from the rung counts.
        int rungComponents_Length = oi.readInt();
		this.rungComponents = new double[rungComponents_Length];
		for (int i = 0; i < this.rungComponents.length; i++) {
			this.rungComponents[i] = oi.readDouble();
		}

	}

	public void writeExternal(ObjectOutput oo) throws IOException {
        oo.writeLong(this.timerOffsetInMillis);
		// Written as an object, so a null pair survives the round trip as null.
		oo.writeObject(this.ccyPair);
		if (valid) {
			oo.writeByte(1);
		} else {
			oo.writeByte(0);
		}

		oo.writeInt(this.intervalsPassed);
		oo.writeLong(this.lastSpotUpdateTime);
		
		// ladderNames, rungsNumberForLadder and rungComponents must be non-null here.
		// rungsNumberForLadder also needs at least as many entries as ladderNames, or this throws.
		oo.writeInt(this.ladderNames.length);
		for (int i = 0; i < this.ladderNames.length; i++) {
			oo.writeObject(this.ladderNames[i]);
			oo.writeInt(this.rungsNumberForLadder[i]);
		}
		
		oo.writeInt(this.rungComponents.length);
		for (int i = 0; i < this.rungComponents.length; i++) {
			oo.writeDouble(this.rungComponents[i]);
		}
	}

	public int getIntervalsPassed() {
		return intervalsPassed;
	}

	public void setIntervalsPassed(int intervalsPassed) {
		this.intervalsPassed = intervalsPassed;
	}

	public String[] getLadderNames() {
		return ladderNames;
	}

	public void setLadderNames(String[] ladderNames) {
		this.ladderNames = ladderNames;
	}

    public long getTimerOffsetInMillis() {
        return timerOffsetInMillis;
    }

    public void setTimerOffsetInMillis(long timerOffsetInMillis) {
        this.timerOffsetInMillis = timerOffsetInMillis;
    }

    public String getCcyPair() {
		return ccyPair;
	}

	public void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public long getLastSpotUpdateTime() {
		return lastSpotUpdateTime;
	}

	public void setLastSpotUpdateTime(long lastSpotUpdateTime) {
		this.lastSpotUpdateTime = lastSpotUpdateTime;
	}

	public int[] getRungsNumberForLadder() {
		return rungsNumberForLadder;
	}

	public void setRungsNumberForLadder(int[] rungsNumberForLadder) {
		this.rungsNumberForLadder = rungsNumberForLadder;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean getValid() {
		return this.valid;
	}
}
