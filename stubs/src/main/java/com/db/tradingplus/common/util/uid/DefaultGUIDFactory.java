package com.db.tradingplus.common.util.uid;

// SKELETON
public class DefaultGUIDFactory implements java.io.Serializable {
}
