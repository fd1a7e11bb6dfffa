package com.db.tradingplus.common.logging;

// SKELETON
public class Log implements java.io.Serializable {
}
