package com.db.tradingplus.common.blotter;

// SKELETON
public interface BlotterRow {
}
