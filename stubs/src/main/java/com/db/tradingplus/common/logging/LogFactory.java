package com.db.tradingplus.common.logging;

// SKELETON
public class LogFactory implements java.io.Serializable {
}
