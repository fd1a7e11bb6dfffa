/*
 * Manages the links that tie a user to a client and to roles, each link carrying a style sheet id,
 * sales clients, override permissions and product permissions. A link is addressed by its userId
 * and clientId pair, and the actor argument names who makes the change. Most writes have a form
 * with a Transaction so they can join a caller's unit of work. deleteRoleFromAll and roleUpdated
 * act on a Role rather than on a single link.
 */
package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.Role;
import com.db.fxplus.entity.UserClient;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.server.jdbc.CachedConnection;

/**
 * This interface allows access to the UserClient.LINK entities that join a User to a Client
 * and a Role. 
 */

public interface UserClientEntityManager extends EntityManager {

    public void create(UserClient aUserClient, Transaction tran, String userId) throws EntityException ;
    public void create(UserClient aUserClient, String userId) throws EntityException ;
    /**
     * The userId and clientId arguments together name the link, and the acting user is passed
     * separately as actor, as in the other link methods.
     */
    public void delete(String userId, String clientId, Transaction tran, String actor) throws EntityException ;
    public void delete(String userId, String clientId, String actor) throws EntityException ;
    public void updateStyleSheetId(String userId, String clientId, long styleSheetId, String actor, Transaction tran) throws EntityException ;
    public void updateStyleSheetId(String userId, String clientId, long styleSheetId, String actor) throws EntityException ;
    public void updateSalesClients( String userId, String clientId, String[] salesClients, String actor, Transaction tran ) throws EntityException ;
    public void updateSalesClients( String userId, String clientId, String[] salesClients, String actor ) throws EntityException ;
    public void updateOverridePermissions(String userId, String clientId, Permission[] overridePermissions, String actor, Transaction tran) throws EntityException ;
    public void updateOverridePermissions(String userId, String clientId, Permission[] overridePermissions, String actor) throws EntityException ;
    public void updateProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, String actor, Transaction tran) throws EntityException ;
    /**
     * deletePermissions is the only permission removal here that takes no actor argument.
     */
    public void deletePermissions(String userId, String clientId, Permission[] permissions, Transaction tran) throws EntityException ;
    public void deleteProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, String actor) throws EntityException ;
    public void deleteProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, Transaction tran, String actor) throws EntityException ;
    /**
     * This overload takes no permission array, unlike the two above it.
     */
    public void deleteProductPermissions(String userId, String clientId, Transaction tran, String actor) throws EntityException ;
    public void updateProductPermissions(String userId, String clientId, ProductPermission[] pPermissions, String actor) throws EntityException ;
    public UserClient[] findRelationshipsForClient(String clientId) throws EntityException;
    public String[] getUserIDsForClient(String clientId) throws EntityException;
    public String[] getClientIDsForUser(String userId) throws EntityException;
    public UserClient[] findRelationshipsForUser(String userId) throws EntityException;
    /**
     * getRoles reads through a caller-supplied CachedConnection and returns an array, so a single
     * link can hold several roles. updateRoles likewise takes an array of role ids.
     */
    public Role[] getRoles(String userId, String clientId, CachedConnection conn) throws EntityException;
    public int getNumberHavingRole(String roleId) throws EntityException;
    public void updateRoles(String userId, String clientId, String[] roleId, String actor) throws EntityException;
    public void updateRoles(String userId, String clientId, String[] roleId, Transaction tran, String actor) throws EntityException;
    /**
     * These two methods act on a Role across links rather than on one user-client pair.
     * roleUpdated declares no checked exception.
     */
    public void deleteRoleFromAll(Role aRole, Transaction tran, String userId) throws EntityException;
    public void roleUpdated(Role aRole, Transaction tran);
}
