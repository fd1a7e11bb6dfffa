package com.db.fxit.fxplusimpl.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.tradingplus.server.jdbc.CachedConnection;

import java.sql.SQLException;

/**
 * Every method runs on a CachedConnection passed in by the caller.
 */
public interface PermissionRepository {

    /**
     * Get the permissions for the entity with the given id.
     * @param entityId
     * @param con
     * @return an array of Permissions for this entity.
     * @throws SQLException
     */
    Permission[] getPermissions(String entityId, CachedConnection con)
            throws SQLException;

    /**
     * Replaces all old permissions for an entity with the given permissions.
     * @param entityId
     * @param perm all the permissions that the entity should now have.
     * @param con
     * @param displayName of the caller
     * @throws SQLException if an error occurs
     */
    void updatePermissions(String entityId, Permission[] perm,
            CachedConnection con, String displayName) throws SQLException;

    /**
     * Removes every permission of the entity; displayName identifies the caller, as in
     * updatePermissions.
     */
    void deleteAllPermissions(String entityId, CachedConnection con,
            String displayName) throws SQLException;

    /**
     * Delete permissions from the db for an entity.
     * @param entityId
     * @param perm
     * @param con
     * @throws SQLException
     */
    void deletePermissions(String entityId, Permission[] perm,
            CachedConnection con) throws SQLException;

    /**
     * Database insertion of permissions.
     * @param entityId to who permissions are attributed to
     * @param perm permissions that should be entered into the database
     * @param con
     * @param userId of the caller
     */
    void insertPermissions(String entityId, Permission[] perm,
            CachedConnection con, String userId) throws SQLException;

    //***************************************
    //*  PRODUCT PERMISSION METHOD
    //***************************************
    ProductPermission[] getProductPermissions(String entityId,
            CachedConnection con) throws EntityException;

    /**
     * Unlike getProductPermissions, which throws only EntityException, this may throw both
     * SQLException and EntityException.
     */
    boolean updateProductPermissions(String id, ProductPermission[] permissions,
            CachedConnection conn, boolean updateActiveStatusOnly,
            String userId) throws SQLException, EntityException;

    /**
     * Unlike deletePermissions, this also takes the caller's userId.
     */
    void deleteProductPermissions(String entityId,
            ProductPermission[] permToDelete, CachedConnection conn,
            String userId) throws SQLException;

    void deleteAllProductPermissions(String entityId, CachedConnection conn,
            String userId) throws SQLException, EntityException;

    String getNextPermissionId(CachedConnection conn) throws SQLException;
}
