/*
 * Stand-in for the trading platform's session repository: an Avalon component that keeps the
 * sessions in the table TPLUS_SESSION (src/main/resources/db/tradingplus-session.sql) of a
 * database reached through a ConnectionPool. A row with LOGGED_IN 'Y' is a session signed on
 * (sign-on is not part of this stand-in: seed data or a test writes such rows). The repository
 * reads them and stores a logged out session for a user that has none. Its admin MBean lists
 * the sessions logged in.
 *
 * Configuration:
 *   <connectionPool>FXConnectionPool</connectionPool>   Registry name of the ConnectionPool
 */
package com.db.tradingplus.server.services.session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.domain.Session;
import com.db.tradingplus.server.jdbc.ConnectionPool;

public class SessionRepositoryImpl implements SessionRepositoryCache, Configurable, Administrable {

    private static final String SELECT = "SELECT session_id, user_id, client_id, node_id, logged_in FROM tplus_session";
    private static final String SELECT_BY_ID = SELECT + " WHERE session_id = ?";
    private static final String SELECT_BY_USER = SELECT
        + " WHERE user_id = ? AND node_id = ? ORDER BY logged_in DESC, session_id DESC";
    private static final String SELECT_LOGGED_IN = SELECT + " WHERE logged_in = 'Y' ORDER BY session_id";
    private static final String NEXT_ID = "SELECT tplus_session_seq.NEXTVAL FROM dual";
    private static final String INSERT =
        "INSERT INTO tplus_session (session_id, user_id, client_id, node_id, logged_in) VALUES (?, ?, NULL, ?, 'N')";

    private ConnectionPool connectionPool;

    public void configure(Configuration configuration) throws ConfigurationException {
        String name = configuration.getChild("connectionPool").getValue();
        connectionPool = (ConnectionPool) Registry.getInstance().lookup(name);
        if (connectionPool == null) {
            throw new ConfigurationException("No connection pool " + name);
        }
    }

    /**
     * @return the stored session, or a logged out session of that number and no user
     */
    public Session findOrCreateSessionBySessionId(long sessionId) {
        List sessions = select(SELECT_BY_ID, new Object[] {Long.valueOf(sessionId)});
        return sessions.isEmpty() ? new Session(sessionId, null, null, false) : (Session) sessions.get(0);
    }

    /**
     * @return the user's session logged in, else the user's latest session, else a new logged out
     *         session stored for the user
     */
    public Session findOrCreateSessionByUserPK(UserPK userPK) {
        Object[] key = new Object[] {userPK.getUserId(), userPK.getNodeId()};
        List sessions = select(SELECT_BY_USER, key);
        if (!sessions.isEmpty()) {
            return (Session) sessions.get(0);
        }
        try {
            Connection connection = connectionPool.getConnection();
            try {
                ResultSet resultSet = connection.createStatement().executeQuery(NEXT_ID);
                resultSet.next();
                long sessionId = resultSet.getLong(1);
                resultSet.getStatement().close();
                PreparedStatement statement = connection.prepareStatement(INSERT);
                statement.setLong(1, sessionId);
                statement.setString(2, userPK.getUserId());
                statement.setString(3, userPK.getNodeId());
                statement.executeUpdate();
                statement.close();
                return new Session(sessionId, userPK, null, false);
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot store session of " + userPK.getUserId() + ": " + e.getMessage(), e);
        }
    }

    private List select(String sql, Object[] parameters) {
        try {
            Connection connection = connectionPool.getConnection();
            try {
                PreparedStatement statement = connection.prepareStatement(sql);
                for (int i = 0; i < parameters.length; i++) {
                    statement.setObject(i + 1, parameters[i]);
                }
                ResultSet resultSet = statement.executeQuery();
                List sessions = new ArrayList();
                while (resultSet.next()) {
                    String nodeId = resultSet.getString(4);
                    String clientId = resultSet.getString(3);
                    sessions.add(new Session(resultSet.getLong(1), UserPK.valueOf(resultSet.getString(2), nodeId),
                            clientId == null ? null : ClientPK.valueOf(clientId, nodeId),
                            "Y".equals(resultSet.getString(5))));
                }
                statement.close();
                return sessions;
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read sessions: " + e.getMessage(), e);
        }
    }

    public Object getAdmin() {
        return new Admin();
    }

    public interface AdminMBean {

        /**
         * @return one line for each session logged in
         */
        String showActiveSessions();
    }

    private class Admin implements AdminMBean {

        public String showActiveSessions() {
            List sessions = select(SELECT_LOGGED_IN, new Object[0]);
            StringBuffer buffer = new StringBuffer();
            buffer.append(sessions.size()).append(" active sessions");
            for (int i = 0; i < sessions.size(); i++) {
                buffer.append('\n').append(sessions.get(i));
            }
            return buffer.toString();
        }
    }
}
