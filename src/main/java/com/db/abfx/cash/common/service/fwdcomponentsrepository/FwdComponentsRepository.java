package com.db.abfx.cash.common.service.fwdcomponentsrepository;

public interface FwdComponentsRepository {
}
