package com.db.tradingplus.common.domain.pk;

// SKELETON
public class UserPK implements java.io.Serializable {
}
