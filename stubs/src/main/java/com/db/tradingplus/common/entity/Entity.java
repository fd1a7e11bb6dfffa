package com.db.tradingplus.common.entity;

// SKELETON
public class Entity implements java.io.Serializable {
}
