package com.db.tradingplus.common.domain;

// SKELETON
public class Ccy implements java.io.Serializable {
}
