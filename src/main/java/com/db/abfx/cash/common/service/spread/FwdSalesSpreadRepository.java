package com.db.abfx.cash.common.service.spread;

public interface FwdSalesSpreadRepository {
}
