package com.db.abfx.cash.common.service.interestconfigssynchronizer;

public interface InterestConfigsSynchronizer {
}
