package com.db.tradingplus.common.util.timer;

// SKELETON
public interface TimerFactory {
}
