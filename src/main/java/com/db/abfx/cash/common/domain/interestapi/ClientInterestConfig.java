package com.db.abfx.cash.common.domain.interestapi;

public class ClientInterestConfig {
}
