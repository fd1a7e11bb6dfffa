package com.db.tradingplus.common.enum_;

// SKELETON
public class ProductType implements java.io.Serializable {
}
