-- RMS database: the Reflex user (and Oracle account) each RMS user trades as.
CREATE TABLE RMS_USER (
    RMS_USER       VARCHAR2(32)  NOT NULL,
    REFLEX_USER    VARCHAR2(32)  NOT NULL,
    ORACLE_ACCOUNT VARCHAR2(32),
    PRIMARY KEY (RMS_USER)
);
