/*
 * Serializable holder that joins a client id, a two-dimensional CellTO status report and an array
 * of TradingPowerGridTO entries, so one object carries a client's status table together with its
 * grids. Getters and setters store and return both arrays by reference.
 */
package com.db.fxit.fxplusimpl.tradingpower.reports;

import com.db.fxit.fxplusimpl.mis.domain.CellTO;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class TradingPowerReportTO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * No setter validates anything, so any field may still be null until its setter has been
	 * called.
	 */
	private String clientId;
	private CellTO[][] statusReport;
	private TradingPowerGridTO[] grids; 
	
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public TradingPowerGridTO[] getGrids() {
		return grids;
	}
	public void setGrids(TradingPowerGridTO[] grids) {
		this.grids = grids;
	}
	public CellTO[][] getStatusReport() {
		return statusReport;
	}
	public void setStatusReport(CellTO[][] statusReport) {
		this.statusReport = statusReport;
	}
	
	@Override
		public String toString() {
		Stringifier ess = new Stringifier(this);
		
		ess.add("clientId",     clientId);
		ess.add("statusReport",     statusReport);		
		ess.add("grids",     grids);
		
		return ess.toString();
	}
}
