package com.db.tradingplus.common.domain.pk;

// SKELETON
public class SpotSalesSpreadGroupPK implements java.io.Serializable {
}
