package com.db.abfx.cash.common.service.quote;

public interface RateComponentsRepository {
}
