/*
 * Holds an id with a text description and gives value equality, hashing, a readable form and
 * externalization through DataExternalizableUtil string helpers. The constructor and
 * setDescription never store a null description, so it stays the empty string unless a non-null
 * value is given. equals and hashCode both combine id and description. readExternal reads the id
 * and then the description, mirroring writeExternal.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AnnotationTO implements Externalizable {
	private static final long serialVersionUID = 2l;

	private String id;
	/**
	 * Starts as the empty string, so hashCode and equals can dereference the description on an
	 * object built with the no-arg constructor.
	 */
	private String description = "";

	/**
	 * The public no-arg constructor is what Externalizable deserialization calls before
	 * readExternal.
	 */
	public AnnotationTO() { }
	/** @param id @param description */
	public AnnotationTO(String id, String description) {
		this.id = id;
		// Goes through the setter, so a null description leaves the empty-string default in place.
		this.setDescription(description);
	}
	/** @return id */
	public String getId() {
		return id;
	}
	/** @param id */
	public void setId(final String id) {
		this.id = id;
	}
	/** @return description */
	public String getDescription() {
		return description;
	}
	/** @param description ignored when null */
	public void setDescription(final String description) {
		if (description != null) {
			this.description = description;
		}
	}
	/** @return hashCode */
	public int hashCode() {
		// Needs a non-null id. Equal objects have equal id and description, so their sums match;
		// for example, id "a" with description "" gives 97 + 0 = 97.
		return id.hashCode() + description.hashCode();
	}
	/** @param o @return equality */
	public boolean equals(final Object o) {
		// The instanceof test makes a null or foreign argument return false instead of throwing.
		if (o instanceof AnnotationTO) {
			final AnnotationTO annotation = (AnnotationTO)o;
			return id.equals(annotation.getId()) && description.equals(annotation.getDescription());
		}

		return false;
	}
	/** @return friendly string */
	public String toString() {
		final Stringifier s = new Stringifier(this);
		s.add("id", id);
		s.add("description", description);
		return s.toString();
	}
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
		// Assigns the fields directly and bypasses setDescription's null guard, so the description
		// is whatever the helper reads.
		id = DataExternalizableUtil.readString(in);
		description = DataExternalizableUtil.readString(in);
	}
	public void writeExternal(final ObjectOutput out) throws IOException {
		DataExternalizableUtil.writeString(out, id);
		DataExternalizableUtil.writeString(out, description);
	}
}
