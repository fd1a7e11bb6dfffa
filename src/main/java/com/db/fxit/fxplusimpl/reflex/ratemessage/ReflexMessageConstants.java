/*
 * Shared protocol constants: version numbers, field lengths, message and record type codes, status
 * flag bits, source indicator characters and user privilege ids. Classes that implement this
 * interface can read them without qualification.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

public interface ReflexMessageConstants
{
    public static final int REFLEX_MAJOR_VERSION = 3;
    public static final int REFLEX_MINOR_VERSION = 1;
    /**
     * Major sits in the high byte and minor in the low byte, so 3 and 1 give 769 (0x0301).
     * ReflexMessageXDR.getMajorVersion and getMinorVersion split such a value back into 3 and 1.
     */
    public static final int REFLEX_VERSION       = (REFLEX_MAJOR_VERSION << 8) | REFLEX_MINOR_VERSION;

    public static final long INVALID_DATE_VALUE  = 631152000000L; // an old date (1/1/1990) used as the invalid value
      /**
       * Upper bound on the point count that ReflexFwdPointArray accepts when unpacking; any larger
       * count is ignored.
       */
      public static final int MAX_PERIODS            = 200;

    public static final int SERVER_NAME_LENGTH   = 16;

    public static final int LOGON_NAME_LENGTH    = 16;

    public static final int USER_NAME_LENGTH     = 16;

    public static final int RATE_NAME_LENGTH     = 6;

    public static final int CURRENCY_NAME_LENGTH = 3;

    public static final int AREA_LENGTH          = 7;

    public static final int PORTFOLIO_LENGTH     = 8;

    public static final int PERIOD_NAME_LENGTH   = 5;

    // Reflex message type codes
    public static final int MSG_NONE             = 0;
    /**
     * These equal the SPOT and FWD message codes 7 and 8 in RateMessageXDR.
     */
    public static final int MSG_SPOTRATE         = 7;
    public static final int MSG_FWDRATE          = 8;
      public static final int MSG_NUMMESSAGETYPES  = 2;

    // Reflex record type codes
    public static final long REC_NONE            = 0;
    public static final long REC_SOURCE          = 1;
    public static final long REC_SPOTRATE        = 2;
    public static final long REC_SPOTCONFIG      = 3;
    public static final long REC_FWDRATE         = 4;
    /**
     * Qualifying the name with the interface lets this refer to REC_FWDPOINT, which is declared
     * below it; the value is 5 + 32768 = 32773.
     */
    public static final long REC_FWDPOINTARRAY   = (ReflexMessageConstants.REC_FWDPOINT + 32768);
    public static final long REC_FWDPOINT        = 5;

      public static final int KEY_ANY = -1;
    public static final int KEY_NORMAL_RATE = 0;

    // Reflex status flags for tradability/inversion
    public static final int TRADABLE_FLAG        = 1;
    /**
     * Together with TRADABLE_FLAG above, each flag through MAX_SPREAD_FLAG is a distinct single
     * bit, so several can share one flags word and be tested one at a time.
     */
    public static final int INVERTED_FLAG        = 2;
    public static final int HALF_TICK_FLAG       = 4;
    public static final int CROSS_FLAG           = 8;
    public static final int MOVE_ALERT_FLAG      = 0x10;
    public static final int TIME_ALERT_FLAG      = 0x20;
    public static final int MAX_SPREAD_FLAG      = 0x40;

    // Source record alterations
    public static final int SOURCE_INVERTED_FLAG  = 0x100;
    public static final int SOURCE_BID_ERROR_FLAG = 0x200;
    public static final int SOURCE_ASK_ERROR_FLAG = 0x300;

    // Reflex source indicators
    public static final char SOURCE_CALCULATED         = 'C';
    public static final char SOURCE_REUTERS_INDICATIVE = 'R';
    public static final char SOURCE_REUTERS_D2000      = 'D';
    public static final char SOURCE_REUTERS_EBS        = 'E';
    public static final char SOURCE_MANUAL             = 'M';

    // Reflex user privilege ID's
    public static final int USER_NONE                = 0;
    /**
     * The base privilege ids are 0, 1, 5, 7 and 9, and the extended permissions below continue
     * from 10 to 16.
     */
    public static final int USER_SALES               = 1;
    public static final int USER_ADMIN               = 5;
    public static final int USER_TRADER              = 7;
    public static final int USER_MONITOR             = 9;

    // Extended user permissions 
    public static final int USER_SALES_NO_TUSCANY      = 10;
    public static final int USER_TRADER_NO_TUSCANY     = 11;
    public static final int USER_SALES_NO_INTERVENTION = 12;
    public static final int USER_SALES_AMEND_REFLEX    = 13;
    public static final int USER_SUPER_MONITOR         = 14;
    public static final int USER_SUPER_TRADER          = 15;
    public static final int USER_SUPER_SALES           = 16;
}
