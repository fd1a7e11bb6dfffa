package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.ClientScreenMapping;

/**
 * Immutable pairing of a screen name with a maximum instance count, keyed by the screen name.
 */
public class DefaultClientScreenMapping implements ClientScreenMapping {

	private static final long serialVersionUID = 1;

	private String screenName;
	private int maxInstances;

	public DefaultClientScreenMapping(String screenName, int maxInstances) {
		this.screenName = screenName;
		this.maxInstances = maxInstances;
	}

	public String getScreenName() {
		return this.screenName;
	}

	public int getMaxInstances() {
		return this.maxInstances;
	}

	/**
	 * The key is the screen name alone, so two mappings for the same screen with different limits
	 * share a key.
	 */
	public String getKey() {
		return this.screenName;
	}
	
	/**
	 * Example output: "[DefaultClientScreenMapping(ScreenName=Blotter,MaxInstances=2)]".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		buf.append("DefaultClientScreenMapping(");
		buf.append("ScreenName=" + this.screenName + ",");
		buf.append("MaxInstances=" + this.maxInstances + ")");
		buf.append("]");
		return buf.toString();
	}
}
