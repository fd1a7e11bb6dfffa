package com.db.abfx.cash.common.service.dampedspotrate;

public interface DampedSpotRateCalculator {
}
