package com.db.tradingplus.common.domain;

// SKELETON
public class ActivityPermission implements java.io.Serializable {
}
