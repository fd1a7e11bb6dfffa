package com.db.abfx.cash.common.service.efp;

public interface EfpCharger {
}
