package com.db.tradingplus.common.util;

// SKELETON
public class TokenizedString implements java.io.Serializable {
}
