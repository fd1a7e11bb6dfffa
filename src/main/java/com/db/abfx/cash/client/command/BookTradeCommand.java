/*
 * Carries a trade booking request between client and server, along with the rate, shade, forward
 * quote set and position IDs it relates to, client-side timestamps, bid/ask prices and the
 * client's liquidity. It serializes itself by hand through Externalizable. A leading revision byte
 * guards the format, and a compact flag decides whether the Trade is sent as request details only
 * or in full. readExternal relies on the flag arriving before the trade to choose the matching
 * reader.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Book Trade Command for ABFX
 */
public class BookTradeCommand extends AbstractServerCommand implements Externalizable
{
	/**
	 * This is written as the first byte of the stream, and readExternal rejects any other value.
	 * Changing it makes streams written with the old value fail with an IOException instead of
	 * being misread.
	 */
	private static final int REVISION = 1;
	private static final long serialVersionUID = 1L;
	
    private Trade trade;
    /**
     * Picks which Trade encoding goes on the wire. It is written before the trade so the reader
     * knows which one to expect.
     */
    private boolean usingCompactFormat;
    /**
     * Starts as an empty LiquidityTO so a new command returns a non-null value. readExternal
     * replaces it with whatever object was written, which may be null.
     */
    private LiquidityTO clientLiquidityBeforeTrade = new LiquidityTO();
	private String spotRateId,
		           shadeId, 
                   fwdQuoteSetId, 
                   basePositionId, 
                   quotedPositionId;

    private long clientTradeRequestedTimestamp,
                 clientPriceReceivedTimestamp;

    private double clientSpotTraderPriceBid,
                   clientSpotTraderPriceAsk;
    
    @Override
    public String formatArguments() {
        // The trade must already be set: formatRequestDetails is called on it directly, so a null
        // trade throws NullPointerException.
        String tradeDetails = "trade (" + (usingCompactFormat ? "compact" : "full") + "): " + trade.formatRequestDetails();
        return tradeDetails + ", " + "IDs: " + spotRateId  + "/" + shadeId + "/" + fwdQuoteSetId + "/" + basePositionId + "/" + quotedPositionId;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	    // The revision is checked before any field is assigned. A mismatch therefore leaves the
	    // command exactly as it was; for example, a remote 2 against a local 1 throws at once.
	    byte remoteRevision = in.readByte();
	    if(remoteRevision != REVISION) {
	        throw new IOException("Revision mismatch (remote: " + remoteRevision + ", local: " + REVISION + ")");
	    }
	    
	    usingCompactFormat = in.readBoolean();
	    spotRateId = (String)in.readObject();
        shadeId = (String)in.readObject();
        fwdQuoteSetId = (String)in.readObject();
        basePositionId = (String)in.readObject();
        quotedPositionId = (String)in.readObject();

        // The stream order is price-received then trade-requested, the reverse of the field
        // declarations. writeExternal writes them in this same order, and swapping either side
        // would silently exchange the two values.
        clientPriceReceivedTimestamp = in.readLong();
        clientTradeRequestedTimestamp = in.readLong();

        clientSpotTraderPriceBid = in.readDouble();
        clientSpotTraderPriceAsk = in.readDouble();

        // A new Trade is built on every read so nothing from an earlier trade carries over. On the
        // compact path only the request details are filled in.
        trade = new Trade();
	    if(usingCompactFormat) {
            trade.readRequestDetails(in);
	    }
	    else {
	        trade.readExternal(in);
	    }
	    // This is read last because it is written last. Anything added to the format must go at
	    // the same position on both sides.
	    clientLiquidityBeforeTrade = (LiquidityTO) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	    // Every step here must match readExternal in type and order: revision, flag, five IDs, two
	    // timestamps, bid/ask, the trade, then the client's liquidity.
	    out.writeByte(REVISION);
		out.writeBoolean(usingCompactFormat);
        out.writeObject(spotRateId);
        out.writeObject(shadeId);
        out.writeObject(fwdQuoteSetId);
        out.writeObject(basePositionId);
        out.writeObject(quotedPositionId);

        out.writeLong(clientPriceReceivedTimestamp);
        out.writeLong(clientTradeRequestedTimestamp);

        out.writeDouble(clientSpotTraderPriceBid);
        out.writeDouble(clientSpotTraderPriceAsk);

	    // The compact path writes only the request details, while the other path writes the whole
	    // trade. The flag already written above tells the reader which method to call.
	    if(usingCompactFormat) {
	        trade.writeRequestDetails(out);
	    }
	    else {
	        trade.writeExternal(out);
	    }
	    out.writeObject(clientLiquidityBeforeTrade);
	}
	
	public boolean isUsingCompactFormat() {
        return usingCompactFormat;
    }
	
	public void setUsingCompactFormat(boolean usingCompactFormat) {
        this.usingCompactFormat = usingCompactFormat;
    }
	
	public String getSpotRateId() {
        return spotRateId;
    }
    
    public void setSpotRateId(String spotRateId) {
        this.spotRateId = spotRateId;
    }

    public String getShadeId() {
        return shadeId;
    }

    public void setShadeId(String shadeId) {
        this.shadeId = shadeId;
    }

    public String getFwdQuoteSetId() {
        return fwdQuoteSetId;
    }

    public void setFwdQuoteSetId(String fwdQuoteSetId) {
        this.fwdQuoteSetId = fwdQuoteSetId;
    }

    public String getBasePositionId() {
        return basePositionId;
    }

    public void setBasePositionId(String basePositionId) {
        this.basePositionId = basePositionId;
    }

    public String getQuotedPositionId() {
        return quotedPositionId;
    }

    public void setQuotedPositionId(String quotedPositionId) {
        this.quotedPositionId = quotedPositionId;
    }

	public LiquidityTO getClientLiquidityBeforeTrade() {
		return this.clientLiquidityBeforeTrade;
	}

	public void setClientLiquidityBeforeTrade(LiquidityTO clientLiquidityBeforeTrade) {
		this.clientLiquidityBeforeTrade = clientLiquidityBeforeTrade;
	}

	public Trade getTrade() {
		return this.trade;
	}
	
	public void setTrade(Trade trade) {
		this.trade = trade;
	}

	public long getClientTradeRequestedTimestamp() {
		return this.clientTradeRequestedTimestamp;
	}
	
	public void setClientTradeRequestedTimestamp(long clientTradeRequestedTimestamp) {
		this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
	}
	
	public long getClientPriceReceivedTimestamp() {
		return this.clientPriceReceivedTimestamp;
	}
	
	public void setClientPriceReceivedTimestamp(long clientPriceReceivedTimestamp) {
		this.clientPriceReceivedTimestamp = clientPriceReceivedTimestamp;
	}
	
	public double getClientSpotTraderPriceBid() {
        return this.clientSpotTraderPriceBid;
    }

    public void setClientSpotTraderPriceBid(double clientSpotTraderPriceBid) {
        this.clientSpotTraderPriceBid = clientSpotTraderPriceBid;
    }

    public double getClientSpotTraderPriceAsk() {
        return this.clientSpotTraderPriceAsk;
    }

    public void setClientSpotTraderPriceAsk(double clientSpotTraderPriceAsk) {
        this.clientSpotTraderPriceAsk = clientSpotTraderPriceAsk;
    }
}
