/*
 * Holds one process-wide mock flag, returned by isMock whatever name is passed.
 */
package com.db.fxit.fxplusimpl;

public class FactoryConfig {
	
	private static boolean mock = false;
	
	public static final boolean isMock(String name) {
		return mock;
	}

	public static void setMock(boolean mock) {
		FactoryConfig.mock = mock;
	}
	
}
