/*
 * Reads and writes two kinds of permission set over a connection the caller supplies; no method
 * here closes that connection or commits. Plain permission sets are read as Permission objects
 * ordered by operation and rewritten whole, by deleting every row and then inserting the new ones.
 * Product permission sets are read ordered by pair and product, and each row is written only when
 * it is new or differs. Every statement is built by prepare, which binds all parameters as strings
 * in array order; execute runs an update and closes its statement.
 */
package com.db.fxit.fxplusimpl.entity.manager;

import com.db.fxit.fxplusimpl.permissioning.DefaultPermission;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermission;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermissionKey;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.tradingplus.server.jdbc.CachedConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Permission sets in the tables PERMISSION (one operation a row) and PRODUCT_PERMISSION (one
 * currency pair and product a row, with its tenors and trade/RFS/streaming flags), each set named
 * by an id from PERMISSION_ID_SEQ. Registered as "PermissionRepository".
 */
public class DefaultPermissionRepository implements PermissionRepository {

    /**
     * permissions_id names a whole set, and the set has one row per operation in it.
     */
    private static final String SELECT_PERMISSIONS =
        "SELECT operation FROM permission WHERE permissions_id = ? ORDER BY operation";
    private static final String INSERT_PERMISSION =
        "INSERT INTO permission (permissions_id, operation, updated_by) VALUES (?, ?, ?)";
    private static final String DELETE_PERMISSION =
        "DELETE FROM permission WHERE permissions_id = ? AND operation = ?";
    private static final String DELETE_ALL_PERMISSIONS =
        "DELETE FROM permission WHERE permissions_id = ?";
    private static final String SELECT_PRODUCT_PERMISSIONS =
        "SELECT ccy_pair, product, near_tenor, far_tenor, can_trade, rfs_prices, streaming_prices"
        + " FROM product_permission WHERE product_permissions_id = ? ORDER BY ccy_pair, product";
    private static final String SELECT_PRODUCT_PERMISSION =
        "SELECT near_tenor, far_tenor, can_trade, rfs_prices, streaming_prices FROM product_permission"
        + " WHERE product_permissions_id = ? AND ccy_pair = ? AND product = ?";
    private static final String INSERT_PRODUCT_PERMISSION =
        "INSERT INTO product_permission (near_tenor, far_tenor, can_trade, rfs_prices, streaming_prices,"
        + " updated_by, product_permissions_id, ccy_pair, product) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String UPDATE_PRODUCT_PERMISSION =
        "UPDATE product_permission SET near_tenor = ?, far_tenor = ?, can_trade = ?, rfs_prices = ?,"
        + " streaming_prices = ?, updated_by = ? WHERE product_permissions_id = ? AND ccy_pair = ? AND product = ?";
    private static final String DELETE_PRODUCT_PERMISSION =
        "DELETE FROM product_permission WHERE product_permissions_id = ? AND ccy_pair = ? AND product = ?";
    private static final String DELETE_ALL_PRODUCT_PERMISSIONS =
        "DELETE FROM product_permission WHERE product_permissions_id = ?";
    /**
     * Each call advances the sequence, so every call hands out a new set id.
     */
    private static final String NEXT_PERMISSION_ID = "SELECT permission_id_seq.NEXTVAL FROM DUAL";

    public Permission[] getPermissions(String entityId, CachedConnection con) throws SQLException {
        List result = new ArrayList();
        // entityId is the set id. A set with no rows yields an empty array, not null.
        PreparedStatement statement = prepare(con, SELECT_PERMISSIONS, new Object[] {entityId});
        try {
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next()) {
                result.add(DefaultPermission.createPermission(resultSet.getString(1)));
            }
        } finally {
            statement.close();
        }
        return (Permission[]) result.toArray(new Permission[result.size()]);
    }

    public void updatePermissions(String entityId, Permission[] perm, CachedConnection con, String displayName)
        throws SQLException {
        // Deleting first makes the set exactly the given operations afterwards, with no earlier
        // operation left over; an empty array leaves the set empty.
        deleteAllPermissions(entityId, con, displayName);
        insertPermissions(entityId, perm, con, displayName);
    }

    public void deleteAllPermissions(String entityId, CachedConnection con, String displayName) throws SQLException {
        execute(con, DELETE_ALL_PERMISSIONS, new Object[] {entityId});
    }

    public void deletePermissions(String entityId, Permission[] perm, CachedConnection con) throws SQLException {
        for (int i = 0; i < perm.length; i++) {
            // This issues one DELETE per permission. An operation that is not in the set deletes
            // nothing and raises no error.
            execute(con, DELETE_PERMISSION, new Object[] {entityId, perm[i].getOperation()});
        }
    }

    public void insertPermissions(String entityId, Permission[] perm, CachedConnection con, String userId)
        throws SQLException {
        for (int i = 0; i < perm.length; i++) {
            // The fourth argument is stored as updated_by on each inserted row.
            execute(con, INSERT_PERMISSION, new Object[] {entityId, perm[i].getOperation(), userId});
        }
    }

    public ProductPermission[] getProductPermissions(String entityId, CachedConnection con) throws EntityException {
        List result = new ArrayList();
        try {
            PreparedStatement statement = prepare(con, SELECT_PRODUCT_PERMISSIONS, new Object[] {entityId});
            try {
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    // The three flag columns count as set only for exactly "Y", so NULL and "N"
                    // both give false. Tenor ids are passed through as read, NULL included.
                    result.add(DefaultProductPermission.createDefaultProductPermission(
                        DefaultProductPermissionKey.create(resultSet.getString(1), resultSet.getString(2)),
                        resultSet.getString(3), resultSet.getString(4), "Y".equals(resultSet.getString(5)),
                        "Y".equals(resultSet.getString(6)), "Y".equals(resultSet.getString(7))));
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            // Unlike getPermissions, an SQL failure here comes out as an EntityException that
            // names the set id.
            throw new EntityException(ExceptionType.NULL, "Cannot read product permissions " + entityId, e);
        }
        return (ProductPermission[]) result.toArray(new ProductPermission[result.size()]);
    }

    /**
     * Writes each permission over the row of its currency pair and product, or as a new row.
     * With updateActiveStatusOnly an existing row keeps its tenors and only its flags change.
     * @return whether any row was added or changed
     */
    public boolean updateProductPermissions(String id, ProductPermission[] permissions, CachedConnection conn,
        boolean updateActiveStatusOnly, String userId) throws SQLException, EntityException {
        // change becomes true on the first insert or update and stays true. A call where every row
        // already matches returns false and writes nothing.
        boolean change = false;
        for (int i = 0; i < permissions.length; i++) {
            ProductPermission p = permissions[i];
            // Flags are compared and stored as "Y" or "N" strings, the same form the SELECT
            // returns.
            String[] flags = new String[] {flag(p.isCanTrade()), flag(p.isRfsPrices()), flag(p.isStreamingPrices())};
            String nearTenor = p.getNearTenorId();
            String farTenor = p.getFarTenorId();
            Object[] key = new Object[] {id, p.getCcyPair(), p.getProduct()};
            // row stays null when the set has no row for this pair and product, and that null
            // selects the insert below.
            String[] row = null;
            PreparedStatement statement = prepare(conn, SELECT_PRODUCT_PERMISSION, key);
            try {
                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    row = new String[] {resultSet.getString(1), resultSet.getString(2), resultSet.getString(3),
                        resultSet.getString(4), resultSet.getString(5)};
                }
            } finally {
                statement.close();
            }
            // Example: the stored row has tenors 1W and 1M, and the incoming permission has SP and
            // 2M. With updateActiveStatusOnly the values written keep 1W and 1M, so only the flags
            // can change. A new row always takes the incoming tenors.
            if (row != null && updateActiveStatusOnly) {
                nearTenor = row[0];
                farTenor = row[1];
            }
            // INSERT_PRODUCT_PERMISSION and UPDATE_PRODUCT_PERMISSION list their placeholders in
            // the same order (tenors, three flags, updated_by, then the key), so this one array
            // serves both.
            Object[] values = new Object[] {nearTenor, farTenor, flags[0], flags[1], flags[2], userId, id,
                p.getCcyPair(), p.getProduct()};
            if (row == null) {
                execute(conn, INSERT_PRODUCT_PERMISSION, values);
                change = true;
            } else if (!(same(row[0], nearTenor) && same(row[1], farTenor) && flags[0].equals(row[2])
                         && flags[1].equals(row[3]) && flags[2].equals(row[4]))) {
                // This is reached only when a tenor or a flag differs from the stored row; tenors
                // are compared null-safely. Example: stored flags Y,N,N against incoming Y,Y,N
                // update the row, while identical values skip the write and leave updated_by as it
                // was.
                execute(conn, UPDATE_PRODUCT_PERMISSION, values);
                change = true;
            }
        }
        return change;
    }

    public void deleteProductPermissions(String entityId, ProductPermission[] permToDelete, CachedConnection conn,
        String userId) throws SQLException {
        for (int i = 0; i < permToDelete.length; i++) {
            // Rows are matched by set id, pair and product only; the tenors and flags in
            // permToDelete play no part.
            execute(conn, DELETE_PRODUCT_PERMISSION,
                new Object[] {entityId, permToDelete[i].getCcyPair(), permToDelete[i].getProduct()});
        }
    }

    public void deleteAllProductPermissions(String entityId, CachedConnection conn, String userId)
        throws SQLException, EntityException {
        execute(conn, DELETE_ALL_PRODUCT_PERMISSIONS, new Object[] {entityId});
    }

    public String getNextPermissionId(CachedConnection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(NEXT_PERMISSION_ID);
        try {
            ResultSet resultSet = statement.executeQuery();
            // NEXTVAL from DUAL returns exactly one row, so the first row is read without a check,
            // and the value is returned as a string id.
            resultSet.next();
            return resultSet.getString(1);
        } finally {
            statement.close();
        }
    }

    private static String flag(boolean value) {
        return value ? "Y" : "N";
    }

    private static boolean same(String a, String b) {
        // Two NULL tenors count as the same; a NULL and a value do not.
        return a == null ? b == null : a.equals(b);
    }

    private static PreparedStatement prepare(CachedConnection con, String sql, Object[] parameters)
        throws SQLException {
        PreparedStatement statement = con.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) {
            // Parameters bind to placeholders 1 to n in array order. Each must be a String or null
            // because of the cast, and a null binds as SQL NULL.
            statement.setString(i + 1, (String) parameters[i]);
        }
        return statement;
    }

    private static void execute(CachedConnection con, String sql, Object[] parameters) throws SQLException {
        // The statement is closed even when the update fails, and the connection stays open for
        // the caller.
        PreparedStatement statement = prepare(con, sql, parameters);
        try {
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }
}
