package com.db.tradingplus.common.domain;

// SKELETON
public class RollConvention implements java.io.Serializable {
}
