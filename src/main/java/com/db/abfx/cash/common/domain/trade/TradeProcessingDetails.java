package com.db.abfx.cash.common.domain.trade;

/**
 * What the server found out while processing a trade, handed to the checks run on it.
 */
public class TradeProcessingDetails {
}
