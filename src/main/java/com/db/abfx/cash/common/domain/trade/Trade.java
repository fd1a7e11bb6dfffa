/*
 * Holds a cash trade and converts it to and from a stream. Callers fill the request fields with
 * the setters, while the server-filled fields have getters only and get their values from
 * readExternal. writeRequestDetails and readRequestDetails handle the request fields, and
 * writeExternal and readExternal call them first before handling the server fields, so each read
 * method must consume fields in exactly the order its write method produced them.
 * formatRequestDetails renders the same request fields for logs, and toString puts the trade id in
 * front of them when one is set.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A cash trade (spot, outright or swap). The request details are what the client gives when it
 * books: who and for whom, pair, product, dates, client amounts and rates. The server adds the
 * rest: trade id, names, bank amounts, precisions and flags. Amounts are signed from the client's
 * view, positive when the client buys the ccy; the bank amounts are the opposite.
 * Compact form: the request details only. Full form: request details, then the server part.
 */
public class Trade implements Externalizable {

	/**
	 * The stream's class descriptor is checked against this id on read; the byte layout itself is
	 * defined only by the write and read methods below, not by the field declarations.
	 */
	private static final long serialVersionUID = 1L;

	// request details
	private TradeState state;
	private TradeAction tradeAction;
	private TradeSource source;
	private TradeRequestType tradeRequestType;
	private String requestRef;
	private String clientReference;
	private String dealerUserId;
	private ClientPK clientPk;
	private ClientPK pricingClientPk;
	private ClientPK liquidityUsageClientPk;
	private Date tradeInputTime;
	private ProductionCredit productionCredit;
	private CcyPair ccyPair;
	private Ccy tradeCcy;
	private Product product;
	private FinDate nearValueDate;
	private FinDate farValueDate;
	/**
	 * Client amounts carry the client's sign, and the bank getters negate them: a near left amount
	 * of 1000000 gives a bank near left amount of -1000000.
	 */
	private double clientNearLeftAmount;
	private double clientNearRightAmount;
	/**
	 * The far amounts and farClientRate appear in formatRequestDetails only when farValueDate is
	 * set; otherwise they stay at whatever the setters or stream gave, 0 by default.
	 */
	private double clientFarLeftAmount;
	private double clientFarRightAmount;
	private double spotClientRate;
	private double nearClientRate;
	private double farClientRate;
	private double forwardPoints;
	private double swapPoints;
	private String orderLegId;

	// filled by the server
	private Long tradeId;
	private String clientName;
	private String counterpartyName;
	private String clientType;
	private boolean riskRouted;
	/**
	 * Maps a ccy code string to an Integer count of decimals. It starts empty, so
	 * getCurrencyDecimals returns 0 for every ccy until readExternal replaces the map with the one
	 * in the stream.
	 */
	private Map currencyDecimals = new HashMap();
	private int clientSpotPriceDecimals;
	private int clientFwdPriceDecimals;
	private int traderSpotPriceDecimals;
	private int traderFwdPriceDecimals;
	private int spotTickSize;
	private int fwdPointsTickSize;
	private boolean ndf;
	private FinDate ndfFixingDate;
	private String deliveryInstruction;
	private boolean orderGenerated;
	private boolean tradeWithParent;
	private boolean rfs;
	/**
	 * Both marketplace amounts are whole numbers written with writeLong, unlike the client
	 * amounts, which are doubles.
	 */
	private long marketplaceOrderAmount;
	private long marketplaceOrderRemainingAmount;

	public TradeState getState() {
		return state;
	}

	public void setState(TradeState state) {
		this.state = state;
	}

	public TradeAction getTradeAction() {
		return tradeAction;
	}

	public void setTradeAction(TradeAction tradeAction) {
		this.tradeAction = tradeAction;
	}

	public TradeSource getSource() {
		return source;
	}

	public void setSource(TradeSource source) {
		this.source = source;
	}

	public void setTradeRequestType(TradeRequestType tradeRequestType) {
		this.tradeRequestType = tradeRequestType;
	}

	public void setRequestRef(String requestRef) {
		this.requestRef = requestRef;
	}

	public void setClientReference(String clientReference) {
		this.clientReference = clientReference;
	}

	public String getDealerUserId() {
		return dealerUserId;
	}

	public void setDealerUserId(String dealerUserId) {
		this.dealerUserId = dealerUserId;
	}

	/**
	 * The client the trade is booked for.
	 */
	public ClientPK getClientPk() {
		return clientPk;
	}

	public void setClientPk(ClientPK clientPk) {
		this.clientPk = clientPk;
	}

	/**
	 * The client whose prices the trade is dealt at.
	 */
	public void setPricingClientPk(ClientPK pricingClientPk) {
		this.pricingClientPk = pricingClientPk;
	}

	/**
	 * The client whose liquidity the trade uses.
	 */
	public void setLiquidityUsageClientPk(ClientPK liquidityUsageClientPk) {
		this.liquidityUsageClientPk = liquidityUsageClientPk;
	}

	public Date getTradeInputTime() {
		return tradeInputTime;
	}

	public void setTradeInputTime(Date tradeInputTime) {
		this.tradeInputTime = tradeInputTime;
	}

	public void setProductionCredit(ProductionCredit productionCredit) {
		this.productionCredit = productionCredit;
	}

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}

	/**
	 * The ccy the amount was dealt in.
	 */
	public Ccy getTradeCcy() {
		return tradeCcy;
	}

	public void setTradeCcy(Ccy tradeCcy) {
		this.tradeCcy = tradeCcy;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public FinDate getNearValueDate() {
		return nearValueDate;
	}

	public void setNearValueDate(FinDate nearValueDate) {
		this.nearValueDate = nearValueDate;
	}

	public FinDate getFarValueDate() {
		return farValueDate;
	}

	public void setFarValueDate(FinDate farValueDate) {
		this.farValueDate = farValueDate;
	}

	public double getClientNearLeftAmount() {
		return clientNearLeftAmount;
	}

	public void setClientNearLeftAmount(double clientNearLeftAmount) {
		this.clientNearLeftAmount = clientNearLeftAmount;
	}

	public double getClientNearRightAmount() {
		return clientNearRightAmount;
	}

	public void setClientNearRightAmount(double clientNearRightAmount) {
		this.clientNearRightAmount = clientNearRightAmount;
	}

	public double getClientFarLeftAmount() {
		return clientFarLeftAmount;
	}

	public void setClientFarLeftAmount(double clientFarLeftAmount) {
		this.clientFarLeftAmount = clientFarLeftAmount;
	}

	public double getClientFarRightAmount() {
		return clientFarRightAmount;
	}

	public void setClientFarRightAmount(double clientFarRightAmount) {
		this.clientFarRightAmount = clientFarRightAmount;
	}

	public double getSpotClientRate() {
		return spotClientRate;
	}

	public double getNearClientRate() {
		return nearClientRate;
	}

	public double getFarClientRate() {
		return farClientRate;
	}

	public double getForwardPoints() {
		return forwardPoints;
	}

	public double getSwapPoints() {
		return swapPoints;
	}

	/**
	 * The order leg the trade filled, if it came from an order.
	 */
	public String getOrderLegId() {
		return orderLegId;
	}

	/**
	 * tradeId is null until a full form carrying a server-assigned id is read; toString uses the
	 * same null test to decide whether to print an id.
	 */
	public boolean hasTradeId() {
		return tradeId != null;
	}

	public Long getTradeId() {
		return tradeId;
	}

	public String getClientName() {
		return clientName;
	}

	public String getCounterpartyName() {
		return counterpartyName;
	}

	public String getClientType() {
		return clientType;
	}

	public boolean isRiskRouted() {
		return riskRouted;
	}

	public double getBankNearLeftAmount() {
		// Only the left amounts have bank getters; each one returns the client amount with its
		// sign flipped.
		return -clientNearLeftAmount;
	}

	public double getBankFarLeftAmount() {
		return -clientFarLeftAmount;
	}

	/**
	 * Amount decimals of either ccy of the pair; 0 when the server gave none.
	 */
	public int getCurrencyDecimals(Ccy ccy) {
		// The lookup uses the ccy's code rather than the Ccy object, because the map's keys are
		// code strings. A code the map lacks, or a map entry with a null value, yields 0.
		Integer decimals = (Integer) currencyDecimals.get(ccy.getCode());
		return decimals == null ? 0 : decimals.intValue();
	}

	public int getClientSpotPriceDecimals() {
		return clientSpotPriceDecimals;
	}

	public int getClientFwdPriceDecimals() {
		return clientFwdPriceDecimals;
	}

	public int getTraderSpotPriceDecimals() {
		return traderSpotPriceDecimals;
	}

	public int getTraderFwdPriceDecimals() {
		return traderFwdPriceDecimals;
	}

	public int getSpotTickSize() {
		return spotTickSize;
	}

	public int getFwdPointsTickSize() {
		return fwdPointsTickSize;
	}

	public boolean isNdf() {
		return ndf;
	}

	public FinDate getNdfFixingDate() {
		return ndfFixingDate;
	}

	public String getDeliveryInstruction() {
		return deliveryInstruction;
	}

	public boolean isOrderGenerated() {
		return orderGenerated;
	}

	public boolean isTradeWithParent() {
		return tradeWithParent;
	}

	/**
	 * True when dealt on a request for stream; its points are then already in pips.
	 */
	public boolean isRfs() {
		return rfs;
	}

	public long getMarketplaceOrderAmount() {
		return marketplaceOrderAmount;
	}

	public long getMarketplaceOrderRemainingAmount() {
		return marketplaceOrderRemainingAmount;
	}

	/**
	 * Writes the compact form. Object fields go through writeObject, so nulls survive the round
	 * trip, while the doubles are written as raw values. Adding, removing or reordering a write
	 * here must be mirrored in readRequestDetails, and also in any stored or remote reader of this
	 * layout.
	 */
	public void writeRequestDetails(ObjectOutput out) throws IOException {
		out.writeObject(state);
		out.writeObject(tradeAction);
		out.writeObject(source);
		out.writeObject(tradeRequestType);
		out.writeObject(requestRef);
		out.writeObject(clientReference);
		out.writeObject(dealerUserId);
		out.writeObject(clientPk);
		out.writeObject(pricingClientPk);
		out.writeObject(liquidityUsageClientPk);
		out.writeObject(tradeInputTime);
		out.writeObject(productionCredit);
		out.writeObject(ccyPair);
		out.writeObject(tradeCcy);
		out.writeObject(product);
		out.writeObject(nearValueDate);
		out.writeObject(farValueDate);
		out.writeDouble(clientNearLeftAmount);
		out.writeDouble(clientNearRightAmount);
		out.writeDouble(clientFarLeftAmount);
		out.writeDouble(clientFarRightAmount);
		out.writeDouble(spotClientRate);
		out.writeDouble(nearClientRate);
		out.writeDouble(farClientRate);
		out.writeDouble(forwardPoints);
		out.writeDouble(swapPoints);
		out.writeObject(orderLegId);
	}

	/**
	 * Reads the fields in the exact order writeRequestDetails wrote them. If the two orders
	 * diverge, a cast fails with ClassCastException, or, where two adjacent fields share a type,
	 * values land silently in the wrong field.
	 */
	public void readRequestDetails(ObjectInput in) throws IOException, ClassNotFoundException {
		state = (TradeState) in.readObject();
		tradeAction = (TradeAction) in.readObject();
		source = (TradeSource) in.readObject();
		tradeRequestType = (TradeRequestType) in.readObject();
		requestRef = (String) in.readObject();
		clientReference = (String) in.readObject();
		dealerUserId = (String) in.readObject();
		clientPk = (ClientPK) in.readObject();
		pricingClientPk = (ClientPK) in.readObject();
		liquidityUsageClientPk = (ClientPK) in.readObject();
		tradeInputTime = (Date) in.readObject();
		productionCredit = (ProductionCredit) in.readObject();
		ccyPair = (CcyPair) in.readObject();
		tradeCcy = (Ccy) in.readObject();
		product = (Product) in.readObject();
		nearValueDate = (FinDate) in.readObject();
		farValueDate = (FinDate) in.readObject();
		clientNearLeftAmount = in.readDouble();
		clientNearRightAmount = in.readDouble();
		clientFarLeftAmount = in.readDouble();
		clientFarRightAmount = in.readDouble();
		spotClientRate = in.readDouble();
		nearClientRate = in.readDouble();
		farClientRate = in.readDouble();
		forwardPoints = in.readDouble();
		swapPoints = in.readDouble();
		orderLegId = (String) in.readObject();
	}

	/**
	 * Request details come first so that readExternal can reuse readRequestDetails. A writer that
	 * needs only the compact form calls writeRequestDetails directly and skips the server part.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		writeRequestDetails(out);
		out.writeObject(tradeId);
		out.writeObject(clientName);
		out.writeObject(counterpartyName);
		out.writeObject(clientType);
		out.writeBoolean(riskRouted);
		out.writeObject(currencyDecimals);
		out.writeInt(clientSpotPriceDecimals);
		out.writeInt(clientFwdPriceDecimals);
		out.writeInt(traderSpotPriceDecimals);
		out.writeInt(traderFwdPriceDecimals);
		out.writeInt(spotTickSize);
		out.writeInt(fwdPointsTickSize);
		out.writeBoolean(ndf);
		out.writeObject(ndfFixingDate);
		out.writeObject(deliveryInstruction);
		out.writeBoolean(orderGenerated);
		out.writeBoolean(tradeWithParent);
		out.writeBoolean(rfs);
		out.writeLong(marketplaceOrderAmount);
		out.writeLong(marketplaceOrderRemainingAmount);
	}

	/**
	 * Mirrors writeExternal field for field. A stream written by writeRequestDetails alone is too
	 * short for this method.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		readRequestDetails(in);
		tradeId = (Long) in.readObject();
		clientName = (String) in.readObject();
		counterpartyName = (String) in.readObject();
		clientType = (String) in.readObject();
		riskRouted = in.readBoolean();
		// Replaces the map created at construction with the one in the stream, including a null if
		// null was written.
		currencyDecimals = (Map) in.readObject();
		clientSpotPriceDecimals = in.readInt();
		clientFwdPriceDecimals = in.readInt();
		traderSpotPriceDecimals = in.readInt();
		traderFwdPriceDecimals = in.readInt();
		spotTickSize = in.readInt();
		fwdPointsTickSize = in.readInt();
		ndf = in.readBoolean();
		ndfFixingDate = (FinDate) in.readObject();
		deliveryInstruction = (String) in.readObject();
		orderGenerated = in.readBoolean();
		tradeWithParent = in.readBoolean();
		rfs = in.readBoolean();
		marketplaceOrderAmount = in.readLong();
		marketplaceOrderRemainingAmount = in.readLong();
	}

	/**
	 * The request details on one line, for logs.
	 */
	public String formatRequestDetails() {
		StringBuffer sb = new StringBuffer();
		// StringBuffer prints null fields as "null", so a partly filled request still formats
		// without throwing.
		sb.append(tradeRequestType).append(' ').append(source).append(' ').append(state).append(' ').append(tradeAction)
				.append(" ref=").append(requestRef).append('/').append(clientReference).append(" dealer=").append(dealerUserId)
				.append(" client=").append(clientPk).append(" pricing=").append(pricingClientPk)
				.append(" liquidity=").append(liquidityUsageClientPk).append(' ').append(product).append(' ').append(ccyPair)
				.append(" in ").append(tradeCcy).append(" near=").append(nearValueDate).append(' ')
				.append(clientNearLeftAmount).append('/').append(clientNearRightAmount).append('@').append(nearClientRate);
		if (farValueDate != null) {
			sb.append(" far=").append(farValueDate).append(' ').append(clientFarLeftAmount).append('/')
					.append(clientFarRightAmount).append('@').append(farClientRate);
		}
		// The spot rate and input time are always printed, even when their values are 0 or null.
		sb.append(" spot=").append(spotClientRate).append(" input=").append(tradeInputTime);
		// The order leg is appended only when the trade filled an order leg, which keeps log lines
		// for direct trades shorter.
		if (orderLegId != null) {
			sb.append(" orderLeg=").append(orderLegId);
		}
		return sb.toString();
	}

	public String toString() {
		// The id and its trailing space are both omitted when no id is set, so an unbooked request
		// prints as "Trade[" followed directly by its request details.
		return "Trade[" + (tradeId == null ? "" : tradeId + " ") + formatRequestDetails() + "]";
	}
}
