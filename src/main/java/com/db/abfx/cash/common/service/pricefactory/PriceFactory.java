package com.db.abfx.cash.common.service.pricefactory;

public interface PriceFactory {
}
