/*
 * Serializable bean contract for one currency's settings: its currency code, a weight category
 * name and a forward cover value, each with a getter and setter.
 */
package com.db.fxplus.coreserver.clientmanagement;

import java.io.Serializable;

public interface TPMCurrencyWeightBean extends Serializable {

	public String getCcyCode();
	
	public void setCcyCode(String ccyCode);

	public String getWeightCategory();
	
	public void setWeightCategory(String weightcategory);

	public double getForwardCover();
	
	public void setForwardCover(double forwardcover);
}
