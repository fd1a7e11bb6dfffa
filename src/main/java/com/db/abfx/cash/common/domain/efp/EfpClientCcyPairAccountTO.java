package com.db.abfx.cash.common.domain.efp;

public class EfpClientCcyPairAccountTO {
}
