package com.db.tradingplus.common.domain;

// SKELETON
public class AlertTO implements java.io.Serializable {
}
