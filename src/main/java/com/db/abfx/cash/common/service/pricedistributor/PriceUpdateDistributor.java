package com.db.abfx.cash.common.service.pricedistributor;

public interface PriceUpdateDistributor {
}
