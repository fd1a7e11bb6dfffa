/*
 * Loads, caches and changes client entities by joining a base record from ClientEntityService with
 * the client table row, its activity permissions and its product permissions. configure must run
 * first: it resolves the connection pool, the Context, the PermissionRepository and the named
 * Query templates, then installs an EntityCache seeded with the configured highly available client
 * ids. Reads without a transaction go through lookup(String), which tries the inherited cache
 * before loading via getEntity and getClient. Reads and writes that take a Transaction use that
 * transaction's connection and bypass the cache. Writes queue EntityEvents on the transaction,
 * some for the spread group entity manager, and several invalidate cache entries; the overloads
 * without a Transaction open their own, commit it and roll back on failure. Row readers turn query
 * rows into client ids, ClientPairs or whole MutableDefaultClient objects by consuming columns in
 * a fixed order.
 */
package com.db.fxit.fxplusimpl.entity.manager;

import com.db.abfx.cash.server.service.legalentity.LegalEntityRepository;
import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxit.fxplusimpl.entity.DefaultClient;
import com.db.fxit.fxplusimpl.entity.MutableDefaultClient;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.event.EntityEvent;
import com.db.fxplus.entity.manager.ClientEntityRepository;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;
import com.db.fxplus.transaction.InvalidTransactionException;
import com.db.fxplus.transaction.Transaction;
import com.db.fxplus.transaction.TransactionFactory;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.entity.TPlusClient;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.administration.Administrable;
import com.db.tradingplus.server.domain.cache.InvalidateCacheListener;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;
import com.db.tradingplus.server.jdbc.Query;
import com.db.tradingplus.server.jdbc.ResultRow;
import com.db.tradingplus.server.jdbc.ResultRowReader;
import com.db.tradingplus.server.services.entity.ClientEntityService;
import com.db.tradingplus.server.services.profiler.Profiler;
import com.db.tradingplus.server.services.transaction.CurrentTransaction;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Inherits cache access (getEntity, addToCache, invalidate, getCache), event queueing and
 * transaction and connection helpers from AbstractEntityManager or above; the interfaces expose it
 * as an administrable, configurable client repository that also answers id-based cache
 * invalidation.
 */
public final class ClientEntityRepositoryImpl extends AbstractEntityManager
                                              implements Administrable, Configurable,
                                                         ClientEntityRepository,
                                                         InvalidateCacheListener {


    /**
     * Spliced with the column constants into UPDATE_TRADING_ENABLED and
     * QUERY_CLIENT_TRADING_ENABLED, so renaming the table or those columns means changing the
     * constants rather than the statements.
     */
    public static final String CLIENT_TABLE = "client";

    private static final String TPLUS_CLIENT_TABLE = "tplus_client";
    private static final String CLIENT_ID = "client_id";
    private static final String CLIENT_TYPE = "client_type";
    private static final String SHORT_CODE = "short_code";
    private static final String TRADING_ENABLED = "trading_enabled";
    /**
     * Stored-function call whose first placeholder is the returned value, registered as an out
     * parameter in updateProductPermissions; the other three take the spread group id, the product
     * scope word and the user id, in that order.
     */
    private static String UPDATE_PRODUCT_PERMISSIONS =
        "{call ? :=Product_Permissions_Utils_Pkg.rec_spread_product_permission(?,?,?)}";

    /**
     * Binds the flag first and the client id second; a client id that matches no row updates
     * nothing and raises no error.
     */
    private static final String UPDATE_TRADING_ENABLED = "UPDATE " + CLIENT_TABLE
        + " SET " + TRADING_ENABLED + "=? WHERE " + CLIENT_ID + "=?";
    private static final String QUERY_CLIENT_TRADING_ENABLED = "SELECT " + TRADING_ENABLED
        + " FROM " + CLIENT_TABLE + " WHERE " + CLIENT_ID + "=?";
    /**
     * Filters on ACTIVE = 'Y', so getClientsForClientType never returns inactive clients of the
     * requested type.
     */
    private static final String QUERY_CLIENT_TYPE_CLIENTS =
          "SELECT client_id FROM tplus_client WHERE client_type = ?" +
          " AND ACTIVE = 'Y'";
    /**
     * Can match several rows; getClientWithShortName keeps whichever it reads last.
     */
    private static final String QUERY_CLIENT_SHORT_CODE =
        "SELECT client_id FROM tplus_client WHERE short_code = ?";

    /**
     * Resolved from the registry by the connectionPool configuration value; reads outside a
     * transaction take a connection from it and close it themselves.
     */
    private ConnectionPool connectionPool;
    /**
     * Query templates built once in configure from configuration children of the same name. Every
     * use calls copy() before add(), so bound parameters never pile up on the shared template from
     * one call to the next.
     */
    private Query selectCcyPairAllow;
    private Query selectClientCcyPairAllowed;
    private Query selectClient;
    private Query selectActiveClients;
    private Query selectClientIds;
    private Query selectClientById;
    private Query selectClientIdsAndNames;
    private Query selectClientIdsAndNamesFromUserId;
    private Query selectClientsByLiquidityPoolGroupName;
    private Query selectClientsBySpreadGroupId;
    private Query selectChildClientsByParentId;
    private Query insertClient;
    private Query deleteClient;
    private Query updateParentToNoneByParentId;
    private Query updateClient;
    private Query selectClientIdsForSpotLiquidityCategoryId;
    private Query selectAllClientIdsForSpotLiquidityCategoryId;
    private Query selectAffectedClientIdsForSpotLiquidityCategoryId;
    private Query selectClientIdsForFwdLiquidityCategoryId;
    private Query selectAllClientIdsForFwdLiquidityCategoryId;
    private Query selectAffectedClientIdsForFwdLiquidityCategoryId;
    private Query selectClientsWithoutParent;
    private Query selectClientIdsWithChildClients;
    private Query selectInterestApiClientIds;

    /**
     * Looked up from the registry; supplies the entity transaction factory, the transaction
     * factory server, the spread group entity manager and the id combined into each highly
     * available ClientPK.
     */
    private Context context;

    /**
     * Registry name of the pool, kept so CurrentTransaction can hand out read connections for the
     * same database.
     */
    private String database;

    /**
     * Created in configure for this repository and its pool; updatePermissions,
     * deleteProductPermissions, the three-argument updateProductPermissions and
     * replaceAllProductPermissions open their transactions here, whereas create, delete and
     * updateClientTradingEnabled use the context's entity transaction factory.
     */
    private TransactionFactory transactionFactory;

    /**
     * Client permission ids are allocated, read, updated and deleted through this repository,
     * always on the connection the caller supplies.
     */
    private PermissionRepository permissionRepository;

    public ClientEntityRepositoryImpl() {
        super();
    }

    /**
     * Implements Configurable.configure(Configuration).
     * @param configuration
     * @throws ConfigurationException
     */
    public void configure(Configuration configuration) throws ConfigurationException {
        // getValue() with no default throws ConfigurationException when the child has no value, so
        // a missing pool name stops configuration before any other field is set.
        database = configuration.getChild("connectionPool").getValue();
        connectionPool = (ConnectionPool)
            Registry.getInstance().lookup(database);

        // Must be resolved before the transaction factory and setContext below, which both read
        // it.
        context = (Context) Registry.getInstance().lookup("Context");

        selectCcyPairAllow = Query
            .forConfiguration(configuration.getChild("selectCcyPairAllow"));
        selectClientCcyPairAllowed = Query
            .forConfiguration(configuration.getChild("selectClientCcyPairAllowed"));
        selectClient = Query
            .forConfiguration(configuration.getChild("selectClient"));
        selectActiveClients = Query
            .forConfiguration(configuration.getChild("selectActiveClients"));
        selectClientIds = Query
            .forConfiguration(configuration.getChild("selectClientIds"));
        selectClientById = Query
            .forConfiguration(configuration.getChild("selectClientById"));
        selectClientIdsAndNames = Query
            .forConfiguration(configuration.getChild("selectClientIdsAndNames"));
        selectClientIdsAndNamesFromUserId = Query
            .forConfiguration(configuration.getChild("selectClientIdsAndNamesFromUserId"));
        selectClientsByLiquidityPoolGroupName = Query
            .forConfiguration(configuration.getChild("selectClientsByLiquidityPoolGroupName"));
        selectClientsBySpreadGroupId = Query
            .forConfiguration(configuration.getChild("selectClientsBySpreadGroupId"));
        selectChildClientsByParentId = Query
            .forConfiguration(configuration.getChild("selectChildClientsByParentId"));
        selectClientsWithoutParent = Query
            .forConfiguration(configuration.getChild("selectClientsWithoutParent"));
        selectClientIdsWithChildClients = Query
            .forConfiguration(configuration.getChild("selectClientIdsWithChildClients"));
        insertClient = Query
            .forConfiguration(configuration.getChild("insertClient"));
        deleteClient = Query
            .forConfiguration(configuration.getChild("deleteClient"));
        updateParentToNoneByParentId = Query
            .forConfiguration(configuration.getChild("updateParentToNoneByParentId"));
        updateClient = Query
            .forConfiguration(configuration.getChild("updateClient"));

        selectClientIdsForSpotLiquidityCategoryId = Query
            .forConfiguration(configuration.getChild("selectClientIdsForSpotLiquidityCategoryId"));

        selectAllClientIdsForSpotLiquidityCategoryId = Query
            .forConfiguration(configuration.getChild("selectAllClientIdsForSpotLiquidityCategoryId"));

        selectAffectedClientIdsForSpotLiquidityCategoryId = Query
            .forConfiguration(configuration.getChild("selectAffectedClientIdsForSpotLiquidityCategoryId"));

        selectClientIdsForFwdLiquidityCategoryId = Query
            .forConfiguration(configuration.getChild("selectClientIdsForFwdLiquidityCategoryId"));

        selectAllClientIdsForFwdLiquidityCategoryId = Query
            .forConfiguration(configuration.getChild("selectAllClientIdsForFwdLiquidityCategoryId"));

        selectAffectedClientIdsForFwdLiquidityCategoryId = Query
            .forConfiguration(configuration.getChild("selectAffectedClientIdsForFwdLiquidityCategoryId"));

        selectMediatorClientIds = Query
            .forConfiguration(configuration.getChild("selectMediatorClientIds"));

        selectInterestApiClientIds = Query
            .forConfiguration(configuration.getChild("selectInterestApiClientIds"));

        // Depends on connectionPool and context having been set above.
        transactionFactory = context.getTransactionFactoryServer().createTransactionFactory
            ("ClientEntityRepository", connectionPool );

        permissionRepository = (PermissionRepository)Registry.getInstance().lookup
            ("PermissionRepository");

        setContext(context);

        // getValueAsInteger throws ConfigurationException for a missing or non-numeric cacheSize,
        // so no cache is installed in that case.
        EntityCache cache = new EntityCache(configuration.getChild("cacheSize").getValueAsInteger());

        // With no highlyAvailableClientIds child, the default leaves the tokenizer empty and no
        // keys are added.
        final String highlyAvailableClientIds =
            configuration.getChild("highlyAvailableClientIds").getValue("");

        // For a value ' abc , Def' the loop adds the keys ABC and DEF; StringTokenizer returns no
        // empty tokens for adjacent commas, so ',,' adds nothing extra.
        final StringTokenizer tokenizer = new StringTokenizer(highlyAvailableClientIds, ",");
        while (tokenizer.hasMoreTokens()) {
            final String clientId = tokenizer.nextToken().trim().toUpperCase();
            cache.addHighlyAvailableKey(clientId);
        }
        // Set last, after every highly available key has been added.
        setCache(cache);
    }

    /**
     * Implements InvalidateCacheListener.invalidateCacheByIds(String[])
     * @param clientIds The Client IDs to invalidate in the cache.
     */
    public void invalidateCacheByIds(String[] clientIds) {

        // One evictClient call per element; a repeated id is simply removed twice.
        for (int index = 0; index < clientIds.length; index++) {
            evictClient(clientIds[index]);
        }
    }

    /**
     * Implements ClientEntityRepository.findClientById(String).
     * @param clientId
     * @return
     */
    public Client findClientById(String clientId) {
        final Client result;
        try {
            // Uses the cached lookup. A client unknown to ClientEntityService comes back as null
            // and is turned into an unchecked exception, as is any EntityException, so callers
            // never receive null.
            result = (Client)lookup(clientId);
            if (result == null) {
                throw new RuntimeException
                    ("Unable to find client " + clientId);
            }
        } catch (EntityException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Implements ClientEntityRepository.findClientByPk(ClientPK).
     * @param clientPK
     * @return
     */
    public Client findClientByPk(final ClientPK clientPK) {
        final Client result;
        try {
            // Only getClientId() of the key is used for the lookup, while the whole key appears in
            // the not-found message.
            result = (Client)lookup(clientPK.getClientId());
            if (result == null) {
                throw new RuntimeException
                    ("Unable to find client " + clientPK);
            }
        } catch (EntityException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Implements AbstractEntityManager.getEntityName().
     * @return
     */
    public String getEntityName() {
        // Also prefixes every Profiler label in this class, giving labels such as 'Client
        // repository'.
        return "Client";
    }

    /**
     * Implements ClientEntityRepository.getClientWithShortName(String).
     * @param clientShort
     * @return
     * @throws EntityException
     */
    public String getClientWithShortName(String clientShort) throws EntityException {

        String clientId = null;
        CachedConnection connection = null;
        PreparedStatement preparedStatement = null;
        try {

            connection = connectionPool.getConnection();

            // Extract the data from the table with the match to clientShort
            preparedStatement = connection.prepareStatement(QUERY_CLIENT_SHORT_CODE);
            int index = index = 1;
            preparedStatement.setString(index++, clientShort);
            // Each row overwrites clientId, so with duplicate short codes the last row read wins,
            // and with no match the method returns null.
            ResultSet rst = preparedStatement.executeQuery();
            while (rst.next()) {
                clientId = rst.getString(1);
            }
        } catch (SQLException sqlException) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while looking for client '" + clientShort
                                      + "'. ", sqlException );
        } finally {
            // The statement is handed back to the connection before the connection itself is
            // closed.
            releasePreparedStatement(connection, preparedStatement, log);
            closeConnection(connection, log);
        }

        return (clientId);
    }

    /**
     * Implements AbstractEntityManager.lookup(String).
     * @param clientId
     * @return
     * @throws EntityException
     */
    public Entity lookup(String clientId) throws EntityException {
        Entity result;
        Date start = Profiler.getInstance().startTimer();
        try {
            CachedConnection connection = null;
            // The inherited getEntity(String) is tried first. Only when it yields null is a pooled
            // connection taken, the client loaded with both permission sets, and a non-null result
            // added to the cache. A client found nowhere leaves result null and nothing is cached,
            // so the next call goes to the database again.
            result = getEntity(clientId);
            if (null == result) {
                try {
                    connection = connectionPool.getConnection();
                    final Entity entity = getEntity(clientId, connection);
                    if (null != entity) {
                        addToCache(entity);
                    }
                    result = entity;
                } catch (SQLException sqlException) {
                    log.debug(sqlException.getMessage(), sqlException);
                    throw new EntityException(ExceptionType.NULL, "Database exception "
                                              + "encountered while looking up client "
                                              + clientId, sqlException );
                } finally {
                    closeConnection(connection, log);
                }
            }
        } finally {
            // Recorded under 'Getting from cache' whether the value came from the cache or from
            // the database.
            Profiler.getInstance().stopTimer(getEntityName()
                                             + " repository", "Getting from cache", start);
        }
        return ( result );
    }

    /**
     * Implements ClientEntityRepository.lookup(String, Transaction).
     * @param clientId
     * @param transaction
     * @return
     * @throws EntityException
     */
    public Entity lookup(String clientId, Transaction transaction)
        throws EntityException {
        DefaultClient client = null;
        Date start = Profiler.getInstance().startTimer();
        try {
            CachedConnection connection = null;
            try {

                // Reads on the transaction's own connection and never consults or fills the cache,
                // so the caller sees the rows as they stand inside that transaction; a missing
                // client yields null.
                connection = transaction.getConnection();
                client = getEntity(clientId, connection);

            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new EntityException(ExceptionType.NULL, "Database exception "
                                          + "encountered while looking up client "
                                          + clientId, e);
            }
        } finally {
            Profiler.getInstance().stopTimer(getEntityName()
                                             + " repository", "Getting from cache", start);
        }
        return client;
    }

    /**
     * Implements ClientEntityRepository.create(Client, String).
     * @param client
     * @param userId
     * @throws EntityException
     */
    public void create(Client client, String userId) throws EntityException {
        Transaction transaction = null;
        try {
            // The manager is registered with the transaction before begin, then the client is
            // created with empty activity and product permission arrays.
            transaction = context.getEntityTransactionFactory().createTransaction();
            transaction.register(this);
            transaction.begin();
            create(client, new Permission[0], new ProductPermission[0], userId, transaction);
            transaction.commit();
        } catch (Exception e) {
            // Any failure, from creating the transaction through to commit, is rolled back and
            // rethrown as an EntityException naming the client.
            log.warn("", e);
            rollbackTransaction(transaction, log);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while creating client "
                                      + client.getClientId(), e);
        }
    }

    /**
     * Implements ClientEntityRepository.create(Client, Permission[],
     *                                          ProductPermission[], String, Transaction).
     * @param client
     * @param permissions
     * @param productPermissions
     * @param userId
     * @param transaction
     * @throws EntityException
     */
    public void create(Client client, Permission[] permissions,
                       ProductPermission[] productPermissions, String userId,
                       Transaction transaction) throws EntityException {
        CachedConnection connection = null;
        try {

            connection = transaction.getConnection();

            // Allocate the ids of the activity and product permissions.
            String aclId = permissionRepository.getNextPermissionId
                (connection);
            String prodPermsId = permissionRepository.getNextPermissionId
                (connection);

            // Both permission ids must exist before the insert because the client row stores them.
            // The permission entries are then written under those ids on the same connection, so
            // everything lands in the caller's transaction.
            insertClient(client, aclId, prodPermsId, userId, connection);

            permissionRepository.updatePermissions(aclId, permissions,
                                                   connection, userId);
            permissionRepository.updateProductPermissions(prodPermsId,
                                                          productPermissions, connection, false, userId);
            // Only a MutableDefaultClient gets the new ids written back; any other Client
            // implementation keeps whatever ids it already reports.
            if (client instanceof MutableDefaultClient) {
                MutableDefaultClient mutableClient = (MutableDefaultClient) client;
                mutableClient.setPermissionsId(aclId);
                mutableClient.setProductPermissionsId(prodPermsId);
            }
            // Event code 0 on the client key is queued for this manager, then a code 2 event on
            // the client's spread group id is queued for the spread group entity manager.
            final EntityEvent event = new EntityEvent(this, client.getKey(), 0);
            addEvent(event, transaction);

            log.info("Adding UPDATE event to be published to SpreadGroupEntityManager");
            final EntityEvent spreadgroupEntityEvent = new EntityEvent
                (this, client.getSpreadGroupId(), 2);
            addEvent( context.getSpreadGroupEntityManager(), spreadgroupEntityEvent, transaction );

        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while creating client " + client.getClientId()
                                      + ". Reason: " + e.getMessage(), e);
        }
    }

    /**
     * Implements ClientEntityRepository.delete(String, String).
     * @param clientId
     * @param userId
     * @throws EntityException
     */
    public void delete(String clientId, String userId) throws EntityException {
        Transaction transaction = null;
        try {
            transaction = context.getEntityTransactionFactory().createTransaction();
            transaction.register(this);
            transaction.begin();
            // The transactional delete returns quietly for an unknown client, so deleting an
            // unknown id commits a transaction that changed nothing.
            delete(clientId, transaction, userId);
            transaction.commit();
        } catch (Exception e) {
            log.warn("", e);
            rollbackTransaction(transaction, log);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while deleting client " + clientId, e);
        }
    }

    public void updateClientTradingEnabled(final String clientId,
                                           final boolean enabled,
                                           final String userId)
        throws EntityException {
        Transaction transaction = null;
        try {
            // beginTransaction, endTransaction and closeTransaction are inherited helpers;
            // closeTransaction in the finally block runs after both the commit and the rollback
            // path.
            transaction = beginTransaction( context.getEntityTransactionFactory());
            updateClientTradingEnabled(clientId, enabled, transaction);
            // The code 2 event for the client is queued here; the transactional overload below
            // queues none.
            final EntityEvent event = new EntityEvent(this, clientId, 2);
            addEvent(event, transaction);
            endTransaction(transaction);
        } catch (EntityException entityException) {
            rollbackTransaction(transaction, log);
            entityException.printStackTrace();
            throw entityException;
        } finally {
            closeTransaction(transaction, log);
        }
    }

    // Sets the trading enabled flag of a single client within the given transaction.
    public void updateClientTradingEnabled(final String clientId, final boolean enabled,
                                           final Transaction transaction)
        throws EntityException {
        CachedConnection connection = null;
        PreparedStatement preparedStatement = null;

        try {
            connection = transaction.getConnection();
            preparedStatement = connection.prepareStatement(UPDATE_TRADING_ENABLED);
            // Stored as Y or N, the same strings getClientTradingEnabled tests for.
            preparedStatement.setString(1, enabled ? "Y" : "N");
            preparedStatement.setString(2, clientId);
            preparedStatement.executeUpdate();
        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while updating client "
                                      + clientId + " to be enabled= " + enabled, e);
        } finally {
            // The connection belongs to the transaction and stays open. Only the statement is
            // released, and a failure to release is logged rather than thrown, so it cannot
            // replace the update's own outcome.
            if (null != connection && null != preparedStatement)
            try {
                connection.releasePreparedStatement(preparedStatement);
            } catch (SQLException sqlException) {
                log.warn("Unable to release prepared statement.", sqlException);
            }
        }
    }

    /**
     * Implements ClientEntityRepository.delete(String, Transaction, String).
     * @param clientId
     * @param transaction
     * @param userId
     * @throws EntityException
     */
    public void delete(String clientId, Transaction transaction,
                       String userId) throws EntityException {
        try {
            // Loaded through the transaction, bypassing the cache; a missing client returns
            // without touching any table or queuing an event.
            final Client client = (Client) lookup(clientId, transaction);
            if (client == null) {
                return;
            }

            CachedConnection connection = transaction.getConnection();
            // Both permission sets are removed first, while the loaded client still supplies their
            // ids; the client row is deleted after them.
            permissionRepository.deleteAllPermissions(client.getPermissionsId(),
                                                      connection, userId);
            permissionRepository.deleteAllProductPermissions
                (client.getProductPermissionsId(), connection, userId);

            Query query = deleteClient.copy();
            query.add(clientId);
            query.executeUpdate(connection);

            // A client without a parent may itself be a parent: mark all
            // of its child clients as having no parent any more.
            if (client.getParentId() == null) {
                query = updateParentToNoneByParentId.copy();
                query.add(clientId);
                query.executeUpdate(connection);
            }
            // Event code 1 for the deleted id is queued only after the permission, row and
            // child-client steps have all succeeded.
            final EntityEvent event = new EntityEvent(this, clientId, 1);
            addEvent(event, transaction);

        } catch (InvalidTransactionException e) {
            throw new EntityException(ExceptionType.NULL, "Unable to delete client "
                                      + clientId, e );
        } catch (SQLException e) {
            throw new EntityException(ExceptionType.NULL, "Unable to delete client "
                                      + clientId, e );
        }
    }

    /**
     * Implements ClientEntityRepository.updatePermissions(String, Permission[],
     *                                                     String, Transaction).
     * @param clientId
     * @param permissions
     * @param userId
     * @param transaction
     * @throws EntityException
     */
    public void updatePermissions(String clientId, Permission permissions[],
                                  String userId, Transaction transaction) throws EntityException {
        CachedConnection connection = null;
        try {
            // An unknown client makes the whole call a no-op with no event.
            final Client client = (Client) lookup(clientId, transaction);
            if (null != client) {
                connection = transaction.getConnection();
                permissionRepository.updatePermissions(client.getPermissionsId(),
                                                       permissions, connection, userId);
                // The cached copy is dropped so the next cached lookup reloads the new
                // permissions, and a code 2 event is queued for the client.
                invalidate(clientId);
                final EntityEvent event = new EntityEvent(this, clientId, 2);
                addEvent(event, transaction);
            }
        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while updating permissions for client "
                                      + clientId, e);
        }
    }

    /**
     * Implements ClientEntityRepository.updatePermissions(String, Permission[],
     *                                                     String).
     * @param clientId
     * @param permissions
     * @param userId
     * @throws EntityException
     */
    public void updatePermissions(String clientId, Permission permissions[],
                                  String userId) throws EntityException {
        Transaction transaction = null;
        try {
            // Uses this repository's own transactionFactory rather than the context's entity
            // transaction factory.
            transaction = transactionFactory.createTransaction();
            transaction.register(this);
            transaction.begin();
            updatePermissions(clientId, permissions, userId, transaction);
            transaction.commit();
        } catch (Exception e) {
            log.warn("", e);
            rollbackTransaction(transaction, log);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while updating permissions for client "
                                      + clientId, e);
        }
    }

    /**
     * Implements ClientEntityRepository.deleteProductPermissions(String,
     *                                                            ProductPermission[],
     *                                                            Transaction, String).
     * @param clientId
     * @param permissions
     * @param transaction
     * @param userId
     * @throws EntityException
     */
    public void deleteProductPermissions(String clientId, ProductPermission
                                         permissions[], Transaction transaction, String userId)
        throws EntityException {

        try {
            // As in updatePermissions, an unknown id is a silent no-op; otherwise only a code 2
            // event for the client is queued.
            final Client client = (Client) lookup(clientId, transaction);
            if (null != client) {
                CachedConnection connection = transaction.getConnection();
                permissionRepository.deleteProductPermissions
                    (client.getProductPermissionsId(), permissions, connection, userId);
                final EntityEvent event = new EntityEvent(this, clientId, 2);
                addEvent(event, transaction);
            }
        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while deleting product permissions for client "
                                      + clientId, e);
        }
    }

    /**
     * Implements ClientEntityRepository.deleteProductPermissions(String,
     *                                                            ProductPermission[],
     *                                                            String).
     * @param clientId
     * @param permissions
     * @param userId
     * @throws EntityException
     */
    public void deleteProductPermissions( String clientId, ProductPermission
                                         [] permissions, String userId) throws EntityException {
        Transaction transaction = null;
        try {
            transaction = transactionFactory.createTransaction();
            transaction.register(this);
            transaction.begin();
            // Commit happens only after the transactional overload returns; any exception it
            // throws, EntityException included, triggers the rollback below.
            deleteProductPermissions(clientId, permissions, transaction, userId);
            transaction.commit();
        } catch (Exception e) {
            log.warn("", e);
            rollbackTransaction(transaction, log);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while deleting product permissions for client "
                                      + clientId, e);
        }
    }

    /**
     * Implements ClientEntityRepository.updateProductPermissions(String, boolean,
     *                                                            String, Transaction).
     * @param spreadGroupId
     * @param spot
     * @param userId
     * @param transaction
     * @throws EntityException
     */
    public void updateProductPermissions(String spreadGroupId, boolean spot, String userId,
                                         Transaction transaction) throws EntityException {

        CachedConnection connection = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;

        try {
            connection = transaction.getConnection();
            // The stored function works on a whole spread group and hands back a result set; every
            // client_id in it is invalidated so that cached lookups reload those clients.
            callableStatement = connection.prepareCall(UPDATE_PRODUCT_PERMISSIONS);
            // Oracle cursor type
            callableStatement.registerOutParameter(1, -10);
            callableStatement.setString(2, spreadGroupId);
            // A true spot flag binds SPOT and false binds OUTRIGHT; no other scope word is sent
            // from here.
            callableStatement.setString(3, spot ? "SPOT" : "OUTRIGHT");
            callableStatement.setString(4, userId);
            callableStatement.execute();
            // Out parameter 1 is read back as a ResultSet only after execute.
            resultSet = (ResultSet)callableStatement.getObject(1);
            while (resultSet.next()) {
                invalidate(resultSet.getString("client_id"));
            }
            resultSet.close();
            log.info("Adding UPDATE event to be published to SpreadGroupEntityManager");
            final EntityEvent spreadgroupEntityEvent = new EntityEvent
                (this, spreadGroupId, 2);
            // Goes to the spread group entity manager rather than this one, and is queued even
            // when the result set held no rows.
            addEvent( context.getSpreadGroupEntityManager(), spreadgroupEntityEvent, transaction );

        } catch (Exception e) {
            log.error("Database exception "
                      + "encountered while reconciling client production permissions for spread group "
                      + spreadGroupId, e);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while reconciling client production permissions for spread group "
                                      + spreadGroupId, e);
        } finally {
            releaseCallableStatement(connection, callableStatement, log);
        }
    }

    /**
     * Implements ClientEntityRepository.updateProductPermissions(String, boolean,
     *                                                            ProductPermission[],
     *                                                            String, Transaction, boolean).
     * @param clientId
     * @param permissions
     * @param userId
     * @param transaction
     * @param notify
     * @return
     * @throws EntityException
     */
    public boolean updateProductPermissions(String clientId, boolean spot, ProductPermission
                                            permissions[], String userId, Transaction transaction, boolean notify) throws
        EntityException {

        // Loaded through the transaction; a null result is passed on and the Client overload turns
        // it into an EntityException.
        Client client = (Client) lookup(clientId,transaction);
        return updateProductPermissions(client, spot, permissions, userId, transaction, notify );
    }

    public boolean updateProductPermissions(Client client, boolean spot, ProductPermission
                                            permissions[], String userId, Transaction transaction, boolean notify) throws
        EntityException {

        String clientId = client == null ? null : client.getClientId();

        if ( client == null ) {
            throw new EntityException(ExceptionType.NULL, "Unable to update client "
                                      + clientId + ", Client not found." );
        }

        try {
            CachedConnection connection = transaction.getConnection();

            // change reports whether the permission repository altered anything; the spot flag is
            // handed straight to it.
            boolean change = permissionRepository.updateProductPermissions(client
                                                                           .getProductPermissionsId(), permissions, connection, spot, userId);

            // The invalidation and the code 2 client event below happen whether or not anything
            // changed.
            invalidate(clientId);

            final EntityEvent event = new EntityEvent(this, clientId, 2);
            addEvent(event, transaction);

            // Example: change true with notify false queues only the client event; the spread
            // group event needs both true.
            if (change && notify) {
                log.info("Adding UPDATE event to be published to SpreadGroupEntityManager");
                final EntityEvent spreadgroupEntityEvent = new EntityEvent
                    (this, client.getSpreadGroupId(), 2);
                addEvent( context.getSpreadGroupEntityManager(), spreadgroupEntityEvent, transaction );
            }
            return change;

        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while updating product permissions for client "
                                      + clientId, e);
        }
    }

    /**
     * Implements ClientEntityRepository.updateProductPermissions(String, ProductPermission[],
                                                                  String).
     * @param clientId
     * @param permissions
     * @param userId
     * @throws EntityException
     */
    public void updateProductPermissions(String clientId, ProductPermission
                                         permissions[], String userId) throws EntityException {

        Transaction transaction = null;
        try {
            transaction = transactionFactory.createTransaction();
            transaction.register(this);
            transaction.begin();
            // Fixed to spot false and notify false, so this entry point never queues a spread
            // group event.
            updateProductPermissions(clientId, false, permissions, userId, transaction, false);
            transaction.commit();
            return;
        } catch (Exception e) {
            log.warn("", e);
            rollbackTransaction(transaction, log);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while updating product permissions for client "
                                      + clientId, e);
        }
    }

    /**
     * Reads one string per row with ResultRow.getString(), which consumes columns in order, so
     * queries read with it must select the client id first.
     */
    private static class ClientIdRowReader implements ResultRowReader {

        public ClientIdRowReader() {
            super();
        }

        public Object readObject(ResultRow resultRow) throws SQLException {
            return (resultRow.getString());
        }
    }

    /**
     * Columns are consumed name first, then client id, while ClientPair takes them as (clientId,
     * name); every query read with this reader must select the name before the id.
     */
    private static class ClientPairRowReader implements ResultRowReader {

        public Object readObject(ResultRow resultRow) throws SQLException {
            String name = resultRow.getString();
            String clientId = resultRow.getString();
            return (new ClientPair(clientId, name));
        }
    }

    /**
     * Implements ClientEntityRepository.clientExists(String).
     * @param clientId
     * @return
     * @throws EntityException
     */
    public boolean clientExists(String clientId) throws EntityException {

        // True when selectClientById returns at least one row; the cache is not consulted.
        Query query = selectClientById.copy();
        query.add(clientId);
        return (executeQuery(connectionPool, query,
                             new ClientIdRowReader()).size() > 0);
    }

    /**
     * Implements ClientEntityRepository.getClientIds().
     * @return
     * @throws EntityException
     */
    public String[] getClientIds() throws EntityException {

        Query query = selectClientIds.copy();
        // Reads straight from the database through the inherited executeQuery on the pool,
        // independent of the cache.
        return ((String[])executeQuery(connectionPool, query,
                                       new ClientIdRowReader()).toArray(new String[0]));
    }

    /**
     * Implements ClientEntityRepository.getClientIDAndNameForUser(String).
     * @param userId
     * @return
     * @throws EntityException
     */
    public ClientPair getClientIDAndNameForUser( String userId )
        throws EntityException {

        Query query = selectClientIdsAndNamesFromUserId.copy();
        query.add( userId );
        // Zero rows give null and exactly one gives the pair; two or more are thrown as an
        // unchecked exception.
        Vector collection = executeQuery(connectionPool, query, new ClientPairRowReader());
        if (collection.size() == 1) {
            return (ClientPair)collection.get(0);
        }
        if ( collection.size() == 0 ) {
            return null;
        }
        throw new RuntimeException( "More than one client "
                                    + "selected for user ID: " + userId) ;
    }

    /**
     * Implements ClientEntityRepository.getActiveClientIds().
     * @return
     * @throws EntityException
     */
    public ClientPair[] getActiveClientIds() throws EntityException {

        Query query = selectActiveClients.copy();
        // Rows are read by ClientPairRowReader, so selectActiveClients must return name then id.
        return ((ClientPair[]) executeQuery(
                connectionPool, query, new ClientPairRowReader()).toArray(new ClientPair[0]));
    }

    /**
     * Implements ClientEntityRepository.getClientIdsAndNames().
     * @return
     * @throws EntityException
     */
    public ClientPair[] getClientIdsAndNames() throws EntityException {
        return ((ClientPair[]) executeQuery(connectionPool, selectClientIdsAndNames
                                            .copy(), new ClientPairRowReader()).toArray(new ClientPair[0]));
    }

    /**
     * Implements ClientEntityRepository.getClientsForClientType(String).
     * @param clientType
     * @return
     * @throws EntityException
     */
    public Client[] getClientsForClientType(String clientType)
        throws EntityException {

        // 100 is only the initial capacity; the list grows as needed.
        ArrayList<String> clientIdList = new ArrayList<String>(100);
        CachedConnection connection = null;
        PreparedStatement preparedStatement = null;

        try {
            connection = connectionPool.getConnection();
            preparedStatement = connection
                .prepareStatement(QUERY_CLIENT_TYPE_CLIENTS);
            ResultSet resultSet = null;

            // Extract the data from the table with the match to clientType.
            int index = index = 1;
            preparedStatement.setString(index++, clientType);

            // The ids are gathered first and the connection released in the finally block before
            // any client is loaded, so the cached lookups below never run while this connection is
            // held.
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                clientIdList.add(resultSet.getString(CLIENT_ID));
            }

        } catch ( SQLException sqlException ) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while looking up clients for ClientType '"
                                      + clientType + "'. ", sqlException );
        } finally {
            releasePreparedStatement(connection, preparedStatement, log);
            closeConnection(connection, log);
        }

        ArrayList<Client> clientList = new ArrayList<Client>( clientIdList.size() );
        for (int i = 0, size = clientIdList.size(); i < size; i++) {
            // Each id goes through the cached lookup, so already cached clients are not reloaded;
            // order follows the query's rows.
            clientList.add( (Client) lookup( clientIdList.get(i) ) );
        }
        return ( clientList.toArray( new Client[ clientList.size() ] ) );
    }

    /**
     * Implements ClientEntityRepository.getClients(Transaction).
     * @param transaction
     * @return
     * @throws EntityException
     */
    public Client[] getClients(final Transaction transaction)
        throws EntityException {
        final Date start = Profiler.getInstance().startTimer();
        try {
            // All ids are read on the transaction's connection, then each client is fully loaded
            // through lookup(id, transaction), bypassing the cache: for n clients that is one id
            // query plus n client loads, each with its own permission reads.
            final List clientIdList = selectClientIds
                .copy()
                .executeAndRead
                (transaction.getConnection(),
                 new ClientIdRowReader());

            final List<Client> clientList = new ArrayList<Client>( clientIdList.size() );
            for (final String clientId : (List<String>) clientIdList) {
                clientList.add((Client) lookup(clientId, transaction));
            }
            return clientList.toArray( new Client[] {});
        } catch ( final InvalidTransactionException invalidTransactionException ) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while looking up clients. ", invalidTransactionException );
        } finally {
            Profiler.getInstance().stopTimer(getEntityName()
                                             + " repository", "Loading all clients", start);
        }
    }

    /**
     * This method actually uses the connection and the internal query methods
     * to load the client and relevant associated entities from the
     * database:
     *  <ul>
     *  <li>Loads the client from the database.</li>
     *  <li>Loads any product level permissions for the client from the
     *      database.</li>
     *  <li>Loads any activity level permissions for the client from the
     *      database.</li>
     * </ul>
     *
     * @param clientId The ID of the client to load.
     * @param connection The connection to use to load the data.
     * @return The client object.
     * @throws SQLException In case of problems reading from the connection.
     */
    private DefaultClient getEntity(String clientId,
                                    CachedConnection connection) throws SQLException, EntityException {
        Date start = Profiler.getInstance().startTimer();
        try {
            final MutableDefaultClient client = getClient(clientId, connection);
            // Permissions are read only for a found client, using the permission ids that
            // getClient placed on it.
            if (client != null) {
                getPermissions(client, connection);
                getProductPermissions(client, connection);
            }
            return client;
        }  finally {
            Profiler.getInstance().stopTimer(getEntityName()
                                             + " repository", "Loading from database", start);
        }
    }

    /**
     * Gets the basic client data from the database.
     *
     * @param clientId The ID of the client to load.
     * @param connection The connection to use to load the data.
     * @return The client object.
     * @throws EntityException If the T+ client service cannot be used.
     */
    private MutableDefaultClient getClient(String clientId,
                                           CachedConnection connection) throws EntityException {

        // Resolved from the registry on each call.
        final ClientEntityService clientEntityService =
            (ClientEntityService) Registry.getInstance().lookup
            ("ClientEntityService");

        final TPlusClient client;
        try {
            client = (TPlusClient)clientEntityService.lookup(clientId);
        } catch (com.db.tradingplus.server.entity.EntityException entityException){
            // Its checked exception is mapped to SYSTEM_RETRYABLE, unlike the NULL type this class
            // uses for database errors.
            throw new EntityException(ExceptionType.SYSTEM_RETRYABLE, "Failed to "
                                      + "use T+ service", entityException);
        }

        // With no base record from the service there is no client, even if a client row exists for
        // the id.
        if (client == null) {
            return null;
        }
        // Child clients are fetched first because ClientRowReader embeds them in the client it
        // builds; both queries run on the same connection.
        ClientPair[] multiAccounts = findChildClientsByParentClientId(connection, clientId);
        Query query = selectClient.copy();
        query.add(clientId);

        List clients = query.executeAndRead(connection, new ClientRowReader(client, multiAccounts));
        // Exactly one row gives the loaded client, zero rows fall back to a client assembled from
        // the service record with fixed defaults, and more rows throw.
        if (clients.size() == 1) {
            return (MutableDefaultClient) clients.get(0);
        } else if (clients.size() == 0) {
            // No client record exists for the ID: build a default client
            // from the T+ client data.
            MutableDefaultClient client1 = new MutableDefaultClient(
                    client.getClientId(), client.getClientType(), client.getFullName(),
                    client.getShortName(), client.getAddress(), client.getTelephone(), client
                            .getFax(), client.getEmailAddress(), null, null, null, "///",
                    'C', "EUR", false, false, null, false, null, null,
                    DefaultClient.DEFAULT_RFS_TTL_SPOT, DefaultClient.DEFAULT_RFS_TTL_SWAP,
                    DefaultClient.DEFAULT_CONN_BUFF_SPOT, DefaultClient.DEFAULT_CONN_BUFF_SWAP,
                    DefaultClient.DEFAULT_SPOT_PIP_WAIVER, DefaultClient.DEFAULT_SWAP_PIP_WAIVER, null, false, 'N',
                    ' ', 'N', null, false, null, "1", "EMPTY_CATEGORY", "EMPTY_CATEGORY", 0, false, null);
            // This default exists only in memory and is not inserted into the client table here;
            // it gets a spread factor of 1.0 and the default legal entity from a
            // LegalEntityRepository looked up on each call.
            client1.setFwdSpreadFactorForOutrights(1.0);
            final LegalEntityRepository legalEntityRepository = (LegalEntityRepository) Registry
                    .getInstance().lookup("LegalEntityRepository");
            client1.setLegalEntity(legalEntityRepository.getDefaultLegalEntity());
           return client1;
        } else {
            throw new RuntimeException("More than one record selected for client ID: " + clientId);
        }
    }



    /**
     * Gets the activity level permissions for the client.
     *
     * @param client The client to load the permissions on to.
     * @param connection The connection to use to load the permissions.
     * @throws SQLException In case of problems loading the permissions.
     */
    private void getPermissions(MutableDefaultClient client, CachedConnection connection)
        throws SQLException {
        // Timed under 'Loading activity permissions', nested inside the 'Loading from database'
        // timing of getEntity.
        Date start = Profiler.getInstance().startTimer();
        try {

            client.setPermissions(
                permissionRepository.getPermissions(client.getPermissionsId(),
                                                    connection));
        }  finally {
            Profiler.getInstance().stopTimer(getEntityName()
                                             + " repository", "Loading activity permissions", start);
        }
    }


    /**
     * Gets the product level permissions for the client.
     *
     * @param client The client to load the permissions on to.
     * @param connection The connection to use to load the permissions.
     * @throws EntityException In case of problems loading the permissions.
     */
    private void getProductPermissions(final MutableDefaultClient client,
                                       final CachedConnection connection) throws EntityException {
        final Date start = Profiler.getInstance().startTimer();
        try {

            final ProductPermission[] permissions = permissionRepository.
                getProductPermissions( client.getProductPermissionsId(), connection );

            // The permissions are added to the client in reverse order.
            for (int index = permissions.length - 1; index >= 0; index--) {
                // For repository results [A, B, C] the calls are addProductPermission(C), then B,
                // then A; an empty array adds nothing.
                client.addProductPermission( permissions[ index ] );
            }

        } finally {
            Profiler.getInstance().stopTimer(getEntityName()
                                             + " repository", "Loading product permissions", start);
        }
    }

    /**
     * Simply inserts the client data into the Client table.
     *
     * @param client The client data to insert.
     * @param permissionsId The permission ID for the client.
     * @param productPermissionsId The product permission ID for the
     *                             client.
     * @param userId The ID of the user that is adding the client.
     * @param connection The connection on which to insert the client.
     */
    private void insertClient(Client client, String permissionsId,
                              String productPermissionsId, String userId, CachedConnection connection) {
        // Parameters are bound strictly in the order the configured insertClient statement
        // expects, so adding or moving a column means changing both together. Booleans go to add
        // as booleans, leaving their encoding to Query.
        Query query = insertClient.copy();
        query.add(client.getClientId());
        query.add(client.getPrimaryContact());
        query.add(client.getOperationsContact());
        query.add(client.getRelationshipManager());
        query.add(client.getTermsAndConditions());
        query.add(client.getBaseCcy());
        query.add(client.getSalesPersonId());
        query.add(client.isOutOfHours());
        query.add(permissionsId);
        query.add(productPermissionsId);
        query.add(client.getSpreadGroupId());
        query.add(client.getSpotRfsTTL());
        query.add(client.getSwapRfsTTL());
        query.add(client.getSpotConnectivityBufferTTL());
        query.add(client.getSwapConnectivityBufferTTL());
        query.add(client.getSpotPipWaiver());
        query.add(client.getSwapPipWaiver());
        // A fixed empty string fills the position between the swap pip waiver and the trading
        // enabled flag.
        query.add("");
        query.add(client.isTradingEnabled());
        query.add(client.isOneWayPricing());
        query.add(client.getCreditType());
        query.add(client.getCreditAlertType());
        query.add(client.getPostDealCreditType());
        query.add(client.getPostDealCreditEmailNotification());
        query.add(client.isJpyTruncationEnabled());
        query.add(client.getOrderRuleId());
        query.add(client.getFwdLiquidityCategoryId());
        query.add(client.getSpotLiquidityCategoryId());
        query.add(client.getAdditionalSpotDecimals());
        query.add(client.isAlwaysTradable());
        // The acting user id is stored in the row together with the client data.
        query.add(userId);
        query.add(client.getParentId());
        query.add(client.getLegalEntity());
        query.add(client.isInterestPricing());
        query.add(client.getMarketplaceGroup());
        query.add(client.getMarketplaceTier());
        query.add(client.getCounterpartySystem());
        query.add(client.getCounterpartyId());
        query.add(client.getSalesBook());
        query.add(client.getFwdSpreadFactorForOutrights());
        // Runs on the caller's connection, so the insert belongs to the caller's transaction.
        query.executeUpdate(connection);
    }

    public void replaceAllProductPermissions(String clientId, ProductPermission
                                             permissions[], String userId) throws EntityException {
        Transaction transaction = null;
        try {
            // Uses this repository's transactionFactory; on failure it rolls back and rethrows
            // naming the client.
            transaction = transactionFactory.createTransaction();
            transaction.register(this);
            transaction.begin();
            replaceAllProductPermissions(clientId, permissions, userId, transaction);
            transaction.commit();
            return;
        } catch (Exception e) {
            rollbackTransaction(transaction, log);
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while replacing all product permissions for client "
                                      + clientId, e);
        }
    }

    public void replaceAllProductPermissions(String clientId, ProductPermission
                                             permissions[], String userId, Transaction transaction)
        throws EntityException {

        try {
            // An unknown id is a silent no-op.
            final Client client = (Client) lookup(clientId, transaction);
            if (null != client) {
                CachedConnection connection = transaction.getConnection();
                // The whole product permission set is deleted before the new array is written with
                // the spot flag true, both on the transaction's connection.
                permissionRepository.deleteAllProductPermissions
                    (client.getProductPermissionsId(), connection, userId);
                final boolean change = permissionRepository.updateProductPermissions
                    (client.getProductPermissionsId(), permissions, connection, true, userId);
                // The spread group event depends on the repository reporting a change, while the
                // code 2 client event is always queued.
                if (change) {
                    log.info("Adding UPDATE event to be published to SpreadGroupEntityManager");
                    final EntityEvent spreadgroupEntityEvent = new EntityEvent
                        (this, client.getSpreadGroupId(), 2);
                    addEvent( context.getSpreadGroupEntityManager(), spreadgroupEntityEvent, transaction );
                }
                final EntityEvent event = new EntityEvent(this, clientId, 2);
                addEvent(event, transaction);

            }
        } catch (Exception e) {
            throw new EntityException( ExceptionType.NULL, "Database exception "
                                      + "encountered while replacing all product permissions for client "
                                      + clientId, e );
        }
    }

    public Client[] updateAllClientsTradingEnabled(boolean enabled, Transaction transaction)
        throws EntityException {
        CachedConnection connection = null;
        PreparedStatement preparedStatement = null;
        Client[] allClients = null;

        try {
            connection = transaction.getConnection();
            // Clients are loaded before any flag changes, so the returned objects carry the
            // trading flags as they were before this update.
            allClients = getClients(transaction);

            for (int i = 0; i < allClients.length; i++) {
                // Each client gets its own UPDATE statement and code 2 event, all inside the one
                // transaction.
                updateClientTradingEnabled(allClients[i].getClientId(), enabled, transaction);
                final EntityEvent event = new EntityEvent
                    (this, allClients[i].getClientId(), 2);
                addEvent(event, transaction);
            }

        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL, "Database exception "
                                      + "encountered while updating all clients trading "
                                      + " to be enabled= " + enabled, e);
        } finally {
            releasePreparedStatement(connection, preparedStatement, log);
        }
        // The no-argument invalidate() is reached only when every client has been updated without
        // an exception.
        invalidate();
        return allClients;
    }

    public Vector getClientIdsAllowTradeProduct(ProductPermissionKey productPermission)
        throws EntityException {
        // Binds the product, then the ccy pair; rows come back as ClientPairs, read name first.
        Query query = selectCcyPairAllow.copy();
        query.add(productPermission.getProduct());
        query.add(productPermission.getCcyPair());

        return (executeQuery(connectionPool, query, new ClientPairRowReader()));
    }

    public String[] getClientTradeableCcyPairs(String clientId) throws EntityException {
        // The words SPOT, OUTRIGHT and SWAP are bound before the client id, so the configured
        // statement takes these four parameters in this order.
        Query query = selectClientCcyPairAllowed.copy();
        query.add("SPOT");
        query.add("OUTRIGHT");
        query.add("SWAP");
        query.add(clientId);

        return (String[]) executeQuery(connectionPool, query,
                new CcyPairRowReader()).toArray(new String[0]);
    }

    /**
     * Reads one string per row, exactly as ClientIdRowReader does.
     */
    private static class CcyPairRowReader implements ResultRowReader {

        public Object readObject(ResultRow resultRow) throws SQLException {
            return (resultRow.getString());
        }
    }

    public ClientPair[] findChildClientsByParentClientId(CachedConnection connection,
                                                         String parentClientId){

        // Runs on the caller's connection, which stays open; getClient passes its own connection
        // here.
        final Query query = selectChildClientsByParentId.copy();
        query.add(parentClientId);
        return (ClientPair[]) query.executeAndRead(connection, new ClientPairRowReader()).toArray(
                new ClientPair[0]);
    }

    public ClientPair[] findClientsWithoutParent() {

        // Takes and closes its own pooled connection; an SQLException is rethrown unchecked.
        final Query query = selectClientsWithoutParent.copy();
        final List resultList;

        CachedConnection connection = null;
        try  {
            connection = connectionPool.getConnection();
            resultList = query.executeAndRead(connection, new ClientPairRowReader());
        } catch (SQLException e) {
            throw new RuntimeException("Can not retrive data from database", e );
        }  finally {
            closeConnection(connection, log);
        }
        return (ClientPair[]) resultList.toArray(new ClientPair[0]);
    }

    public boolean getClientTradingEnabled(String clientId)
        throws EntityException {
        CachedConnection connection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Stays false when no row exists; with several rows the last one read decides.
        boolean trading_enabled = false;
        try {
            connection = connectionPool.getConnection();
            preparedStatement = connection.prepareStatement(QUERY_CLIENT_TRADING_ENABLED);
            preparedStatement.setString(1, clientId);
            resultSet = preparedStatement.executeQuery();
            while ( resultSet.next() ) {
                // Only the exact string Y counts as enabled; a null column value makes equals
                // throw, and the catch rewraps that as EntityException.
                trading_enabled = resultSet.getString("trading_enabled").equals("Y");
            }
        } catch (Exception e) {
            throw new EntityException(ExceptionType.NULL,
                                      "Exception encountered while retrieving client enabled " + clientId, e);
        } finally {
            // The result set is closed before the statement is released and the connection closed.
            if (null != resultSet) {
                try {
                    resultSet.close();
                } catch (SQLException sqlException) {
                    log.warn("Unable to close result set.", sqlException);
                }
            }
            releasePreparedStatement(connection, preparedStatement, log);
            closeConnection(connection, log);
        }
        return trading_enabled;
    }

    /**
     * Implements Administrable.getAdmin().
     * @return
     */
    public Object getAdmin() {
        // A new Admin is created on each call; it adds nothing to AbstractAdmin.
        return new Admin();
    }

    private class Admin extends AbstractAdmin {

        private Admin() {
            super();
        }
    }

    public interface AdminMBean extends AbstractAdminMBean {
        // No additional operations.
    }

    public void updateClient(Client client, String userId, Transaction transaction) throws EntityException {
        Query query = updateClient.copy();
        CachedConnection connection = null;

        try {
            // An invalid transaction is rethrown unchecked rather than as EntityException.
            connection = transaction.getConnection();
        } catch (InvalidTransactionException e) {
            throw new RuntimeException(e);
        }

        // Bound in the order the configured updateClient statement expects, ending with the client
        // id; unlike insertClient, several flags and chars are converted here to Y/N or strings
        // before binding.
        query.add(client.getPrimaryContact());
        query.add(client.getOperationsContact());
        query.add(client.getRelationshipManager());
        query.add(client.getSalesPersonId());
        query.add(String.valueOf(client.getTermsAndConditions()));
        query.add(client.getBaseCcy());
        query.add(client.getSpreadGroupId());
        query.add(client.isTradingEnabled() ? "Y" : "N");
        query.add(client.isOutOfHours() ? "Y" : "N");
        query.add(client.getSpotRfsTTL());
        query.add(client.getSwapRfsTTL());
        query.add(client.getSpotConnectivityBufferTTL());
        query.add(client.getSwapConnectivityBufferTTL());
        query.add(client.getSpotPipWaiver());
        query.add(client.getSwapPipWaiver());
        // The same fixed empty string as in insertClient follows the swap pip waiver.
        query.add("");
        query.add(client.isOneWayPricing() ? "Y" : "N");
        query.add(String.valueOf(client.getCreditType()));
        query.add(String.valueOf(client.getCreditAlertType()));
        query.add(String.valueOf(client.getPostDealCreditType()));
        query.add(client.getPostDealCreditEmailNotification());
        query.add(client.isJpyTruncationEnabled() ? "Y" : "N");
        query.add(client.getOrderRuleId());
        query.add(client.getFwdLiquidityCategoryId());
        query.add(client.getSpotLiquidityCategoryId());
        query.add(client.getAdditionalSpotDecimals());
        query.add(client.isAlwaysTradable());
        query.add(userId);
        query.add(client.getParentId());
        query.add(client.getLegalEntity());
        query.add(client.isInterestPricing());
        query.add(client.getMarketplaceGroup());
        query.add(client.getMarketplaceTier());
        query.add(client.getCounterpartySystem());
        query.add(client.getCounterpartyId());
        query.add(client.getSalesBook());
        query.add(client.getFwdSpreadFactorForOutrights());
        query.add(client.getClientId());

        query.executeUpdate(connection);

        // Runs after the row update on the same connection. updatePermissions reloads the client
        // through the transaction and queues its own code 2 event; updateProductPermissions uses
        // spot false and notify false, so no spread group event is queued.
        updatePermissions(client.getClientId(), client.getPermissions(), userId, transaction);
        updateProductPermissions(client, false, client.getProductPermissions(), userId, transaction, false);
        // Repeats the invalidation already done by updateProductPermissions, after both permission
        // updates.
        invalidate(client.getClientId());
    }

    public Client[] findClientsByLiquidityPoolGroupName(final String liquidityPoolGroupName) {
        final Query query = selectClientsByLiquidityPoolGroupName.copy();
        query.add(liquidityPoolGroupName);

        // Uses the CurrentTransaction read connection for this database and does not close it;
        // FullClientRowReader builds each client wholly from the row, without permissions, child
        // clients or the cache.
        final CachedConnection connection =
            CurrentTransaction.getInstance().getReadConnection(database);
        final List<Client> clientList = query.executeAndRead(connection, new FullClientRowReader());
        return clientList.toArray(new Client[] {});
    }

    public Client[] findClientsBySpreadGroupId(final String spreadGroupId) {

        final Query query = selectClientsBySpreadGroupId.copy();
        query.add(spreadGroupId);

        final CachedConnection connection =
            CurrentTransaction.getInstance().getReadConnection(database);
        final List<Client> clientList = query.executeAndRead(connection, new FullClientRowReader());
        return clientList.toArray(new Client[] {});
    }

    public String[] findClientIdsBySpotLiquidityCategoryId(final String categoryId, final String matchBy, final boolean includeUnusedIds ) {
        final Query query;
        // includeUnusedIds picks the selectAll variant; either way only the category id is bound.
        if (includeUnusedIds) {
            query = selectAllClientIdsForSpotLiquidityCategoryId.copy();
        } else {
            query = selectClientIdsForSpotLiquidityCategoryId.copy();
        }
        query.add(categoryId);

        final CachedConnection connection =
            CurrentTransaction.getInstance().getReadConnection(database);
        final List<String> clientIdList = query.executeAndRead
            (connection, new ClientIdRowReader());
        return clientIdList.toArray(new String[] {});
    }

    public String[] findAffectedClientIdsBySpotLiquidityCategoryId(final String categoryId, final String matchBy) {
        // Same read-connection pattern, using the separately configured affected-ids query.
        final Query query = selectAffectedClientIdsForSpotLiquidityCategoryId.copy();
        query.add(categoryId);

        final CachedConnection connection =
            CurrentTransaction.getInstance().getReadConnection(database);
        final List<String> clientIdList = query.executeAndRead
            (connection, new ClientIdRowReader());
        return clientIdList.toArray(new String[] {});
    }

    public String[] findClientIdsByFwdLiquidityCategoryId(final String categoryId, final String matchBy, final boolean includeUnusedIds ) {
        final Query query;
        // Mirrors the spot version with the fwd liquidity category queries.
        if (includeUnusedIds) {
            query = selectAllClientIdsForFwdLiquidityCategoryId.copy();
        } else {
            query = selectClientIdsForFwdLiquidityCategoryId.copy();
        }
        query.add(categoryId);

        final CachedConnection connection =
            CurrentTransaction.getInstance().getReadConnection(database);
        final List<String> clientIdList = query.executeAndRead
            (connection, new ClientIdRowReader());
        return clientIdList.toArray(new String[] {});
    }

    public String[] findAffectedClientIdsByFwdLiquidityCategoryId(final String categoryId, final String matchBy) {
        final Query query = selectAffectedClientIdsForFwdLiquidityCategoryId.copy();
        query.add(categoryId);

        final CachedConnection connection =
            CurrentTransaction.getInstance().getReadConnection(database);
        final List<String> clientIdList = query.executeAndRead
            (connection, new ClientIdRowReader());
        return clientIdList.toArray(new String[] {});
    }

    public void evictClient(final String clientId) {
        // Removes the entry straight from the cache returned by getCache; the next lookup(String)
        // for that id loads from the database again.
        getCache().remove(clientId);
    }

    public String[] findClientIdsWithChildClients() {
        // Returns ids only, read on the current read connection; no clients are loaded.
        return (String[]) selectClientIdsWithChildClients.copy().executeAndRead
            (
                CurrentTransaction.getInstance().getReadConnection(database),
                new ClientIdRowReader()
            ).toArray(new String[] {});
    }

    /**
     * Pairs each row with the TPlusClient and child pairs captured at construction, so an instance
     * fits only rows for that one client.
     */
    private static class ClientRowReader implements ResultRowReader {

        TPlusClient tPlusClient;
        ClientPair[] multiAccounts;

        public ClientRowReader(TPlusClient plusClient, ClientPair[] multiAccounts){
            this.tPlusClient = plusClient;
            this.multiAccounts = multiAccounts;
        }

        public Object readObject(ResultRow resultRow) throws SQLException {
            // ResultRow getters consume columns in order and Java evaluates constructor arguments
            // left to right, so this argument list is the column layout of the configured
            // selectClient query; adding, removing or reordering one column shifts every later
            // value. Identity and enabled come from the TPlusClient, and the terms and credit
            // alert columns must be non-empty for charAt(0).
            final MutableDefaultClient client = new MutableDefaultClient(
                resultRow.getString(),        // Client ID
                tPlusClient.getClientType(), // Client type
                tPlusClient.getFullName(),  // Full name
                tPlusClient.getShortName(), // Short code
                tPlusClient.getAddress(),      // Client address
                tPlusClient.getTelephone(),     // Client telephone
                tPlusClient.getFax(),      // Client fax
                tPlusClient.getEmailAddress(), // Client e-mail address
                resultRow.getString(),                   // Primary contact
                resultRow.getString(),               // Operations contact
                resultRow.getString(),              // Relationship manager
                resultRow.getString(),                             // Sales Ptrson ID
                resultRow.getString().charAt(0),				// Terms and conditions
                resultRow.getString(),
                tPlusClient.isEnabled(),      // Enabled
                resultRow.getString().equals("Y"), // isOutOfHours
                resultRow.getString(),              // Spread Group ID
                resultRow.getString().equals("Y"), // Trading Enabled
                resultRow.getString(),      // Order Rule ID
                resultRow.getString(),         // Base Currency
                resultRow.getLong(),               // Spot RFS TTL
                resultRow.getLong(),               // Swap RFS TTL
                resultRow.getLong(),               // Spot Connectivity Buffer TTL
                resultRow.getLong(),               // Swap Connectivity Buffer TTL
                resultRow.getDouble(),             // Spot Pip Waiver
                resultRow.getDouble(),             // Swap Pip Waiver
                resultRow.getString(),							// Hedge trade error type
                resultRow.getString().equals("Y"), //One way pricing flag
                getCreditType(resultRow),   // Credit Control Type
                resultRow.getString().charAt(0),           // Credit Alert Type
                getCreditType(resultRow),          //PostDealCreditType
                resultRow.getString(),			  //PostDealCreditEmailNotification
                resultRow.getString().equals("Y"), // Truncate Jpy trade expiry
                multiAccounts,
                resultRow.getString(),
                resultRow.getString(),
                resultRow.getString(),
                resultRow.getInt(),
                resultRow.getBooleanValue(),
                resultRow.getString() );

            // Eight more columns follow those of the constructor, read in this order: legal
            // entity, interest pricing (true only for Y), marketplace group and tier as ints,
            // counterparty system, counterparty id, sales book and fwd spread factor.
            client.setLegalEntity( resultRow.getString() );
            client.setInterestPricing("Y".equals(resultRow.getString()));
            client.setMarketplaceGroup(resultRow.getInt());
            client.setMarketplaceTier(resultRow.getInt());
            client.setCounterpartySystem(resultRow.getString());
            client.setCounterpartyId(resultRow.getString());
            client.setSalesBook(resultRow.getString());
            client.setFwdSpreadFactorForOutrights(resultRow.getDouble());

            return (client);
        }

        /**
         * Consumes exactly one column: null gives 'N', otherwise the first character, so 'ABC'
         * gives 'A'. The constructor calls it twice, for two separate columns.
         */
        private char getCreditType(final ResultRow resultRow) {
            final String value = resultRow.getString();

            return value != null ? value.charAt(0) : 'N';
        }
    }

    /**
     * Builds a client wholly from one row, identity columns included, for the bulk finders that do
     * not go through ClientEntityService.
     */
    private static class FullClientRowReader implements ResultRowReader {

        public Object readObject(ResultRow resultRow) throws SQLException {

            // Same left-to-right consumption as ClientRowReader, but identity and enabled come
            // from the row, enabled being true only for Y, and the child clients are null.
            final MutableDefaultClient client = new MutableDefaultClient(
                resultRow.getString(),        // Client ID
                resultRow.getString(), // Client type
                resultRow.getString(),  // Full name
                resultRow.getString(), // Short code
                resultRow.getString(),      // Client address
                resultRow.getString(),     // Client telephone
                resultRow.getString(),      // Client fax
                resultRow.getString(), // Client e-mail address
                resultRow.getString(),                   // Primary contact
                resultRow.getString(),               // Operations contact
                resultRow.getString(),              // Relationship manager
                resultRow.getString(),                             // Sales Ptrson ID
                resultRow.getString().charAt(0),				// Terms and conditions
                resultRow.getString(),
                resultRow.getString().equals("Y"),      // Enabled
                resultRow.getString().equals("Y"), // isOutOfHours
                resultRow.getString(),              // Spread Group ID
                resultRow.getString().equals("Y"), // Trading Enabled
                resultRow.getString(),      // Order Rule ID
                resultRow.getString(),         // Base Currency
                resultRow.getLong(),               // Spot RFS TTL
                resultRow.getLong(),               // Swap RFS TTL
                resultRow.getLong(),               // Spot Connectivity Buffer TTL
                resultRow.getLong(),               // Swap Connectivity Buffer TTL
                resultRow.getDouble(),             // Spot Pip Waiver
                resultRow.getDouble(),             // Swap Pip Waiver
                resultRow.getString(),						  // Hedge trade error type
                resultRow.getString().equals("Y"), //One way pricing flag
                getCreditType(resultRow),   // Credit Control Type
                resultRow.getString().charAt(0),           // Credit Alert Type
                getCreditType(resultRow),          //PostDealCreditType
                resultRow.getString(),			  //PostDealCreditEmailNotification
                resultRow.getString().equals("Y"), // Truncate Jpy trade expiry
                null,
                resultRow.getString(),
                resultRow.getString(),
                resultRow.getString(),
                resultRow.getInt(),
                resultRow.getBooleanValue(),
                resultRow.getString() );
            // Skip two integer columns that are not used here.
            resultRow.getInt();
            resultRow.getInt();
            // Only legal entity, counterparty system, counterparty id and sales book are set after
            // the constructor; interest pricing, marketplace group and tier, and the fwd spread
            // factor are not set here, so these clients carry whatever MutableDefaultClient holds
            // for them.
            client.setLegalEntity( resultRow.getString() );
            client.setCounterpartySystem(resultRow.getString());
            client.setCounterpartyId(resultRow.getString());
            client.setSalesBook(resultRow.getString());
            return (client);
        }

        /**
         * Same rule as in ClientRowReader: one column consumed, null gives 'N', otherwise the
         * first character.
         */
        private char getCreditType(final ResultRow resultRow) {
            final String value = resultRow.getString();

            return value != null ? value.charAt(0) : 'N';
        }

    }

    /**
     * Declared here but filled in configure along with the other templates.
     */
    private Query selectMediatorClientIds;

    public String[] findMediatorClientIds() {
        return (String[]) selectMediatorClientIds.copy().executeAndRead
            (
                CurrentTransaction.getInstance().getReadConnection(database),
                new ClientIdRowReader()
            ).toArray(new String[] {});
    }

    public Client[] findInterestApiClients() {
        // Ids come from the read connection, then each client goes through findClientById, so
        // cached clients are reused and an id with no client throws rather than leaving a null
        // slot.
        List<String> interestApiClientIds = selectInterestApiClientIds.copy().executeAndRead(
                CurrentTransaction.getInstance().getReadConnection(database), new ClientIdRowReader());
        Client[] interestApiClients = new Client[interestApiClientIds.size()];
        int i = 0;
        for (String clientId : interestApiClientIds) {
            interestApiClients[i++] = findClientById(clientId);
        }
        return interestApiClients;
    }

    @Override
    public ClientPK[] getHighlyAvailableClientPKs() {
        // The keys are the cache's highly available keys seeded in configure; each becomes a
        // ClientPK together with this context's id, so a configured ' abc ' yields a key built
        // from ABC.
        final String[] clientIds = getCache().getHighlyAvailableKeys();
        final ClientPK[] pks = new ClientPK[clientIds.length];
        for (int i = 0; i < clientIds.length; i++) {
            pks[i] = ClientPK.valueOf(clientIds[i], context.getId());
        }
        return pks;
    }
}
