-- Pricing: spread groups and the persisted forward price streams (H2, Oracle mode).

-- A spread group; the spread methods are MS (minimum spread) or MU (mark-up).
CREATE TABLE spread_group (
    spread_group_id      VARCHAR2(32) PRIMARY KEY,
    server_id            VARCHAR2(32) NOT NULL,
    spot_spread_method   VARCHAR2(2)  DEFAULT 'MU' NOT NULL,
    fwd_spread_method    VARCHAR2(2)  DEFAULT 'MU' NOT NULL,
    ignore_tradable_flag CHAR(1)      DEFAULT 'N' NOT NULL
);

-- Sales spread of a pair, tenor and amount tier. The input type (PERCENT, AMOUNT, BIDASK) says
-- which of spread_pct, spread_amt or bid/ask_adjustment holds the spread, in pips; NULL is unset.
CREATE TABLE sales_spread (
    spread_group_id   VARCHAR2(32) NOT NULL,
    ccy_pair          VARCHAR2(6)  NOT NULL,
    tenor_id          VARCHAR2(8)  NOT NULL,
    amount_tier_id    VARCHAR2(8)  DEFAULT 'A' NOT NULL,
    spread_method     VARCHAR2(2)  DEFAULT 'MU' NOT NULL,
    spread_input_type VARCHAR2(8)  NOT NULL,
    spread_pct        NUMBER,
    spread_amt        NUMBER,
    bid_adjustment    NUMBER,
    ask_adjustment    NUMBER,
    max_spread_amt    NUMBER,
    skew              NUMBER       DEFAULT 0 NOT NULL,
    PRIMARY KEY (spread_group_id, ccy_pair, tenor_id, amount_tier_id)
);

-- Client decimals of a pair's SPOT rates or FWD points.
CREATE TABLE price_rounding (
    spread_group_id VARCHAR2(32) NOT NULL,
    ccy_pair        VARCHAR2(6)  NOT NULL,
    rate_type       VARCHAR2(4)  NOT NULL,
    decimals        NUMBER(2)    NOT NULL,
    PRIMARY KEY (spread_group_id, ccy_pair, rate_type)
);

-- Amount in the base currency up to which a tenor of a pair is quoted automatically.
CREATE TABLE auto_tradable_limit (
    spread_group_id VARCHAR2(32) NOT NULL,
    ccy_pair        VARCHAR2(6)  NOT NULL,
    tenor_id        VARCHAR2(8)  NOT NULL,
    limit_amt       NUMBER(19)   NOT NULL,
    PRIMARY KEY (spread_group_id, ccy_pair, tenor_id)
);

-- Forward price streams of the sessions, restored when the server starts.
CREATE TABLE price_stream (
    session_id NUMBER(19)  NOT NULL,
    ccy_pair   VARCHAR2(6) NOT NULL,
    PRIMARY KEY (session_id, ccy_pair)
);

-- Seed: the spread group of the seeded clients, for EURUSD.
INSERT INTO spread_group (spread_group_id, server_id) VALUES ('SG1', 'dbag');
-- Mark-ups in percent of the base spread.
INSERT INTO sales_spread (spread_group_id, ccy_pair, tenor_id, spread_input_type, spread_pct) VALUES ('SG1', 'EURUSD', 'SPOT', 'PERCENT', 50);
INSERT INTO sales_spread (spread_group_id, ccy_pair, tenor_id, spread_input_type, spread_pct) VALUES ('SG1', 'EURUSD', '1M', 'PERCENT', 20);
INSERT INTO sales_spread (spread_group_id, ccy_pair, tenor_id, spread_input_type, spread_pct) VALUES ('SG1', 'EURUSD', '3M', 'PERCENT', 40);
INSERT INTO price_rounding VALUES ('SG1', 'EURUSD', 'SPOT', 5);
INSERT INTO price_rounding VALUES ('SG1', 'EURUSD', 'FWD', 2);
INSERT INTO auto_tradable_limit VALUES ('SG1', 'EURUSD', 'SPOT', 5000000);
INSERT INTO auto_tradable_limit VALUES ('SG1', 'EURUSD', '1M', 2000000);
INSERT INTO auto_tradable_limit VALUES ('SG1', 'EURUSD', '3M', 1000000);
