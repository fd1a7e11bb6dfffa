package com.db.abfx.cash.common.domain.order;

public class OrderLocation {
}
