package com.db.fxplus.entity.event;

/**
 * Any class which requires to be notified when EntityEvents occur must implement
 * the EntityListener interface. Each method of the interface is called in turn
 * when an EntityEvent occurs. So every class implementing the EntityListener
 * interface must be prepared to receive any event that occurs.
 * 
 */
public interface EntityListener {

	/**
     * A callback method invoked when an EntityEvent occurs.
	 * <p>
	 * Every class implementing the EntityListener interface must implement this method.
	 * 
	 * @param entityEvent the EntityEvent that occurred
	 */
	public void actionPerformed(EntityEvent entityEvent);
}
