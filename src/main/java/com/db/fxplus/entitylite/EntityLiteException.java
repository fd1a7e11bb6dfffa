package com.db.fxplus.entitylite;

/**
 * Exception raised by the lite entities.
 */
public class EntityLiteException extends Exception {
	/**
	 * Keep this value fixed; changing it stops earlier serialized instances from deserializing.
	 */
	public static final long serialVersionUID = 1L;

	public EntityLiteException(String message) {
		super(message);
	}

}
