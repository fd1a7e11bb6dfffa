package com.db.tradingplus.common.administration;

// SKELETON
public class ObjectNameFilter implements java.io.Serializable {
}
