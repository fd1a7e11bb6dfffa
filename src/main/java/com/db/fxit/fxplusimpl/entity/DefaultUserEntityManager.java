/*
 * Turns one TPLUS_USER row into a DefaultUser that wraps a TPlusUser, and serves users by id
 * through the inherited bounded cache once configure has supplied the pool, the Context and the
 * cache. A plain lookup tries the cache, reads on a pooled connection for a miss and caches any
 * user it finds. A lookup inside a transaction reads on the transaction's connection and caches
 * nothing. findUserById is the unchecked form of the plain lookup.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.UserAnnotationTO;
import com.db.fxit.fxplusimpl.entity.manager.AbstractEntityManager;
import com.db.fxit.fxplusimpl.entity.manager.EntityCache;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.User;
import com.db.fxplus.entity.manager.UserEntityManager;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.entity.TPlusUser;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Users read from the table TPLUS_USER through a cache. Registered as "UserEntityManager";
 * configuration: connectionPool (Registry name), cacheSize. The server only reads users; the
 * user administration calls are not served here.
 */
public class DefaultUserEntityManager extends AbstractEntityManager implements UserEntityManager, Configurable {

    /**
     * read picks these columns by position 1 to 18, so reordering them here changes which value
     * lands in each constructor argument.
     */
    private static final String SELECT_USER = "SELECT user_id, client_id, first_name, last_name, email,"
        + " telephone1, telephone2, fax, pl_cutoff_time, call_wrapper_timeout, tc_accepted_fx, language_code,"
        + " internal, authentication_type, enabled, passphrase, has_affirmations, logged_before"
        + " FROM tplus_user WHERE user_id = ?";

    private ConnectionPool connectionPool;

    public void configure(Configuration configuration) throws ConfigurationException {
        connectionPool = (ConnectionPool) Registry.getInstance().lookup(configuration.getChild("connectionPool").getValue());
        setContext((Context) Registry.getInstance().lookup("Context"));
        setCache(new EntityCache(configuration.getChild("cacheSize").getValueAsInteger()));
    }

    public String getEntityName() {
        return "User";
    }

    /**
     * The cached user, else the one read from the database (then cached); null for an unknown id.
     */
    public Entity lookup(String userId) throws EntityException {
        // A cache hit returns without borrowing a connection.
        Entity user = getEntity(userId);
        if (user == null) {
            CachedConnection connection = null;
            try {
                connection = connectionPool.getConnection();
                user = read(userId, connection);
            } catch (SQLException e) {
                throw new EntityException(ExceptionType.NULL, "Database exception encountered while looking up user " + userId, e);
            } finally {
                // The pooled connection is handed back whether the read succeeded, found nothing
                // or failed.
                closeConnection(connection, log);
            }
            // An unknown id is not cached, so it is queried again on each lookup.
            if (user != null) {
                addToCache(user);
            }
        }
        return user;
    }

    /**
     * Reads through the transaction's connection, past the cache.
     */
    public Entity lookup(String userId, Transaction transaction) throws EntityException {
        try {
            return read(userId, transaction.getConnection());
        } catch (Exception e) {
            // Any Exception, checked or not, from the transaction or from read is wrapped into an
            // EntityException.
            throw new EntityException(ExceptionType.NULL, "Database exception encountered while looking up user " + userId, e);
        }
    }

    public User findUserById(String userId) {
        try {
            // This returns null for an unknown id, as lookup does, and goes through the cache.
            return (User) lookup(userId);
        } catch (EntityException e) {
            // The EntityException is wrapped in an unchecked exception because this signature
            // declares none.
            throw new RuntimeException(e);
        }
    }

    private DefaultUser read(String userId, CachedConnection connection) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(SELECT_USER);
        try {
            statement.setString(1, userId);
            ResultSet r = statement.executeQuery();
            if (!r.next()) {
                return null;
            }
            // tc_accepted_fx keeps three states: NULL gives a null Boolean, "Y" gives TRUE and any
            // other value gives FALSE.
            String accepted = r.getString(11);
            // internal and enabled count as true only for exactly "Y". authentication_type is
            // passed as its first character, and getLong gives 0 for a NULL call_wrapper_timeout.
            TPlusUser user = new TPlusUser(r.getString(1), r.getString(2), r.getString(3), r.getString(4),
                r.getString(5), r.getString(6), r.getString(7), r.getString(8), r.getString(9), r.getLong(10),
                accepted == null ? null : Boolean.valueOf("Y".equals(accepted)), r.getString(12),
                "Y".equals(r.getString(13)), r.getString(14).charAt(0), "Y".equals(r.getString(15)));
            String passphrase = r.getString(16);
            // The passphrase becomes bytes in the platform's default charset, so the same text can
            // give different bytes under another default. has_affirmations is passed as its first
            // character, and logged_before is true only for "Y".
            return new DefaultUser(userId, passphrase == null ? null : passphrase.getBytes(),
                r.getString(17).charAt(0), "Y".equals(r.getString(18)), user);
        } finally {
            // The statement is closed in every case, including the early null return for an
            // unknown id.
            statement.close();
        }
    }

    // User administration is not served by this server.

    public void create(User user, String passwd, Transaction transaction) throws EntityException {
        // Every operation from here to the end of the class throws the unchecked
        // UnsupportedOperationException rather than an EntityException.
        throw new UnsupportedOperationException();
    }

    public void create(User user, String passwd) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void delete(String userId, String loggedOnUserId, Transaction transaction) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void delete(String userId, String loggedOnUserId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateDetails(User user, String loggedOnUserId, Transaction transaction) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateDetails(User user, String loggedInUserId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public User[] getUsers() throws EntityException {
        throw new UnsupportedOperationException();
    }

    public UserAnnotationTO[] getUserAnnotationTOs() throws EntityException {
        throw new UnsupportedOperationException();
    }

    public User[] getUsers(Transaction transaction) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public String[] getUserIDs() throws EntityException {
        throw new UnsupportedOperationException();
    }

    public String[] getActiveUserIDs() throws EntityException {
        throw new UnsupportedOperationException();
    }
}
