package com.db.abfx.cash.common.domain.trade;

public class Trade {
}
