/*
 * Resolves a user's relationship with a client into a DefaultUserClient that carries its style
 * sheet id and two override permission maps. Reads are served through the bounded cache inherited
 * from AbstractEntityManager, and configure must run first because it supplies the connection
 * pool, the Context and the cache that lookups use. A lookup by key alone checks the cache,
 * borrows a pooled connection on a miss and caches any row it finds. A lookup inside a transaction
 * goes to the database on the transaction's connection every time. Both paths share read, which
 * selects the row and then fetches both permission sets through the registered permission
 * repository on the same connection.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxit.fxplusimpl.entity.manager.AbstractEntityManager;
import com.db.fxit.fxplusimpl.entity.manager.EntityCache;
import com.db.fxit.fxplusimpl.entity.manager.PermissionRepository;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.Role;
import com.db.fxplus.entity.UserClient;
import com.db.fxplus.entity.manager.UserClientEntityManager;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * User-client relationships read from the table USER_CLIENT, with their override permission
 * sets from the "PermissionRepository", through a cache keyed by the user-client key. Registered
 * as "UserClientEntityManager"; configuration: connectionPool (Registry name), cacheSize. The
 * server only reads relationships; their administration is not served here.
 */
public class DefaultUserClientEntityManager extends AbstractEntityManager
                                            implements UserClientEntityManager, Configurable {

    /**
     * read binds two placeholders, the user id and then the client id that DefaultUserClientKey
     * gives for the key. It reads the three columns back by position 1 to 3, so their order here
     * must match read.
     */
    private static final String SELECT_USER_CLIENT = "SELECT style_sheet_id, override_permissions_id,"
        + " override_product_permissions_id FROM user_client WHERE user_id = ? AND client_id = ?";

    /**
     * Only configure sets this field, and only the cached lookup uses it; the transactional lookup
     * takes its connection from the transaction instead.
     */
    private ConnectionPool connectionPool;

    public void configure(Configuration configuration) throws ConfigurationException {
        // The connectionPool child holds a Registry name, not a pool, so the named pool must be
        // registered before this manager is configured.
        connectionPool = (ConnectionPool) Registry.getInstance().lookup(configuration.getChild("connectionPool").getValue());
        setContext((Context) Registry.getInstance().lookup("Context"));
        // getValueAsInteger has no default here, so a missing or non-numeric cacheSize fails
        // configuration with a ConfigurationException.
        setCache(new EntityCache(configuration.getChild("cacheSize").getValueAsInteger()));
    }

    public String getEntityName() {
        return "UserClient";
    }

    /**
     * @param key the user-client key, see DefaultUserClientKey
     * @return the cached relationship, else the one read from the database (then cached); null
     *         when the user has none with the client
     */
    public Entity lookup(String key) throws EntityException {
        // A cache hit returns at once, without touching the database.
        Entity userClient = getEntity(key);
        if (userClient == null) {
            CachedConnection connection = null;
            try {
                connection = connectionPool.getConnection();
                userClient = read(key, connection);
            } catch (SQLException e) {
                // Only SQLExceptions are wrapped here. An EntityException from reading the product
                // permissions passes through unchanged, after the finally block has returned the
                // connection.
                throw new EntityException(ExceptionType.NULL, "Database exception encountered while looking up user client " + key, e);
            } finally {
                // This runs on a hit from the database, on a miss and on failure alike, so the
                // borrowed connection is handed back in every case.
                closeConnection(connection, log);
            }
            // A missing relationship is not cached, so each later lookup of the same key queries
            // the database again until the row exists.
            if (userClient != null) {
                addToCache(userClient);
            }
        }
        return userClient;
    }

    /**
     * Reads through the transaction's connection, past the cache.
     */
    public Entity lookup(String key, Transaction transaction) throws EntityException {
        try {
            // The result is not added to the cache, so rows seen through a transaction that has
            // not committed stay out of the shared cache.
            return read(key, transaction.getConnection());
        } catch (EntityException e) {
            // The EntityException is rethrown as it is, so the catch below wraps only other
            // failures, such as SQLExceptions, and never wraps an EntityException a second time.
            throw e;
        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception encountered while looking up user client " + key, e);
        }
    }

    private DefaultUserClient read(String key, CachedConnection connection) throws SQLException, EntityException {
        // DefaultUserClientKey splits the key into user and client ids, and the same key object is
        // kept in the result.
        DefaultUserClientKey userClientKey = new DefaultUserClientKey(key);
        long styleSheetId;
        String permissionsId;
        String productPermissionsId;
        PreparedStatement statement = connection.prepareStatement(SELECT_USER_CLIENT);
        try {
            statement.setString(1, userClientKey.getUserId());
            statement.setString(2, userClientKey.getClientId());
            ResultSet r = statement.executeQuery();
            // No row means no relationship. Null is returned before any permission query runs, and
            // the finally block still closes the statement.
            if (!r.next()) {
                return null;
            }
            // getLong yields 0 for a NULL style_sheet_id.
            styleSheetId = r.getLong(1);
            permissionsId = r.getString(2);
            productPermissionsId = r.getString(3);
        } finally {
            // The statement is closed before the permission queries start, so this method never
            // holds two of its own statements open on the connection at once.
            statement.close();
        }
        // The repository is fetched from the Registry on every read rather than held in a field.
        PermissionRepository repository = (PermissionRepository) Registry.getInstance().lookup("PermissionRepository");
        Hashtable permissions = new Hashtable();
        // The permissions are read on the same connection as the row, so a transactional lookup
        // reads them through that transaction too. An SQLException from here reaches the caller's
        // SQLException handling, while getProductPermissions below already wraps its own failures
        // in an EntityException.
        Permission[] p = repository.getPermissions(permissionsId, connection);
        for (int i = 0; i < p.length; i++) {
            // The map is keyed by operation, so two permissions with the same operation leave only
            // the later one in it.
            permissions.put(p[i].getOperation(), p[i]);
        }
        Hashtable productPermissions = new Hashtable();
        ProductPermission[] pp = repository.getProductPermissions(productPermissionsId, connection);
        for (int i = 0; i < pp.length; i++) {
            productPermissions.put(pp[i].getKey(), pp[i]);
        }
        return new DefaultUserClient(userClientKey, styleSheetId, permissionsId, permissions,
            productPermissionsId, productPermissions);
    }

    // Administration of the relationships is not served by this server.

    public void create(UserClient aUserClient, Transaction tran, String userId) throws EntityException {
        // UnsupportedOperationException is unchecked, so callers that handle only EntityException
        // do not catch it. Every method from here to the end of the class behaves the same way.
        throw new UnsupportedOperationException();
    }

    public void create(UserClient aUserClient, String userId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void delete(String userId, String clientId, Transaction tran, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void delete(String userId, String clientId, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateStyleSheetId(String userId, String clientId, long styleSheetId, String actor, Transaction tran) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateStyleSheetId(String userId, String clientId, long styleSheetId, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateSalesClients(String userId, String clientId, String[] salesClients, String actor, Transaction tran) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateSalesClients(String userId, String clientId, String[] salesClients, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateOverridePermissions(String userId, String clientId, Permission[] overridePermissions, String actor, Transaction tran) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateOverridePermissions(String userId, String clientId, Permission[] overridePermissions, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, String actor, Transaction tran) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void deletePermissions(String userId, String clientId, Permission[] permissions, Transaction tran) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void deleteProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void deleteProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, Transaction tran, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void deleteProductPermissions(String userId, String clientId, Transaction tran, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public UserClient[] findRelationshipsForClient(String clientId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public String[] getUserIDsForClient(String clientId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public String[] getClientIDsForUser(String userId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public UserClient[] findRelationshipsForUser(String userId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public Role[] getRoles(String userId, String clientId, CachedConnection conn) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public int getNumberHavingRole(String roleId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateRoles(String userId, String clientId, String[] roleId, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void updateRoles(String userId, String clientId, String[] roleId, Transaction tran, String actor) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void deleteRoleFromAll(Role aRole, Transaction tran, String userId) throws EntityException {
        throw new UnsupportedOperationException();
    }

    public void roleUpdated(Role aRole, Transaction tran) {
        throw new UnsupportedOperationException();
    }
}
