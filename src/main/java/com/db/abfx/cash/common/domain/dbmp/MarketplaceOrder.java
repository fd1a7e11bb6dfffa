package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An order in the marketplace (DBMP) book. The client reference is given by the client when it
 * submits the order, the order id by the marketplace when it accepts it. The status follows the
 * notifications the order received.
 */
public class MarketplaceOrder implements Externalizable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String clientReference;
	private String userId;
	private String clientId;
	private CcyPair ccyPair;
	private MarketSide marketSide;
	private double rate;
	private long amount;
	private long totalDealtAmount;
	private TimeInForce timeInForce;
	private OrderNotificationType status = OrderNotificationType.NONE;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getClientReference() {
		return clientReference;
	}

	public void setClientReference(String clientReference) {
		this.clientReference = clientReference;
	}

	/**
	 * The dealer who placed the order.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The dealer's client.
	 */
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}

	public MarketSide getMarketSide() {
		return marketSide;
	}

	public void setMarketSide(MarketSide marketSide) {
		this.marketSide = marketSide;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getTotalDealtAmount() {
		return totalDealtAmount;
	}

	public void setTotalDealtAmount(long totalDealtAmount) {
		this.totalDealtAmount = totalDealtAmount;
	}

	/**
	 * The amount not dealt yet.
	 */
	public long getRemainingAmount() {
		return amount - totalDealtAmount;
	}

	public TimeInForce getTimeInForce() {
		return timeInForce;
	}

	public void setTimeInForce(TimeInForce timeInForce) {
		this.timeInForce = timeInForce;
	}

	public OrderNotificationType getStatus() {
		return status;
	}

	public void setStatus(OrderNotificationType status) {
		this.status = status;
	}

	/**
	 * True once the order can no longer deal: rejected, cancelled or dealt in full. A withdrawn
	 * order is not finished, since it waits to be resubmitted.
	 */
	public boolean isFinished() {
		return status == OrderNotificationType.REJECTED || status == OrderNotificationType.CANCELLED
				|| (status == OrderNotificationType.DEALT && getRemainingAmount() <= 0);
	}

	public MarketplaceOrder copy() {
		MarketplaceOrder copy = new MarketplaceOrder();
		copy.orderId = orderId;
		copy.clientReference = clientReference;
		copy.userId = userId;
		copy.clientId = clientId;
		copy.ccyPair = ccyPair;
		copy.marketSide = marketSide;
		copy.rate = rate;
		copy.amount = amount;
		copy.totalDealtAmount = totalDealtAmount;
		copy.timeInForce = timeInForce;
		copy.status = status;
		return copy;
	}

	/**
	 * The order is written field by field; the pair goes as its code.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(orderId);
		out.writeObject(clientReference);
		out.writeObject(userId);
		out.writeObject(clientId);
		out.writeObject(ccyPair == null ? null : ccyPair.getCode());
		out.writeObject(marketSide);
		out.writeDouble(rate);
		out.writeLong(amount);
		out.writeLong(totalDealtAmount);
		out.writeObject(timeInForce);
		out.writeObject(status);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		orderId = (String) in.readObject();
		clientReference = (String) in.readObject();
		userId = (String) in.readObject();
		clientId = (String) in.readObject();
		String pair = (String) in.readObject();
		ccyPair = pair == null ? null : CcyPair.createCcyPair(pair);
		marketSide = (MarketSide) in.readObject();
		rate = in.readDouble();
		amount = in.readLong();
		totalDealtAmount = in.readLong();
		timeInForce = (TimeInForce) in.readObject();
		status = (OrderNotificationType) in.readObject();
	}

	public String toString() {
		return new StringBuffer("MarketplaceOrder[").append(orderId).append('/').append(clientReference)
				.append(' ').append(userId).append('/').append(clientId).append(' ').append(ccyPair).append(' ').append(marketSide)
				.append(' ').append(amount).append('@').append(rate).append(" dealt=").append(totalDealtAmount)
				.append(' ').append(timeInForce).append(' ').append(status).append(']').toString();
	}
}
