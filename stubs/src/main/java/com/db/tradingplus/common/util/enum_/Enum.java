package com.db.tradingplus.common.util.enum_;

// SKELETON
public class Enum implements java.io.Serializable {
    protected Enum(java.util.Vector values, String name, int ordinal) {}
    protected static Enum get(java.util.Vector v, String n) { return null; }
    protected static Enum get(java.util.Vector v, int n) { return null; }
}
