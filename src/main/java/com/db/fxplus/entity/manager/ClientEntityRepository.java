/*
 * Defines the repository through which client records are read, created, deleted and updated,
 * including their general and product permissions and trading-enabled flag. It extends
 * EntityManager, so implementations also carry the shared lookup, cache invalidation and
 * entity-listener operations. Most writes come in pairs: one form takes only the acting userId,
 * and the other also takes a Transaction so the change can join a caller's wider unit of work.
 * Reads return arrays, Vectors or ClientPair values rather than the generic Entity returned by
 * lookup.
 */
package com.db.fxplus.entity.manager;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.Vector;

/**
 * This interface should be the only access point to the Client entity of the
 * coreserver. No other component, within the coreserver or services layer,
 * should access client data directly as it should be cached.
 */
public interface ClientEntityRepository extends EntityManager {
    /**
     * The two finders take either the plain string id or a ClientPK, and neither declares a
     * checked exception, unlike most methods here.
     */
    public Client findClientById( String id );
    public Client findClientByPk( ClientPK pk );
    public void create( Client aClient, String userId ) throws EntityException;
    public void create( Client aClient, Permission[] permissions, ProductPermission[] pPermissions, String userId, Transaction tran ) throws EntityException;
    public void delete( String clientId, String userId ) throws EntityException;
    public void delete( String clientId, Transaction tran, String userId ) throws EntityException;
    /**
     * Sets the trading-enabled flag for all clients in one call under the given transaction and
     * hands back an array of Client.
     */
    public Client[] updateAllClientsTradingEnabled( boolean status, Transaction tran ) throws EntityException;
    public void updatePermissions( String clientId, Permission[] permissions, String userId ) throws EntityException;
    public void updatePermissions( String clientId, Permission[] permissions, String userId, Transaction tran ) throws EntityException;
    public void updateProductPermissions( String clientId, ProductPermission[] permissions, String userId ) throws EntityException;
    public void updateProductPermissions( String clientId, boolean reset, String userId, Transaction tran ) throws EntityException;
    
    /**
     * These two overloads differ only in naming the client by id or by an already loaded Client.
     * Both take reset and validate flags and report the outcome as a boolean, whereas the lighter
     * updateProductPermissions overloads above return nothing.
     */
    public boolean updateProductPermissions( String clientId, boolean reset, ProductPermission[] permissions, String userId, Transaction tran, boolean validate ) throws EntityException;
    public boolean updateProductPermissions( Client aClient, boolean reset, ProductPermission[] permissions, String userId, Transaction tran, boolean validate ) throws EntityException;
    
    public void replaceAllProductPermissions( String clientId, ProductPermission[] permissions, String userId ) throws EntityException;
    public void replaceAllProductPermissions( String clientId, ProductPermission[] permissions, String userId, Transaction tran ) throws EntityException;
    public void deleteProductPermissions( String clientId, ProductPermission[] permissions, String userId ) throws EntityException;
    public void deleteProductPermissions( String clientId, ProductPermission[] permissions, Transaction tran, String userId ) throws EntityException;
    public boolean clientExists( String clientId ) throws EntityException ;
    public String[] getClientIds() throws EntityException ;
    public ClientPair[] getActiveClientIds() throws EntityException ;
    public Client[] getClients( Transaction tran ) throws EntityException ;
    public Client[] getClientsForClientType( String clientType ) throws EntityException ;
    public Vector getClientIdsAllowTradeProduct( ProductPermissionKey productPermissionKey ) throws EntityException ;
    public String[] getClientTradeableCcyPairs( String clientId ) throws EntityException ;
    public ClientPair[] getClientIdsAndNames() throws EntityException ;
    public String getClientWithShortName( String shortName ) throws EntityException;
    public ClientPair getClientIDAndNameForUser( String userId ) throws EntityException;
    public boolean getClientTradingEnabled( String clientId ) throws EntityException;
    public void updateClientTradingEnabled( String clientId, boolean status, String userId ) throws EntityException;
    public void updateClient( Client aClient, String userId, Transaction tran ) throws EntityException;
    public Client[] findClientsByLiquidityPoolGroupName( String poolGroupName );
    public Client[] findClientsBySpreadGroupId( String spreadGroupId );
    /**
     * Both the spot and forward finders filter by clientType. The first finder of each pair has an
     * extra boolean (includeForVol for spot, includeForGTB for forward) that the Affected variants
     * lack.
     */
    public String[] findClientIdsBySpotLiquidityCategoryId( String liquidityCategoryId, String clientType, boolean includeForVol );
    public String[] findAffectedClientIdsBySpotLiquidityCategoryId( String liquidityCategoryId, String clientType );
    public String[] findClientIdsByFwdLiquidityCategoryId( String liquidityCategoryId, String clientType, boolean includeForGTB );
    public String[] findAffectedClientIdsByFwdLiquidityCategoryId( String liquidityCategoryId, String clientType );
    /**
     * evictClient takes only an id and declares no exception, in contrast with the inherited
     * invalidate(String), which returns a boolean.
     */
    public void evictClient( String clientId );
    public ClientPair[] findClientsWithoutParent();
    public String[] findClientIdsWithChildClients();
    public String[] findMediatorClientIds();
    public Client[] findInterestApiClients();
    public ClientPK[] getHighlyAvailableClientPKs();
}
