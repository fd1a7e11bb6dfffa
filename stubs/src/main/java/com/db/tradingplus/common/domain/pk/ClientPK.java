package com.db.tradingplus.common.domain.pk;

// SKELETON
public class ClientPK implements java.io.Serializable {
}
