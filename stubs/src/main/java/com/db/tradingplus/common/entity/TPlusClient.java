package com.db.tradingplus.common.entity;

// SKELETON
public class TPlusClient implements java.io.Serializable {
}
