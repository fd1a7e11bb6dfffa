package com.db.fxit.fxplusimpl.permissioning;

import com.db.fxit.fxplusimpl.entity.DefaultOperationKey;
import com.db.fxplus.entity.OperationKey;
import com.db.fxplus.permissioning.Permission;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The class DefaultPermission which represents a permission to
 * perform an OperationKey
 *
 */
public final class DefaultPermission implements Permission {



    private static final long serialVersionUID = -2747483008213825787L;

    /**
     * The operation that this permission means the owner can perform
     */
    private String operation;
    
    /**
     * Permission cache - this allows us to map between an operation and its permission
     */
    private static Map permissions = new WeakHashMap();

    private DefaultPermission(String permission) {
        this.operation = permission;
    }

    public String getOperation() {
        return operation;
    }
    
    public OperationKey getOperationKey() {
        return DefaultOperationKey.valueOf(operation);
    }


    /**
     * Method to handle equality between two permission objects
     *
     * @param obj
     * @return true if obj contains the same data
     */
    public boolean equals(Object obj) {
        if (obj == null)return false;
        if (!obj.getClass().equals(DefaultPermission.class))return false;

        DefaultPermission op = (DefaultPermission)obj;

        return getOperation().equals(op.getOperation());
    }
    
    /**
     * A deserialized permission is swapped for the cached instance of the same operation, so
     * copies read from a stream share the instance that createPermission hands out.
     */
    private Object readResolve() {
        return DefaultPermission.createPermission(operation);        
    }
    
    /**
     * Method to return a default permission, based on the given operation
     * @param permissionKey - the operation to be converted into a permission
     * @return the <code>Permission</code> 
     */
    public synchronized static Permission createPermission(String permissionKey) {

        Permission p = (Permission)permissions.get(permissionKey);

        if (p == null) {
            p = new DefaultPermission(permissionKey);
            permissions.put(permissionKey, p);
        }

        return p;
    }




    /**
     * Method to determine whether the given arrays hold the same permissions
     * @param permissions1
     * @param permissions2
     * @return boolean - true if they're the same, false if they're not
     */
    public static boolean equals(Permission[] permissions1, Permission[] permissions2) {


        // The arrays are compared as sets, so order and duplicates are ignored. For example, [A,
        // A, B] equals [B, A]. A null array throws NullPointerException.
        HashSet set1 = new HashSet(Arrays.asList(permissions1));
        HashSet set2 = new HashSet(Arrays.asList(permissions2));

        return set1.equals(set2);
    }
    
    /**
     * Method to generate a hashCode for this class
     */
    public int hashCode() {
        // Uses the same field as equals, so equal permissions hash equally.
        return operation.hashCode();
    }
    
    /**
     * Method to print out the class
     */
    public String toString() {
        return "Permission(" + getOperation() + ")";
    }
}
