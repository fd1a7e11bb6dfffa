package com.db.tradingplus.common.domain;

// SKELETON
public class FinDate implements java.io.Serializable {
}
