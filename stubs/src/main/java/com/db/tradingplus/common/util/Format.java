package com.db.tradingplus.common.util;

// SKELETON
public class Format implements java.io.Serializable {
}
