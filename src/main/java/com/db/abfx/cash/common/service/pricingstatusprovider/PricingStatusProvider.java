package com.db.abfx.cash.common.service.pricingstatusprovider;

public interface PricingStatusProvider {
}
