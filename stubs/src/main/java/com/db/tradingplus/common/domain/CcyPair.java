package com.db.tradingplus.common.domain;

// SKELETON
public class CcyPair implements java.io.Serializable {
}
