package com.db.abfx.cash.common.service.dbmp;

import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrderNotification;
import com.db.abfx.cash.common.domain.dbmp.OrderNotificationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies order notifications to orders and, while recording, keeps them, so a snapshot of
 * orders loaded meanwhile can be brought up to them. An applied notification gives a new order:
 * it carries the order id and total dealt amount the notification gives and takes the
 * notification's type as its status. A finished order stays as it is, an acknowledgement does not
 * undo a fill, and the dealt amount never goes down.
 */
public class DefaultMarketplaceOrderNotificationHistory implements MarketplaceOrderNotificationHistory {

	private final List history = new ArrayList();
	private boolean recording;

	public synchronized void startRecord() {
		recording = true;
	}

	public synchronized void stopRecord() {
		recording = false;
	}

	public synchronized void evictHistory() {
		history.clear();
	}

	public synchronized MarketplaceOrder[] processOrders(MarketplaceOrder[] orders) {
		MarketplaceOrder[] result = new MarketplaceOrder[orders.length];
		for (int i = 0; i < orders.length; i++) {
			result[i] = orders[i];
			for (int j = 0; j < history.size(); j++) {
				MarketplaceOrderNotification notification = (MarketplaceOrderNotification) history.get(j);
				if (names(notification, result[i])) {
					result[i] = apply(notification, result[i]);
				}
			}
		}
		return result;
	}

	public synchronized MarketplaceOrder applyOrderNotification(MarketplaceOrderNotification notification, MarketplaceOrder order) {
		if (recording) {
			history.add(notification);
		}
		return apply(notification, order);
	}

	private static boolean names(MarketplaceOrderNotification notification, MarketplaceOrder order) {
		String reference = notification.getOrder() != null ? notification.getOrder().getClientReference() : notification.getClientReference();
		if (reference != null) {
			return reference.equals(order.getClientReference());
		}
		return notification.getOrderId() != null && notification.getOrderId().equals(order.getOrderId());
	}

	private static MarketplaceOrder apply(MarketplaceOrderNotification notification, MarketplaceOrder order) {
		MarketplaceOrder result = order.copy();
		if (order.isFinished()) {
			return result;
		}
		if (notification.getOrderId() != null) {
			result.setOrderId(notification.getOrderId());
		}
		if (notification.getTotalDealtAmount() > result.getTotalDealtAmount()) {
			result.setTotalDealtAmount(notification.getTotalDealtAmount());
		}
		OrderNotificationType type = notification.getType();
		if (type != OrderNotificationType.NONE
				&& !(type == OrderNotificationType.ACKNOWLEDGED && result.getStatus() == OrderNotificationType.DEALT)) {
			result.setStatus(type);
		}
		return result;
	}
}
