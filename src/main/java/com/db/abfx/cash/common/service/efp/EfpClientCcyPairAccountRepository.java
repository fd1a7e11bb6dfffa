package com.db.abfx.cash.common.service.efp;

/**
 * The EFP accounts of clients per contract pair.
 */
public interface EfpClientCcyPairAccountRepository {
}
