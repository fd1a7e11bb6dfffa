-- Reflex (RMS) database: the tables the Reflex client library reads (H2, Oracle mode).
-- Flags are NUMBER(1), 1 = true. Amounts and spreads are plain numbers.

-- Reflex client settings per environment, e.g. jmsProviderUrl = tcp://localhost:61616.
CREATE TABLE REFLEX_CONFIGURATION (
    ENVIRONMENT     VARCHAR2(64)   NOT NULL,
    PROPERTY_NAME   VARCHAR2(128)  NOT NULL,
    PROPERTY_VALUE  VARCHAR2(1024),
    PRIMARY KEY (ENVIRONMENT, PROPERTY_NAME)
);

-- One row per priced currency pair. SOURCE is Other (priced from its ladders), Reciprocal or
-- Cross (priced as in CROSS_CONFIG). VALUE_DATE is the spot date, yyyy-MM-dd. OWNER is the RMS
-- user owning the pair, or null.
CREATE TABLE CCY_CONFIG (
    CCY_PAIR               VARCHAR2(6)   NOT NULL,
    CONFIG_CHANGE_ID       NUMBER(19)    NOT NULL,
    DEPO_CCY               VARCHAR2(3),
    VALUE_DATE             VARCHAR2(10)  NOT NULL,
    SOURCE                 VARCHAR2(16)  NOT NULL,
    OWNER                  VARCHAR2(32),
    MANUAL_TRADEABLE       NUMBER(1)     NOT NULL,
    MANUAL_SHADE           NUMBER        NOT NULL,
    TICKSIZE               NUMBER        NOT NULL,
    ROUNDING_TICKS         NUMBER        NOT NULL,
    DISPLAY_DECIMALS       NUMBER(2)     NOT NULL,
    MAX_SPREAD             NUMBER        NOT NULL,
    MIN_CORE_SPREAD_FACTOR NUMBER        NOT NULL,
    BOOGLEABLE             NUMBER(1)     NOT NULL,
    PRIMARY KEY (CCY_PAIR)
);

-- Cross pairs: CCY_PAIR = CCY_PAIR1 times (or, with DIVISION = 1, divided by) CCY_PAIR2.
CREATE TABLE CROSS_CONFIG (
    CCY_PAIR    VARCHAR2(6)   NOT NULL,
    CROSS_CCY   VARCHAR2(3),
    CCY_PAIR1   VARCHAR2(6)   NOT NULL,
    LADDER_NAME VARCHAR2(64),
    CCY_PAIR2   VARCHAR2(6)   NOT NULL,
    DIVISION    NUMBER(1)     NOT NULL,
    PERCENTAGE  NUMBER        NOT NULL,
    ADJUSTMENT  NUMBER        NOT NULL,
    PRIMARY KEY (CCY_PAIR)
);

-- Ladders of a pair, in LADDER_ORDER. ACTIVE_SUB_LADDER is the SUB_LADDER_ORDER of the sub
-- ladder in force.
CREATE TABLE LADDER_GROUP (
    CCY_PAIR          VARCHAR2(6)   NOT NULL,
    LADDER_NAME       VARCHAR2(64)  NOT NULL,
    LADDER_ORDER      NUMBER(4)     NOT NULL,
    ACTIVE_SUB_LADDER NUMBER(4)     NOT NULL,
    ENABLED           NUMBER(1)     NOT NULL,
    SPREAD_ADJUST     NUMBER        NOT NULL,
    PRIMARY KEY (CCY_PAIR, LADDER_NAME)
);

-- Sub ladders of a ladder. SPREAD_ALERT_FACTOR null means no spread alert; START_TIME, END_TIME
-- and TIME_ZONE null mean always in force.
CREATE TABLE SUB_LADDER (
    CCY_PAIR            VARCHAR2(6)   NOT NULL,
    LADDER_NAME         VARCHAR2(64)  NOT NULL,
    SUB_LADDER_ORDER    NUMBER(4)     NOT NULL,
    SUB_LADDER_NAME     VARCHAR2(64)  NOT NULL,
    ENABLED             NUMBER(1)     NOT NULL,
    ALWAYS_TRADEABLE    NUMBER(1)     NOT NULL,
    START_TIME          VARCHAR2(8),
    END_TIME            VARCHAR2(8),
    TIME_ZONE           VARCHAR2(32),
    PHI                 NUMBER        NOT NULL,
    SPREAD_ALERT_FACTOR NUMBER,
    PRIMARY KEY (CCY_PAIR, LADDER_NAME, SUB_LADDER_ORDER)
);

-- Rungs of a sub ladder, in RUNG_ORDER (ascending amounts).
CREATE TABLE LADDER_RUNG (
    CCY_PAIR          VARCHAR2(6)   NOT NULL,
    LADDER_NAME       VARCHAR2(64)  NOT NULL,
    SUB_LADDER_ORDER  NUMBER(4)     NOT NULL,
    RUNG_ORDER        NUMBER(4)     NOT NULL,
    MAX_TRADING_LIMIT NUMBER        NOT NULL,
    MIN_SPREAD        NUMBER        NOT NULL,
    MAX_SPREAD        NUMBER        NOT NULL,
    BOOK              VARCHAR2(64)  NOT NULL,
    ENABLED           NUMBER(1)     NOT NULL,
    CORE_RUNG         NUMBER(1)     NOT NULL,
    PRIMARY KEY (CCY_PAIR, LADDER_NAME, SUB_LADDER_ORDER, RUNG_ORDER)
);

-- Interest API settings per pair, category and time slot. The rung amount overrides are
-- comma-separated amounts, or null.
CREATE TABLE INTEREST_CCY_PAIR_CONFIG (
    CCY_PAIR                  VARCHAR2(6)    NOT NULL,
    CATEGORY_NAME             VARCHAR2(64)   NOT NULL,
    TIME_SLOT_NAME            VARCHAR2(64)   NOT NULL,
    REMOVED                   NUMBER(1)      NOT NULL,
    CHANGE_ID                 NUMBER(19)     NOT NULL,
    ACTIVE                    NUMBER(1)      NOT NULL,
    BASIS_CCY                 VARCHAR2(3),
    ROUNDING_AMOUNT           NUMBER         NOT NULL,
    STEP_PIPS                 NUMBER         NOT NULL,
    MIN_SPREAD                NUMBER         NOT NULL,
    MIN_AMOUNT                NUMBER         NOT NULL,
    MAX_AMOUNT                NUMBER         NOT NULL,
    PROTECTION_AMOUNT         NUMBER         NOT NULL,
    PROTECTION_BANDWIDTH      NUMBER         NOT NULL,
    PROTECTION_PIPS           NUMBER         NOT NULL,
    BID_RUNG_AMOUNT_OVERRIDES VARCHAR2(1024),
    ASK_RUNG_AMOUNT_OVERRIDES VARCHAR2(1024),
    BOOK_NAME                 VARCHAR2(64),
    OWNER_USER                VARCHAR2(32),
    CCY_PAIR_TRADEABLE        NUMBER(1)      NOT NULL,
    CATEGORY_TRADEABLE        NUMBER(1)      NOT NULL,
    USER_ONLINE               NUMBER(1)      NOT NULL,
    PRIMARY KEY (CCY_PAIR, CATEGORY_NAME, TIME_SLOT_NAME)
);

-- Interest API position limits per currency, category and time slot.
CREATE TABLE INTEREST_CCY_LIMITS_CONFIG (
    CCY             VARCHAR2(3)   NOT NULL,
    CATEGORY_NAME   VARCHAR2(64)  NOT NULL,
    TIME_SLOT_NAME  VARCHAR2(64)  NOT NULL,
    REMOVED         NUMBER(1)     NOT NULL,
    CHANGE_ID       NUMBER(19)    NOT NULL,
    ACTIVE          NUMBER(1)     NOT NULL,
    TRADEABLE       NUMBER(1)     NOT NULL,
    LOWER_BACKSTOP  NUMBER        NOT NULL,
    LOWER_THRESHOLD NUMBER        NOT NULL,
    UPPER_THRESHOLD NUMBER        NOT NULL,
    UPPER_BACKSTOP  NUMBER        NOT NULL,
    PRIMARY KEY (CCY, CATEGORY_NAME, TIME_SLOT_NAME)
);

-- The RMS area and portfolio each book belongs to.
CREATE TABLE BOOK_AREA_PORTFOLIO (
    BOOK_NAME  VARCHAR2(64)  NOT NULL,
    AREA       VARCHAR2(64)  NOT NULL,
    PORTFOLIO  VARCHAR2(64)  NOT NULL,
    PRIMARY KEY (BOOK_NAME)
);
