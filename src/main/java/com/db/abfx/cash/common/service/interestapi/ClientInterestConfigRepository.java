/*
 * Declares storage and lookup of each client's interest API config, keyed by the client's primary
 * key; one config object holds all of that client's settings.
 */
package com.db.abfx.cash.common.service.interestapi;

import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * The interest API config of each client.
 */
public interface ClientInterestConfigRepository {

	ClientInterestConfig findClientInterestConfig(ClientPK clientPK);

	void writeClientInterestConfig(ClientInterestConfig clientInterestConfig);
}
