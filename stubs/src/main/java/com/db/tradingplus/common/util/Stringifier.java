package com.db.tradingplus.common.util;

// SKELETON
public class Stringifier implements java.io.Serializable {
}
