/*
 * Stand-in for the market-data system's client library: loads the ccy configs of every pair from
 * the RMS database (CCY_CONFIG with its CROSS_CONFIG, LADDER_GROUP, SUB_LADDER and LADDER_RUNG
 * rows).
 */
package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SpreadAlert;
import com.db.reflex.messages.config.SubLadder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CcyConfigLoad {

    private static final Logger log = Logger.getLogger(CcyConfigLoad.class);

    private final DBConnection connection;
    private final List statements = new ArrayList();

    public CcyConfigLoad(DBConnection connection) {
        this.connection = connection;
    }

    /**
     * All ccy configs, by pair. Pairs priced from ladders get their ladders in LADDER_ORDER (an
     * empty array when they have none); cross pairs get their CROSS_CONFIG row (null when absent).
     */
    public CcyConfig[] loadAll() throws DBException {
        try {
            Map crossConfigs = loadCrossConfigs();
            Map ladders = loadLadders(loadSubLadders(loadRungs()));
            ResultSet rs = query("SELECT CCY_PAIR, CONFIG_CHANGE_ID, DEPO_CCY, VALUE_DATE, SOURCE, OWNER, MANUAL_TRADEABLE,"
                    + " MANUAL_SHADE, TICKSIZE, ROUNDING_TICKS, DISPLAY_DECIMALS, MAX_SPREAD, MIN_CORE_SPREAD_FACTOR, BOOGLEABLE"
                    + " FROM CCY_CONFIG ORDER BY CCY_PAIR");
            List configs = new ArrayList();
            while (rs.next()) {
                String ccyPair = rs.getString(1);
                List pairLadders = (List) ladders.get(ccyPair);
                configs.add(new CcyConfig(rs.getLong(2), ccyPair, rs.getString(3), rs.getString(4), rs.getString(5),
                        rs.getString(6), rs.getBoolean(7), rs.getDouble(8), rs.getDouble(9), rs.getDouble(10), rs.getInt(11),
                        rs.getDouble(12), rs.getDouble(13), rs.getBoolean(14),
                        pairLadders == null ? new LadderGroup[0] : (LadderGroup[]) pairLadders.toArray(new LadderGroup[0]),
                        (CrossConfig) crossConfigs.get(ccyPair)));
            }
            log.info("Loaded " + configs.size() + " ccy configs");
            return (CcyConfig[]) configs.toArray(new CcyConfig[0]);
        } catch (SQLException e) {
            throw new DBException("Failed to load the ccy configs", e);
        }
    }

    /** Closes the statements the load used. */
    public void close() {
        for (int i = 0; i < statements.size(); i++) {
            close((Statement) statements.get(i));
        }
        statements.clear();
    }

    static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                log.warn("Error closing a statement", e);
            }
        }
    }

    private Map loadCrossConfigs() throws SQLException, DBException {
        Map crossConfigs = new HashMap();
        ResultSet rs = query("SELECT CCY_PAIR, CROSS_CCY, CCY_PAIR1, LADDER_NAME, CCY_PAIR2, DIVISION, PERCENTAGE, ADJUSTMENT"
                + " FROM CROSS_CONFIG");
        while (rs.next()) {
            crossConfigs.put(rs.getString(1), new CrossConfig(rs.getString(1), rs.getString(2), rs.getString(3),
                    rs.getString(4), rs.getString(5), rs.getBoolean(6), rs.getDouble(7), rs.getDouble(8)));
        }
        return crossConfigs;
    }

    /** Rungs by "pair/ladder/sub ladder order", in rung order. */
    private Map loadRungs() throws SQLException, DBException {
        Map rungs = new HashMap();
        ResultSet rs = query("SELECT CCY_PAIR, LADDER_NAME, SUB_LADDER_ORDER, MAX_TRADING_LIMIT, MIN_SPREAD, MAX_SPREAD, BOOK,"
                + " ENABLED, CORE_RUNG FROM LADDER_RUNG ORDER BY CCY_PAIR, LADDER_NAME, SUB_LADDER_ORDER, RUNG_ORDER");
        while (rs.next()) {
            listFor(rungs, rs.getString(1) + '/' + rs.getString(2) + '/' + rs.getInt(3)).add(new LadderRung(rs.getDouble(4),
                    rs.getDouble(5), rs.getDouble(6), rs.getString(7), rs.getBoolean(8), rs.getBoolean(9)));
        }
        return rungs;
    }

    /** Sub ladders by "pair/ladder", in sub ladder order, each as {Integer order, SubLadder}. */
    private Map loadSubLadders(Map rungs) throws SQLException, DBException {
        Map subLadders = new HashMap();
        ResultSet rs = query("SELECT CCY_PAIR, LADDER_NAME, SUB_LADDER_ORDER, SUB_LADDER_NAME, ENABLED, ALWAYS_TRADEABLE,"
                + " START_TIME, END_TIME, TIME_ZONE, PHI, SPREAD_ALERT_FACTOR FROM SUB_LADDER"
                + " ORDER BY CCY_PAIR, LADDER_NAME, SUB_LADDER_ORDER");
        while (rs.next()) {
            String ladderKey = rs.getString(1) + '/' + rs.getString(2);
            int order = rs.getInt(3);
            double spreadFactor = rs.getDouble(11);
            LadderAlert[] alerts = rs.wasNull() ? new LadderAlert[0] : new LadderAlert[] {new SpreadAlert(spreadFactor, true)};
            List subLadderRungs = (List) rungs.get(ladderKey + '/' + order);
            SubLadder subLadder = new SubLadder(rs.getString(2), rs.getString(4), rs.getBoolean(5), rs.getBoolean(6),
                    rs.getString(7), rs.getString(8), rs.getString(9), rs.getDouble(10), alerts,
                    subLadderRungs == null ? new LadderRung[0] : (LadderRung[]) subLadderRungs.toArray(new LadderRung[0]));
            listFor(subLadders, ladderKey).add(new Object[] {Integer.valueOf(order), subLadder});
        }
        return subLadders;
    }

    /** Ladders by pair, in ladder order. */
    private Map loadLadders(Map subLadders) throws SQLException, DBException {
        Map ladders = new HashMap();
        ResultSet rs = query("SELECT CCY_PAIR, LADDER_NAME, ACTIVE_SUB_LADDER, ENABLED, SPREAD_ADJUST FROM LADDER_GROUP"
                + " ORDER BY CCY_PAIR, LADDER_ORDER");
        while (rs.next()) {
            List rows = (List) subLadders.get(rs.getString(1) + '/' + rs.getString(2));
            SubLadder[] ladderSubLadders = new SubLadder[rows == null ? 0 : rows.size()];
            int active = -1;
            for (int i = 0; i < ladderSubLadders.length; i++) {
                Object[] row = (Object[]) rows.get(i);
                ladderSubLadders[i] = (SubLadder) row[1];
                if (((Integer) row[0]).intValue() == rs.getInt(3)) {
                    active = i;
                }
            }
            listFor(ladders, rs.getString(1)).add(new LadderGroup(rs.getString(2), active, rs.getBoolean(4),
                    rs.getDouble(5), ladderSubLadders));
        }
        return ladders;
    }

    private ResultSet query(String sql) throws SQLException, DBException {
        Statement statement = connection.getConnection().createStatement();
        statements.add(statement);
        return statement.executeQuery(sql);
    }

    private static List listFor(Map map, String key) {
        List list = (List) map.get(key);
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }
}
