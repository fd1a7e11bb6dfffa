/*
 * Stand-in for the market-data system's client library: opens an InterestAPIConfigRepository on
 * an RMS database (tables INTEREST_CCY_PAIR_CONFIG and INTEREST_CCY_LIMITS_CONFIG).
 */
package com.db.reflex.database.interestapi;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.connection.defaultImpl.DBConnectionImpl;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class InterestAPIRepositoryFactory {

    /**
     * Connects to the database (a JDBC URL or an in-memory H2 name, as DBConnection.connect
     * takes) and returns a repository reading it, fetchSize rows at a time.
     *
     * @throws RuntimeException when the database cannot be reached.
     */
    public static InterestAPIConfigRepository create(String database, String user, String password, int fetchSize) {
        DBConnection connection = new DBConnectionImpl();
        try {
            connection.connect("InterestAPI", database, user, password);
        } catch (DBException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return new DatabaseRepository(connection, fetchSize);
    }

    private static class DatabaseRepository implements InterestAPIConfigRepository {

        private final DBConnection connection;
        private final int fetchSize;

        DatabaseRepository(DBConnection connection, int fetchSize) {
            this.connection = connection;
            this.fetchSize = fetchSize;
        }

        public InterestCcyPairConfig[] getCcyPairConfigs() {
            Statement statement = null;
            try {
                statement = createStatement();
                ResultSet rs = statement.executeQuery("SELECT CCY_PAIR, CATEGORY_NAME, TIME_SLOT_NAME, REMOVED, CHANGE_ID,"
                        + " ACTIVE, BASIS_CCY, ROUNDING_AMOUNT, STEP_PIPS, MIN_SPREAD, MIN_AMOUNT, MAX_AMOUNT, PROTECTION_AMOUNT,"
                        + " PROTECTION_BANDWIDTH, PROTECTION_PIPS, BID_RUNG_AMOUNT_OVERRIDES, ASK_RUNG_AMOUNT_OVERRIDES, BOOK_NAME,"
                        + " OWNER_USER, CCY_PAIR_TRADEABLE, CATEGORY_TRADEABLE, USER_ONLINE FROM INTEREST_CCY_PAIR_CONFIG"
                        + " ORDER BY CCY_PAIR, CATEGORY_NAME, TIME_SLOT_NAME");
                List configs = new ArrayList();
                while (rs.next()) {
                    TimeSlot timeSlot = new TimeSlot();
                    timeSlot.setCcyPair(rs.getString(1));
                    timeSlot.setCategory(rs.getString(2));
                    timeSlot.setTimeSlotName(rs.getString(3));
                    timeSlot.setRemoved(rs.getBoolean(4));
                    InterestCcyPairConfig config = new InterestCcyPairConfig();
                    config.setTimeSlot(timeSlot);
                    config.setChangeId(rs.getLong(5));
                    config.setActive(rs.getBoolean(6));
                    config.setBasisCcy(rs.getString(7));
                    config.setRoundingAmount(rs.getDouble(8));
                    config.setStepPips(rs.getDouble(9));
                    config.setMinSpread(rs.getDouble(10));
                    config.setMinAmount(rs.getDouble(11));
                    config.setMaxAmount(rs.getDouble(12));
                    config.setProtectionAmount(rs.getDouble(13));
                    config.setProtectionBandwidth(rs.getDouble(14));
                    config.setProtectionPips(rs.getDouble(15));
                    config.setBidRungAmountOverrides(amounts(rs.getString(16)));
                    config.setAskRungAmountOverrides(amounts(rs.getString(17)));
                    config.setBookName(rs.getString(18));
                    config.setOwnerUser(rs.getString(19));
                    config.setCcyPairTradeable(rs.getBoolean(20));
                    config.setCategoryTradeable(rs.getBoolean(21));
                    config.setUserOnline(rs.getBoolean(22));
                    configs.add(config);
                }
                return (InterestCcyPairConfig[]) configs.toArray(new InterestCcyPairConfig[0]);
            } catch (SQLException e) {
                throw new RuntimeException("Failed to load the interest ccy pair configs", e);
            } finally {
                close(statement);
            }
        }

        public InterestCcyLimitsConfig[] getCcyLimitsConfigs() {
            Statement statement = null;
            try {
                statement = createStatement();
                ResultSet rs = statement.executeQuery("SELECT CCY, CATEGORY_NAME, TIME_SLOT_NAME, REMOVED, CHANGE_ID, ACTIVE,"
                        + " TRADEABLE, LOWER_BACKSTOP, LOWER_THRESHOLD, UPPER_THRESHOLD, UPPER_BACKSTOP"
                        + " FROM INTEREST_CCY_LIMITS_CONFIG ORDER BY CCY, CATEGORY_NAME, TIME_SLOT_NAME");
                List configs = new ArrayList();
                while (rs.next()) {
                    TimeSlot timeSlot = new TimeSlot();
                    timeSlot.setCcy(rs.getString(1));
                    timeSlot.setCategory(rs.getString(2));
                    timeSlot.setTimeSlotName(rs.getString(3));
                    timeSlot.setRemoved(rs.getBoolean(4));
                    InterestCcyLimitsConfig config = new InterestCcyLimitsConfig();
                    config.setTimeSlot(timeSlot);
                    config.setChangeId(rs.getLong(5));
                    config.setActive(rs.getBoolean(6));
                    config.setTradeable(rs.getBoolean(7));
                    config.setLowerBackstop(rs.getDouble(8));
                    config.setLowerThreshold(rs.getDouble(9));
                    config.setUpperThreshold(rs.getDouble(10));
                    config.setUpperBackstop(rs.getDouble(11));
                    configs.add(config);
                }
                return (InterestCcyLimitsConfig[]) configs.toArray(new InterestCcyLimitsConfig[0]);
            } catch (SQLException e) {
                throw new RuntimeException("Failed to load the interest ccy limits configs", e);
            } finally {
                close(statement);
            }
        }

        public void closeRepository() {
            connection.disconnect();
        }

        private Statement createStatement() throws SQLException {
            try {
                Statement statement = connection.getConnection().createStatement();
                statement.setFetchSize(fetchSize);
                return statement;
            } catch (DBException e) {
                throw new SQLException(e.getMessage());
            }
        }

        private static void close(Statement statement) {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    // nothing more to release
                }
            }
        }

        /** "1000000,2000000" as amounts; null for no overrides. */
        private static double[] amounts(String text) {
            if (text == null || text.trim().length() == 0) {
                return null;
            }
            StringTokenizer tokens = new StringTokenizer(text, ", ");
            double[] amounts = new double[tokens.countTokens()];
            for (int i = 0; i < amounts.length; i++) {
                amounts[i] = Double.parseDouble(tokens.nextToken());
            }
            return amounts;
        }
    }
}
