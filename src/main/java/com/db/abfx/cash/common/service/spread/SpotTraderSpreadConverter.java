package com.db.abfx.cash.common.service.spread;

public class SpotTraderSpreadConverter {
}
