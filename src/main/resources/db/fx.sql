-- FX server database: clients, users, their permissions and IMM dates (H2, Oracle mode).
-- Flags are CHAR(1), 'Y' or 'N'. Permission sets are named by ids drawn from PERMISSION_ID_SEQ.

-- Platform client record, read by the platform's client entity service.
CREATE TABLE tplus_client (
    client_id   VARCHAR2(32)  PRIMARY KEY,
    client_type VARCHAR2(8)   NOT NULL,
    full_name   VARCHAR2(128) NOT NULL,
    short_code  VARCHAR2(32),
    address     VARCHAR2(256),
    telephone   VARCHAR2(32),
    fax         VARCHAR2(32),
    email       VARCHAR2(128),
    active      CHAR(1)       DEFAULT 'Y' NOT NULL
);

-- FX settings of a client. Terms and conditions are 'C' or 'I'; credit types 'N', 'C' or 'M'.
CREATE TABLE client (
    client_id                 VARCHAR2(32)  PRIMARY KEY,
    primary_contact           VARCHAR2(128),
    operations_contact        VARCHAR2(128),
    relationship_manager      VARCHAR2(128),
    sales_person_id           VARCHAR2(32),
    terms_and_conditions      CHAR(1)       DEFAULT 'C' NOT NULL,
    base_ccy                  VARCHAR2(3)   DEFAULT 'EUR' NOT NULL,
    trading_enabled           CHAR(1)       DEFAULT 'Y' NOT NULL,
    spread_group_id           VARCHAR2(32),
    out_of_hours              CHAR(1)       DEFAULT 'N' NOT NULL,
    permissions_id            VARCHAR2(32),
    product_permissions_id    VARCHAR2(32),
    spot_rfs_ttl              NUMBER(19)    DEFAULT 30000 NOT NULL,
    swap_rfs_ttl              NUMBER(19)    DEFAULT 60000 NOT NULL,
    spot_connectivity_buffer  NUMBER(19)    DEFAULT 3000 NOT NULL,
    swap_connectivity_buffer  NUMBER(19)    DEFAULT 3000 NOT NULL,
    spot_pip_waiver           NUMBER        DEFAULT 0 NOT NULL,
    swap_pip_waiver           NUMBER        DEFAULT 0 NOT NULL,
    prefix                    VARCHAR2(32),
    one_way_pricing           CHAR(1)       DEFAULT 'N' NOT NULL,
    credit_type               CHAR(1),
    credit_alert_type         CHAR(1)       DEFAULT 'N' NOT NULL,
    post_deal_credit_type     CHAR(1),
    post_deal_credit_email    VARCHAR2(128),
    jpy_truncation            CHAR(1)       DEFAULT 'N' NOT NULL,
    order_rule_id             VARCHAR2(32),
    fwd_liquidity_category_id VARCHAR2(32)  DEFAULT 'EMPTY_CATEGORY',
    spot_liquidity_category_id VARCHAR2(32) DEFAULT 'EMPTY_CATEGORY',
    additional_spot_decimals  NUMBER(2)     DEFAULT 0 NOT NULL,
    always_tradable           CHAR(1)       DEFAULT 'N' NOT NULL,
    parent_id                 VARCHAR2(32),
    legal_entity              VARCHAR2(32),
    interest_pricing          CHAR(1)       DEFAULT 'N' NOT NULL,
    marketplace_group         NUMBER(9)     DEFAULT 0 NOT NULL,
    marketplace_tier          NUMBER(9)     DEFAULT 0 NOT NULL,
    counterparty_system       VARCHAR2(32),
    counterparty_id           VARCHAR2(32),
    sales_book                VARCHAR2(32),
    fwd_spread_factor         NUMBER        DEFAULT 1 NOT NULL,
    liquidity_pool_group      VARCHAR2(32),
    mediator                  CHAR(1)       DEFAULT 'N' NOT NULL,
    updated_by                VARCHAR2(32)
);

CREATE SEQUENCE permission_id_seq START WITH 1000;

-- Activity permissions: one row per operation (e.g. FX.CAN_TRADE) of a permission set.
CREATE TABLE permission (
    permissions_id VARCHAR2(32) NOT NULL,
    operation      VARCHAR2(64) NOT NULL,
    updated_by     VARCHAR2(32),
    PRIMARY KEY (permissions_id, operation)
);

-- Product permissions: one row per currency pair and product (SPOT, OUTRIGHT, SWAP, OPTION).
CREATE TABLE product_permission (
    product_permissions_id VARCHAR2(32) NOT NULL,
    ccy_pair               VARCHAR2(6)  NOT NULL,
    product                VARCHAR2(16) NOT NULL,
    near_tenor             VARCHAR2(8),
    far_tenor              VARCHAR2(8),
    can_trade              CHAR(1)      DEFAULT 'N' NOT NULL,
    rfs_prices             CHAR(1)      DEFAULT 'N' NOT NULL,
    streaming_prices       CHAR(1)      DEFAULT 'N' NOT NULL,
    updated_by             VARCHAR2(32),
    PRIMARY KEY (product_permissions_id, ccy_pair, product)
);

-- Platform user record with the FX user settings. Authentication type 'P' is password.
CREATE TABLE tplus_user (
    user_id              VARCHAR2(32)  PRIMARY KEY,
    client_id            VARCHAR2(32)  NOT NULL,
    first_name           VARCHAR2(64),
    last_name            VARCHAR2(64),
    email                VARCHAR2(128),
    telephone1           VARCHAR2(32),
    telephone2           VARCHAR2(32),
    fax                  VARCHAR2(32),
    pl_cutoff_time       VARCHAR2(5)   DEFAULT '17:00',
    call_wrapper_timeout NUMBER(19)    DEFAULT 1000000 NOT NULL,
    tc_accepted_fx       CHAR(1),
    language_code        VARCHAR2(8)   DEFAULT 'en',
    internal             CHAR(1)       DEFAULT 'N' NOT NULL,
    authentication_type  CHAR(1)       DEFAULT 'P' NOT NULL,
    enabled              CHAR(1)       DEFAULT 'Y' NOT NULL,
    passphrase           VARCHAR2(128),
    has_affirmations     CHAR(1)       DEFAULT 'N' NOT NULL,
    logged_before        CHAR(1)       DEFAULT 'N' NOT NULL
);

-- A user acting for a client, with override permission sets that take operations away from what
-- the client may do (as DefaultSecurityChecker reads them): an override permission its operation,
-- an override product permission the operations flagged 'Y' for its pair and product.
CREATE TABLE user_client (
    user_id                         VARCHAR2(32) NOT NULL,
    client_id                       VARCHAR2(32) NOT NULL,
    style_sheet_id                  NUMBER(19)   DEFAULT 0 NOT NULL,
    override_permissions_id         VARCHAR2(32),
    override_product_permissions_id VARCHAR2(32),
    PRIMARY KEY (user_id, client_id)
);

-- Days of month of the four IMM fixings and expiries (March, June, September, December) of a
-- year; CCY_PAIR '*' holds the dates of every pair without a row of its own.
CREATE TABLE IMM_DATES (
    CCY_PAIR   VARCHAR2(6) NOT NULL,
    YEAR       VARCHAR2(4) NOT NULL,
    CYCLE1_EXP NUMBER(2)   NOT NULL,
    CYCLE1_FIX NUMBER(2)   NOT NULL,
    CYCLE2_EXP NUMBER(2)   NOT NULL,
    CYCLE2_FIX NUMBER(2)   NOT NULL,
    CYCLE3_EXP NUMBER(2)   NOT NULL,
    CYCLE3_FIX NUMBER(2)   NOT NULL,
    CYCLE4_EXP NUMBER(2)   NOT NULL,
    CYCLE4_FIX NUMBER(2)   NOT NULL,
    PRIMARY KEY (CCY_PAIR, YEAR)
);

-- Seed: the server's own client and user, one client with its settings and permissions, one
-- platform client without FX settings (it gets the defaults).
INSERT INTO tplus_client (client_id, client_type, full_name, short_code) VALUES ('SYSTEM', 'WLC', 'System', 'SYS');
INSERT INTO tplus_client (client_id, client_type, full_name, short_code, email) VALUES ('CLIENT1', 'EUC', 'Client One', 'CL1', 'one@localhost');
INSERT INTO tplus_client (client_id, client_type, full_name, short_code) VALUES ('CLIENT2', 'EUC', 'Client Two', 'CL2');

INSERT INTO client (client_id, spread_group_id, permissions_id, product_permissions_id, legal_entity)
    VALUES ('SYSTEM', 'SG1', '1', '2', 'DBAG');
INSERT INTO client (client_id, primary_contact, spread_group_id, permissions_id, product_permissions_id, credit_type, legal_entity)
    VALUES ('CLIENT1', 'Anne Smith', 'SG1', '3', '4', 'C', 'DBAG');

INSERT INTO permission (permissions_id, operation) VALUES ('1', 'FX.CAN_TRADE');
INSERT INTO permission (permissions_id, operation) VALUES ('1', 'FX.RFS_PRICES');
INSERT INTO permission (permissions_id, operation) VALUES ('1', 'FX.STREAMING_PRICES');
INSERT INTO permission (permissions_id, operation) VALUES ('3', 'FX.CAN_TRADE');
INSERT INTO permission (permissions_id, operation) VALUES ('3', 'FX.RFS_PRICES');
INSERT INTO permission (permissions_id, operation) VALUES ('3', 'FX.STREAMING_PRICES');

INSERT INTO product_permission VALUES ('2', 'EURUSD', 'SPOT', 'SPOT', 'SPOT', 'Y', 'Y', 'Y', NULL);
INSERT INTO product_permission VALUES ('2', 'EURUSD', 'OUTRIGHT', 'ON', '1Y', 'Y', 'Y', 'Y', NULL);
INSERT INTO product_permission VALUES ('4', 'EURUSD', 'SPOT', 'SPOT', 'SPOT', 'Y', 'Y', 'Y', NULL);
INSERT INTO product_permission VALUES ('4', 'EURUSD', 'OUTRIGHT', 'ON', '1Y', 'Y', 'Y', 'Y', NULL);
INSERT INTO product_permission VALUES ('4', 'EURUSD', 'SWAP', 'ON', '1Y', 'Y', 'Y', 'N', NULL);
INSERT INTO product_permission VALUES ('4', 'USDJPY', 'SPOT', 'SPOT', 'SPOT', 'N', 'N', 'Y', NULL);

INSERT INTO tplus_user (user_id, client_id, first_name, last_name, internal) VALUES ('system', 'SYSTEM', 'System', 'User', 'Y');
INSERT INTO tplus_user (user_id, client_id, first_name, last_name, tc_accepted_fx) VALUES ('user1', 'CLIENT1', 'Anne', 'Smith', 'Y');

INSERT INTO user_client (user_id, client_id) VALUES ('system', 'SYSTEM');
-- user1 may not trade for CLIENT1, nor trade or stream its EURUSD spot.
INSERT INTO user_client (user_id, client_id, override_permissions_id, override_product_permissions_id) VALUES ('user1', 'CLIENT1', '5', '6');
INSERT INTO permission (permissions_id, operation) VALUES ('5', 'FX.CAN_TRADE');
INSERT INTO product_permission VALUES ('6', 'EURUSD', 'SPOT', 'SPOT', 'SPOT', 'Y', 'N', 'Y', NULL);

-- Third Wednesdays and the Mondays before them; USDCAD settles one day after its fixing.
INSERT INTO IMM_DATES VALUES ('*', '2025', 19, 17, 18, 16, 17, 15, 17, 15);
INSERT INTO IMM_DATES VALUES ('*', '2026', 18, 16, 17, 15, 16, 14, 16, 14);
INSERT INTO IMM_DATES VALUES ('*', '2027', 17, 15, 16, 14, 15, 13, 15, 13);
INSERT INTO IMM_DATES VALUES ('*', '2028', 15, 13, 21, 19, 20, 18, 20, 18);
INSERT INTO IMM_DATES VALUES ('USDCAD', '2025', 19, 18, 18, 17, 17, 16, 17, 16);
INSERT INTO IMM_DATES VALUES ('USDCAD', '2026', 18, 17, 17, 16, 16, 15, 16, 15);
