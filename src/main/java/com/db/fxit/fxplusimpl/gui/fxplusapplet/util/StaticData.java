/*
 * Character codes that Compare returns for a rate that rose, fell or stayed unchanged.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

/**
 * Static data used
 */
public class StaticData {
    public static final char GUI_RATE_UP = 'u';
    public static final char GUI_RATE_DOWN = 'd';
    public static final char GUI_RATE_NONE = 'n';
}
