package com.db.tradingplus.common.domain.pk;

// SKELETON
public class SpotLiquidityCategoryPK implements java.io.Serializable {
}
