package com.db.tradingplus.common.util.timer;

// SKELETON
public class Timer implements java.io.Serializable {
}
