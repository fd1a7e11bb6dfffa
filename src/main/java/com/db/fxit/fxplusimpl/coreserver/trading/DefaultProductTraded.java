/*
 * Bundles a product request with the quote set ids and the spot, near and far prices it traded at,
 * plus an NDF date and price-intervention settings. The constructor stores the values and then
 * runs validate, which rejects missing inputs and blanks the prices the product class does not
 * use. The intervention flags and stream ids are not constructor arguments; they start as false
 * and null and are set afterwards through their setters.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.trading.ProductTraded;

import java.util.Date;

public class DefaultProductTraded implements ProductTraded 
{
	private static final long serialVersionUID = 1L;
	private PR pr;
	private String spotQuoteSetId;
	private String fwdQuoteSetId;
	private double spotPrice;
	private double nearPrice;
	private double farPrice;
	private boolean isRFSTrade;
	private Date ndfDate;
	private boolean isSpotPI;
	private boolean isFwdPI;
	private String spotPIStreamId;
	private String fwdPIStreamId;
	
	public DefaultProductTraded(
			PR pr,
			String spotQuoteSetId,
			String fwdQuoteSetId,
			double spotPrice,
			double nearPrice,
			double farPrice,
			boolean isRFSTrade,
			Date ndfDate
	)
	{
		this.pr = pr;
		this.spotQuoteSetId = spotQuoteSetId;
		this.fwdQuoteSetId = fwdQuoteSetId;
		this.spotPrice = spotPrice;
		this.nearPrice = nearPrice;
		this.farPrice = farPrice;
		this.isRFSTrade = isRFSTrade;
		this.ndfDate = ndfDate;
		// validate runs last, on the stored fields, and may rewrite nearPrice and farPrice;
		// because it is protected, a subclass override replaces these rules.
		validate();
	}
	
	protected void validate()
	{
		if(pr == null)
			throw new IllegalArgumentException("PR not supplied.");
		
		if(spotQuoteSetId == null)
			throw new IllegalArgumentException("Spot QuoteSet Id not supplied.");
		
		// A missing price is signalled by NaN, not by zero; zero or negative prices pass every
		// check here.
		if(Double.isNaN(spotPrice))
 			throw new IllegalArgumentException("Spot price not supplied");
		
		// SPOT needs no forward quote set id, and any near or far price is replaced by NaN.
		if(pr.getProductClassId().equals("SPOT"))
		{
			if(!Double.isNaN(nearPrice))
				nearPrice = Double.NaN;
			
			if(!Double.isNaN(farPrice))
				farPrice = Double.NaN;
		}
		else
		{
			if(fwdQuoteSetId == null)
				throw new IllegalArgumentException("Fwd QuoteSet Id not supplied.");
			
			// SWAP must have a near price; any other class besides SPOT has its near price forced
			// to NaN, so such a class given near 1.2 and far 1.3 keeps far 1.3 and gets near NaN.
			if(pr.getProductClassId().equals("SWAP"))
			{
				if(Double.isNaN(nearPrice))
		 			throw new IllegalArgumentException("Near leg price not supplied");
			}
			else if(!Double.isNaN(nearPrice))
				nearPrice = Double.NaN;
			
			// Every class other than SPOT needs a far price as well as a forward quote set id.
			if(Double.isNaN(farPrice))
	 			throw new IllegalArgumentException("Far leg price not supplied");
		}
	}

	public PR getPR() 
	{
		return(pr);
	}

	public String getSpotQuoteSetId() 
	{
		return(spotQuoteSetId);
	}

	public String getFwdQuoteSetId() 
	{
		return(fwdQuoteSetId);
	}
	
	public double getSpotPrice() 
	{
		return(spotPrice);
	}

	public double getNearPrice() 
	{
		return(nearPrice);
	}

	public double getFarPrice() 
	{
		return(farPrice);
	}

	public Date getNDFDate() 
	{
		return ndfDate;
	}	

	/**
	 * Unlike the prices, the NDF date can be replaced after construction, and nothing here
	 * validates it.
	 */
	public void setNDFDate(Date ndfDate) 
	{
		this.ndfDate = ndfDate;
	}	

	public boolean isRFSTrade()
	{
		return(isRFSTrade);
	}

	public String toString()
	{
		StringBuffer strBuf = new StringBuffer(100);
    	
		strBuf.append("[DefaultProductTraded");
        strBuf.append("(pr=" + pr);
        strBuf.append(",spotQuoteSetId=" + spotQuoteSetId);
        strBuf.append(",fwdQuoteSetId=" + fwdQuoteSetId);
        strBuf.append(",spotPrice=" + spotPrice);
        strBuf.append(",nearPrice=" + nearPrice);
        strBuf.append(",farPrice=" + farPrice);
        strBuf.append(",ndfDate=" + ndfDate);
        strBuf.append(",isRFSTrade=" + isRFSTrade);
        //PI params
        strBuf.append(",isSpotPI=" + isSpotPI);
        strBuf.append(",spotPIStreamId=" + spotPIStreamId);
        strBuf.append(",isFwdPI=" + isFwdPI);
        strBuf.append(",fwdPIStreamId=" + fwdPIStreamId);
        strBuf.append(")]");
        return(strBuf.toString());
	}

	@Override
	public String getFwdPIStreamId() {
		return this.fwdPIStreamId;
	}

	public void setFwdPIStreamId(String fwdPIStreamId) {
		this.fwdPIStreamId = fwdPIStreamId;
	}

	@Override
	public boolean isFwdPI() {
		return isFwdPI;
	}

	public void setFwdPI(boolean isFwdPI) {
		this.isFwdPI = isFwdPI;
	}

	@Override
	public boolean isSpotPI() {
		return this.isSpotPI;
	}

	public void setSpotPI(boolean isSpotPI) {
		this.isSpotPI = isSpotPI;
	}

	@Override
	public String getSpotPIStreamId() {
		return this.spotPIStreamId;
	}

	public void setSpotPIStreamId(String spotPIStreamId) {
		this.spotPIStreamId = spotPIStreamId;
	}
}
