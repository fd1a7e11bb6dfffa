/*
 * Carries the fields for entering a fixing order (an ID, time zone, location, minutes before the
 * cut and an order ID) and writes them by hand through Externalizable. No constructor is declared,
 * so Java supplies the public no-argument constructor that Externalizable needs when reading.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class EnterFixingOrderCommand extends AbstractServerCommand implements Externalizable
{
	private String fxAllId,
	               timeZone,
	               location,
	               orderId;
	private int minutesBeforeCut;
	
	public String getFxAllId() {
		return fxAllId;
	}

	/**
	 * The parameter is named clientId, but it sets fxAllId.
	 */
	public void setFxAllId(String clientId) {
		this.fxAllId = clientId;
	}
	
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public int getMinutesBeforeCut() {
		return minutesBeforeCut;
	}

	public void setMinutesBeforeCut(int minutesUntilCut) {
		this.minutesBeforeCut = minutesUntilCut;
	}
	
	@Override
	public String formatArguments()
	{
		Stringifier str = new Stringifier(this);
		str.add("fxAllId", fxAllId);
		str.add("timeZone", timeZone);
		str.add("location", location);
		str.add("minutesBeforeCut", minutesBeforeCut);
		str.add("orderId", orderId);
		return str.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// The wire order is four strings with the int placed between location and orderId.
		// readExternal must read in exactly this order and with the same types.
		out.writeObject(fxAllId);
		out.writeObject(timeZone);
		out.writeObject(location);
		out.writeInt(minutesBeforeCut);
		out.writeObject(orderId);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// This mirrors writeExternal step by step. Reading the int at any other position would
		// shift every later field.
		fxAllId = (String)in.readObject();
		timeZone = (String)in.readObject();
		location = (String)in.readObject();
		minutesBeforeCut = in.readInt();
		orderId = (String) in.readObject();
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getOrderId() {
		return orderId;
	}
}
