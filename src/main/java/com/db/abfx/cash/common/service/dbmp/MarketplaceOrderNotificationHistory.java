package com.db.abfx.cash.common.service.dbmp;

public interface MarketplaceOrderNotificationHistory {
}
