package com.db.tradingplus.common.layout;

// SKELETON
public class Screen implements java.io.Serializable {
}
