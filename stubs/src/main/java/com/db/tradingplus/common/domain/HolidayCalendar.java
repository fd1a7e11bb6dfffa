package com.db.tradingplus.common.domain;

// SKELETON
public class HolidayCalendar implements java.io.Serializable {
}
