package com.db.abfx.cash.common.service.tenorcalculator;

public interface TenorCalculator {
}
