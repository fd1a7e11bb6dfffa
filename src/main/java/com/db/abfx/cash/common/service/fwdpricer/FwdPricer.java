package com.db.abfx.cash.common.service.fwdpricer;

public interface FwdPricer {
}
