package com.db.abfx.cash.common.service.client;

public interface ClientProfileRepository {
}
