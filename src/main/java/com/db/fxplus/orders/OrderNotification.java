/*
 * Entity carrying an update for an order or leg: its key, last user, update time, processed flag,
 * and dealt rate, amount and value date.
 */
package com.db.fxplus.orders;

import com.db.tradingplus.common.entity.Entity;

import java.util.Date;

public interface OrderNotification extends Entity
{
	public OrderNotificationKey getNotificationKey();
	public String getLastUserId();
	public Date getUpdateTime();
	public boolean isProcessed();

	public double getDealtRate();
	public double getDealtAmount();
	public Date getValueDate();

}
