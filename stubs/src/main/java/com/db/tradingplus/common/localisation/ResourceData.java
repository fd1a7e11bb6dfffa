package com.db.tradingplus.common.localisation;

// SKELETON
public class ResourceData implements java.io.Serializable {
}
