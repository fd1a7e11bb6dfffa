package com.db.abfx.cash.common.service.client;

/**
 * The pricing profiles of the clients.
 */
public interface ClientProfileRepository {
}
