package com.db.tradingplus.common.localisation;

// SKELETON
public class ResourceBundleManager implements java.io.Serializable {
}
