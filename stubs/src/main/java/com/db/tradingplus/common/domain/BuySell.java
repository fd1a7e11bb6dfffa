package com.db.tradingplus.common.domain;

// SKELETON
public class BuySell implements java.io.Serializable {
}
