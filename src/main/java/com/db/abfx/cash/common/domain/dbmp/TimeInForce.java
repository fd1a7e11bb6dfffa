package com.db.abfx.cash.common.domain.dbmp;

public class TimeInForce {
}
