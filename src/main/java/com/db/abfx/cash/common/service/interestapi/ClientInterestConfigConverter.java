package com.db.abfx.cash.common.service.interestapi;

public class ClientInterestConfigConverter {
}
