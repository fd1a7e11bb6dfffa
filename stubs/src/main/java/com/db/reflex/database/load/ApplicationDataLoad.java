/*
 * Stand-in for the market-data system's client library: loads the Reflex client settings of an
 * environment from the RMS database (table REFLEX_CONFIGURATION) into the Configuration
 * properties.
 */
package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.reflexIIutils.Configuration;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class ApplicationDataLoad {

    /**
     * Adds each property of the environment to the Configuration properties, replacing any of the
     * same name. Properties with a null value are skipped.
     */
    public static void loadConfiguration(DBConnection connection, String environment) throws DBException {
        PreparedStatement statement = null;
        try {
            statement = connection.getConnection().prepareStatement(
                    "SELECT PROPERTY_NAME, PROPERTY_VALUE FROM REFLEX_CONFIGURATION WHERE ENVIRONMENT = ?");
            statement.setString(1, environment);
            ResultSet rs = statement.executeQuery();
            Properties properties = Configuration.getConfigurationDatabaseProperties();
            while (rs.next()) {
                String value = rs.getString(2);
                if (value != null) {
                    properties.setProperty(rs.getString(1), value);
                }
            }
        } catch (SQLException e) {
            throw new DBException("Failed to load the Reflex configuration of " + environment, e);
        } finally {
            CcyConfigLoad.close(statement);
        }
    }
}
