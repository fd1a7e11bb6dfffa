package com.db.tradingplus.common.util.uid;

// SKELETON
public interface UIDFactory {
}
