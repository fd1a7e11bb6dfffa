package com.db.tradingplus.common.util;

// SKELETON
public class Utilities implements java.io.Serializable {
}
