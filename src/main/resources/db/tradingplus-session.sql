-- Sessions of the trading platform stand-in (com.db.tradingplus.server.services.session.SessionRepositoryImpl).
-- A signed-on session has LOGGED_IN 'Y'.
CREATE TABLE tplus_session (
    session_id NUMBER(19) PRIMARY KEY,
    user_id VARCHAR2(64) NOT NULL,
    client_id VARCHAR2(64),
    node_id VARCHAR2(64),
    logged_in CHAR(1) DEFAULT 'N' NOT NULL
);
CREATE SEQUENCE tplus_session_seq START WITH 1000;
