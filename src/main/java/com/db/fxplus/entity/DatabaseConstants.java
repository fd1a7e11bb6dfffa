/*
 * Holds the codes stored in master data for rate types, product classes, spread types, spread
 * input types, tenors and yes/no or positive/negative flags, plus a few numeric defaults and
 * limits.
 */
package com.db.fxplus.entity;

/**
 * This interface contains all the persisted values, that are used to reference master data e.g. rate types,
 * product classes
 */
public interface DatabaseConstants {
  /**
   * SPOT_RATE_TYPE and SPOT_PRODUCT_CLASS share the value "SPOT", so a bare string cannot tell
   * which kind of code it is.
   */
  public static final String SPOT_RATE_TYPE = "SPOT";
  public static final String FWD_RATE_TYPE = "FWD";
  /**
   * These product class values equal the ProductClass constants, so they are accepted by
   * ProductClass.DoubleDispatcher.
   */
  public static final String SPOT_PRODUCT_CLASS = "SPOT";
  public static final String OUTRIGHT_PRODUCT_CLASS = "OUTRIGHT";
  public static final String SWAP_PRODUCT_CLASS = "SWAP";
  public static final String FWD_POINTS_PRODUCT_CLASS = "FWD_POINTS";
  public static final String OPTION_PRODUCT_CLASS = "OPTION";

  public static final String MINIMUM_SPREAD_TYPE = "MS";
  public static final String MARKUP_SPREAD_TYPE = "MU";
  public static final String MADE_SPREAD_TYPE = "MD";

  public static final String PERCENT_SPREAD_INPUT_TYPE = "PERCENT";
  public static final String AMOUNT_SPREAD_INPUT_TYPE = "AMOUNT";
  public static final String BIDASK_SPREAD_INPUT_TYPE = "BIDASK";

  /**
   * "O" and "ON" are distinct tenor ids, as are "T" and "TN".
   */
  public static final String TOM_TENOR_ID = "T";
  public static final String TOM_NEXT_TENOR_ID = "TN";
  public static final String OVERNIGHT_TENOR_ID = "O";
  public static final String OVERNIGHT_SWAP_TENOR_ID = "ON";
  public static final String SPOT_TENOR_ID = "SPOT";
  public static final String SPOT_NEXT_TENOR_ID = "SN";

  public static final String NO_PUBLISH_CHANNEL = "NO_PUBLISH_CHANNEL";

  public static final String YES = "Y";
  /**
   * NO and NEGATIVE share the value "N"; compare against the constant that matches the field's
   * meaning.
   */
  public static final String NO = "N";

  public static final long DEFAULT_CALL_WRAPPER_TIMEOUT = 1000000;

  public static final String POSITIVE = "P";
  public static final String NEGATIVE = "N";
  
  public static final String TPLUS_PERMISSION_KEY = "FX";
  
  /**
   * Float.MAX_VALUE widened to double, about 3.4e38, which is far below Double.MAX_VALUE.
   */
  public static final double MAX_DOUBLE_TO_BIND = Float.MAX_VALUE;
}
