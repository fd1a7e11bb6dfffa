package com.db.tradingplus.common.permission;

// SKELETON
public class RoleTO implements java.io.Serializable {
}
