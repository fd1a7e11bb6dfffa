package com.db.tradingplus.common.entity;

// SKELETON
public class TPlusUser implements java.io.Serializable {
}
