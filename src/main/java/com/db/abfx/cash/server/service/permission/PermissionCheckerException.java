/*
 * Checked exception carrying a fixed message for a failed trade permission check.
 */
package com.db.abfx.cash.server.service.permission;

public class PermissionCheckerException extends Exception {

	public PermissionCheckerException(){
		super("Trade permission check failed");
	}

}
