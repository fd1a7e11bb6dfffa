package com.db.tradingplus.common.util;

// SKELETON
public class Assert implements java.io.Serializable {
}
