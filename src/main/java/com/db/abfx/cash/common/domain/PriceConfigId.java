package com.db.abfx.cash.common.domain;

public class PriceConfigId {
}
