package com.db.abfx.cash.common.service.interestapi;

public interface ClientInterestConfigRepository {
}
