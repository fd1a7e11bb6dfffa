package com.db.tradingplus.common.permission;

// SKELETON
public interface Permission {
}
