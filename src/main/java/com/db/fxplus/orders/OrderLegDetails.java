/*
 * Externalizable per-leg input within OrderDetails. UNDEFINED ('~') is a char outside every
 * leg-type and buy/sell letter in OrderLeg.
 */
package com.db.fxplus.orders;

import java.io.Externalizable;

public interface OrderLegDetails extends Externalizable
{
	public static final char UNDEFINED = '~';

	public String getCcyPair();
	public double getAmount();
	public char getAmountSide();
	public char getLegType();
	public char getBuySell();
	public double getTargetRate();
	public String validate();
}
