package com.db.tradingplus.common.util.uid;

// SKELETON
public class DefaultUIDFactory implements java.io.Serializable {
}
