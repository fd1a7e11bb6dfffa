package com.db.tradingplus.common.util.timer;

// SKELETON
public class DefaultTimerFactory implements java.io.Serializable {
}
