package com.db.abfx.cash.common.service.spotpricer;

public interface SpotPricer {
}
