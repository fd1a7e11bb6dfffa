package com.db.fxplus.entity.event;

import java.util.EventObject;

/**
 * EntityEvent is used to notify other parts of the system that changes have
 * occurred to a particular entity.
 * 
 */

public class EntityEvent extends EventObject {
	
	/**
	 * The four action codes run from 0 to 3 without gaps, and the constructor rejects anything
	 * outside that range, so a new code also needs the range check widened.
	 */
	public final static int NEW = 0;
	public final static int DELETE = 1;
	public final static int UPDATE = 2;
	public final static int INVALID = 3;
	private String entityKey;
    private int action;

	/**
	 * Creates a new EntityEvent for the identified entity and with the supplied action.
	 * 
     * @param source The object on which the EntityEvent initially occurred.
	 * @param entityKey  The unique identifier for the entity
	 * @param action the action performed on the entity
	 */
	public EntityEvent(Object source, String entityKey, int action) {
		super(source);
		// super(source) runs first, and EventObject rejects a null source, so a null source fails
		// before the action is checked.
		if (action < 0 || action > 3)
			throw new IllegalArgumentException("Invalid action supplied");
		this.entityKey = entityKey;
		this.action = action;
	}

	/**
	 * Returns the supplied entity key
	 * @return the supplied entity key
	 */
	public String getEntityKey() {
		return entityKey;
	}

	/**
     * Returns the action performed on the entity, which is
	 * one of NEW, DELETE, UPDATE or INVALID.
	 * 
	 * @return the action performed on the entity
	 */
	public int getAction() {
		return action;
	}

	/**
     * Returns the action performed on the entity as a descriptive String,
	 * which is one of "New", "Delete", "Update" or "Invalid".
	 * 
	 * @return the action performed on the entity as a descriptive String
	 */
	private String actionToString() {
		String result = null;
		// The constructor limits action to 0..3, so one of these cases always matches and the
		// result is never null.
		switch (getAction()) {
			case NEW :
				result = "New";
				break;
			case DELETE :
				result = "Delete";
				break;
			case UPDATE :
				result = "Update";
				break;
			case INVALID :
				result = "Invalid";
				break;
    }
		return result;
	}

	/**
	 * Returns a textual representation of the EntityEvent.
	 * @return a textual representation of the EntityEvent
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[EntityEvent(entityKey=");
		sb.append(entityKey);
		sb.append(",action=");
		sb.append(actionToString());
		sb.append(")]");
		return sb.toString();
	}

	/**
	 * Returns a hashcode for this object.
	 */
	public int hashCode() {
		// Events with the same key and action give the same value. For example, key "A" (hash 65)
		// with UPDATE (2) gives 67.
		return entityKey.hashCode() + action;
	}

	/**
	 * Returns true if the supplied EntityEvent is deemed to be equal to this one; false otherwise.
	 * The entity key and action code must match exactly to be considered equal.
	 * 
	 * @param other The EntityEvent to compare for equality with this one
	 * @return true if the two EntityEvents are deemed to be equivalent
	 */
	public boolean equals(EntityEvent other) {
		// Keys are compared with String.equals, so the match is case-sensitive.
		return entityKey.equals(other.entityKey) && action == other.action;
	}

	public boolean equals(Object other) {
		return other instanceof EntityEvent && equals((EntityEvent) other);
	}
}
