package com.db.abfx.cash.common.converter;

public class PriceComponentsIdsFactory {
}
