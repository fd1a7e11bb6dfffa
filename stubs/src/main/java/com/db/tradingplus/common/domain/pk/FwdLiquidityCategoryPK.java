package com.db.tradingplus.common.domain.pk;

// SKELETON
public class FwdLiquidityCategoryPK implements java.io.Serializable {
}
