/*
 * Stand-in for the trading platform's client entity service: an Avalon component that reads the
 * platform's client record (TPlusClient) from a database through a ConnectionPool.
 *
 * Configuration:
 *   <connectionPool>FXConnectionPool</connectionPool>   Registry name of the ConnectionPool
 *   <selectClient>SELECT client_id, client_type, full_name, short_code, address, telephone, fax,
 *       email, active FROM tplus_client WHERE client_id = ?</selectClient>
 *                      the columns in this order; active is 'Y' for an enabled client
 */
package com.db.tradingplus.server.services.entity;

import java.sql.SQLException;
import java.util.List;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.entity.TPlusClient;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.entity.EntityException;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;
import com.db.tradingplus.server.jdbc.Query;
import com.db.tradingplus.server.jdbc.ResultRow;
import com.db.tradingplus.server.jdbc.ResultRowReader;

public class ClientEntityService implements Configurable {

    private ConnectionPool connectionPool;
    private Query selectClient;

    public void configure(Configuration configuration) throws ConfigurationException {
        String name = configuration.getChild("connectionPool").getValue();
        connectionPool = (ConnectionPool) Registry.getInstance().lookup(name);
        if (connectionPool == null) {
            throw new ConfigurationException("No connection pool " + name);
        }
        selectClient = Query.forConfiguration(configuration.getChild("selectClient"));
    }

    /**
     * @return the client (a TPlusClient), null when there is none of that id
     */
    public Entity lookup(String clientId) throws EntityException {
        Query query = selectClient.copy();
        query.add(clientId);
        try {
            CachedConnection connection = connectionPool.getConnection();
            try {
                List clients = query.executeAndRead(connection, new ResultRowReader() {
                    public Object readObject(ResultRow row) throws SQLException {
                        return new TPlusClient(row.getString(), row.getString(), row.getString(), row.getString(),
                                row.getString(), row.getString(), row.getString(), row.getString(),
                                row.getBooleanValue());
                    }
                });
                return clients.isEmpty() ? null : (Entity) clients.get(0);
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new EntityException("Cannot read client " + clientId + ": " + e.getMessage(), e);
        } catch (RuntimeException e) {
            throw new EntityException("Cannot read client " + clientId + ": " + e.getMessage(), e);
        }
    }
}
