/*
 * Defines four client type constants on a library Enum base. Each constant passes its name, its
 * ordinal and the shared static vector that getValues and valueOf read.
 */
package com.db.abfx.cash.server.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class ClientType extends Enum {
	
	private static final long serialVersionUID = 1L; 
	
	/**
	 * Declared above the constants because static fields initialize in textual order. If it were
	 * moved below them, each constructor would receive a null vector.
	 */
	private static Vector values = new Vector();  
	
	protected ClientType(String name, int ordinal) {
		super(values, name, ordinal);
	}
	  
    public static ClientType[] getValues(){
    	return (ClientType[])values.toArray(new ClientType[]{});
    }
    
    public static ClientType valueOf(String name) {
    	return (ClientType)get(values,name);
    }
 
	public static final ClientType EUC = new ClientType("EUC",0);
	public static final ClientType ISC = new ClientType("ISC",1);
	public static final ClientType WLC = new ClientType("WLC",2);
	public static final ClientType B2C = new ClientType("B2C",3);    
}
