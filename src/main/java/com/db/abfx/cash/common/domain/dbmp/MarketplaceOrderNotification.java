package com.db.abfx.cash.common.domain.dbmp;

import java.io.Serializable;

/**
 * A change to a marketplace order, pushed to the client (message "MP_NOTIFY"). It names the order
 * by the order itself, its client reference or its order id, and carries the fill of a DEALT
 * notification or the reason of a REJECTED one.
 */
public class MarketplaceOrderNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrderNotificationType type;
	private MarketplaceOrder order;
	private String orderId;
	private String clientReference;
	private String userId;
	private long dealtAmount;
	private double dealtRate;
	private long totalDealtAmount;
	private String rejectReason;

	public OrderNotificationType getType() {
		return type;
	}

	public void setType(OrderNotificationType type) {
		this.type = type;
	}

	public MarketplaceOrder getOrder() {
		return order;
	}

	public void setOrder(MarketplaceOrder order) {
		this.order = order;
	}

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
	 * The dealer the notified order belongs to.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The amount of this fill.
	 */
	public long getDealtAmount() {
		return dealtAmount;
	}

	public void setDealtAmount(long dealtAmount) {
		this.dealtAmount = dealtAmount;
	}

	public double getDealtRate() {
		return dealtRate;
	}

	public void setDealtRate(double dealtRate) {
		this.dealtRate = dealtRate;
	}

	/**
	 * The amount dealt on the order so far, this fill included.
	 */
	public long getTotalDealtAmount() {
		return totalDealtAmount;
	}

	public void setTotalDealtAmount(long totalDealtAmount) {
		this.totalDealtAmount = totalDealtAmount;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public String toString() {
		return new StringBuffer("MarketplaceOrderNotification[").append(type).append(' ').append(orderId)
				.append('/').append(clientReference).append(' ').append(userId).append(" dealt=")
				.append(dealtAmount).append('@').append(dealtRate).append(" total=").append(totalDealtAmount)
				.append(rejectReason == null ? "" : " " + rejectReason).append(order == null ? "" : " " + order)
				.append(']').toString();
	}
}
