package com.db.abfx.cash.common.domain.spread;

public class ClientProfile {
}
