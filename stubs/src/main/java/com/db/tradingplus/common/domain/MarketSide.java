package com.db.tradingplus.common.domain;

// SKELETON
public class MarketSide implements java.io.Serializable {
}
