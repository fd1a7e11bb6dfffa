/*
 * Serializable holder for one currency-pair label and a two-dimensional CellTO array, with
 * getters, setters and a Stringifier-based toString.
 */
package com.db.fxit.fxplusimpl.tradingpower.reports;

import com.db.fxit.fxplusimpl.mis.domain.CellTO;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class TradingPowerGridTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * ccyPair has package-private access, unlike grid, so classes in this package can read or
	 * write it directly without the accessors.
	 */
	String ccyPair;
	private CellTO[][]  grid;
	
	public String getCcyPair() {
		return ccyPair;
	}
	public void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}
	/**
	 * The grid array is returned and stored by reference, so a caller's changes to its rows or
	 * cells show up in this object.
	 */
	public CellTO[][] getGrid() {
		return grid;
	}
	public void setGrid(CellTO[][] grid) {
		this.grid = grid;
	}
	
	@Override
	public String toString() {
		Stringifier ess = new Stringifier(this);
		
		ess.add("ccyPair",     ccyPair);
		ess.add("grid",     grid);
		
		return ess.toString();
	}
}
