package com.db.tradingplus.common.domain;

// SKELETON
public class DateTO implements java.io.Serializable {
}
