package com.db.fxit.fxplusimpl.permissioning;

import com.db.fxplus.entity.ProductClass;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The class DefaultProductPermission class
 */
public final class DefaultProductPermission implements ProductPermission {

    /** The key which gives the permission info about this product */
    private ProductPermissionKey key;

    /**
     * Construction goes through createDefaultProductPermission so that equal values share one
     * cached instance.
     */
    private DefaultProductPermission(ProductPermissionKey k, String nearTenor, String farTenor, boolean canTrade, boolean rfs,
            boolean stream) {
        this.key = k;
        this.nearTenor= nearTenor;
        this.farTenor = farTenor;
        this.canTrade =canTrade;
        this.rfsPrices = rfs;
        this.streamingPrices = stream;
    }

    public String getCcyPair() {
        return key.getCcyPair();
    }

    public String getProduct() {
        return key.getProduct();
    }
    
    /** The near tenor ID */
    private String nearTenor;
    
    public String getNearTenorId() {
        return nearTenor;
    }
    
    /** The far tenor ID */
    private String farTenor;
    
    public String getFarTenorId() {
        return farTenor;
    }
    
    public Permission[] getPermissions() {

        ArrayList list = new ArrayList(3);
        if (isCanTrade())list.add(DefaultPermission.createPermission(OperationsList.CAN_TRADE));
        if (isRfsPrices())list.add(DefaultPermission.createPermission(OperationsList.RFS_PRICES));
        if (isStreamingPrices())list.add(DefaultPermission.createPermission(OperationsList.STREAMING_PRICES));

        // The order is always trade, RFS, then stream. If no flag is set, the result is an empty
        // array rather than null.
        return (Permission[]) list.toArray(new Permission[0]);
    }


    public boolean isAllowed(String operation) {
        if (operation.equals(OperationsList.CAN_TRADE)) return isCanTrade();
        if (operation.equals(OperationsList.RFS_PRICES)) return isRfsPrices();
        if (operation.equals(OperationsList.STREAMING_PRICES)) return isStreamingPrices();

        // Any operation other than the three supported ones is never allowed. A null operation
        // throws NullPointerException.
        return false;
    }

    /**
     * Method to determine if an operation is allowed for a given date
     * @param operation       The operation that you're checking. This will be
     * CAN_TRADE etc, from OperationsList
     * @param forDate         The date on which you want to deal
     * @return true           If the operation is possible
     */
    public boolean isAllowed(String operation, Date forDate) {
        //This means we are not doing anything with the date here:
        return isAllowed(operation);
    }

    public String getKey() {
        return key.toString();
    }

    /**
     * @return Format used in the screen.
     */
    public String formatName() {
        return key.format();
    }

    /**
     * @return true, if trading of this product implies exchanging cash flows on different dates.
     */
    public boolean isForward() {
        // Boolean.TRUE.equals yields false if the visitor result is anything other than TRUE,
        // including null.
        return Boolean.TRUE.equals(ProductClass.DoubleDispatcher.accept(getProduct(), new ProductClass.ProductClassVisitor() {
            public Object visitSpot() { return Boolean.FALSE; }
            public Object visitOutright() { return Boolean.TRUE; }
            public Object visitSwap() { return Boolean.TRUE; }
            public Object visitForwardPoints() { return Boolean.TRUE; }
            public Object visitOption() { return Boolean.FALSE; }
        }));
    }

    public boolean isSpot() {
        return Boolean.TRUE.equals(ProductClass.DoubleDispatcher.accept(getProduct(), new ProductClass.ProductClassVisitor() {
            public Object visitSpot() { return Boolean.TRUE; }
            public Object visitOutright() { return Boolean.FALSE; }
            public Object visitSwap() { return Boolean.FALSE; }
            public Object visitForwardPoints() { return Boolean.FALSE; }
            public Object visitOption() { return Boolean.FALSE; }
        }));
    }

    public boolean isOptions() {
        return Boolean.TRUE.equals(ProductClass.DoubleDispatcher.accept(getProduct(), new ProductClass.ProductClassVisitor() {
            public Object visitSpot() { return Boolean.FALSE; }
            public Object visitOutright() { return Boolean.FALSE; }
            public Object visitSwap() { return Boolean.FALSE; }
            public Object visitForwardPoints() { return Boolean.FALSE; }
            public Object visitOption() { return Boolean.TRUE; }
        }));
    }

    /**
     * Utility method to determine if product permissions are all the same
     */
    public static boolean equals(ProductPermission[] p1, ProductPermission[] p2) {


        // The same array, or both null, counts as equal. Otherwise the permissions are compared by
        // value through the wrappers, ignoring order. If only one array is null, toSet throws.
        if (p1 == p2) return true;
        return toSet(p1).equals(toSet(p2));
    }

    private static Set toSet(ProductPermission[] p1) {
        Set s1 = new HashSet();
        for (int i = 0; i < p1.length; i++) {
            // The wrapper compares by product, currency pair, tenors and permission set, so
            // distinct instances holding the same values collapse into one set entry.
            s1.add(new ProductPermissionWrapper(p1[i]));

        }
        return s1;
    }

    /**
     * @return true, if this product permits trading.
     */
    public boolean isCanTrade() {
        return canTrade;
    }

    /**
     * @return true, if this product permits use of RFS.
     */
    public boolean isRfsPrices() {
        return rfsPrices;
    }

    /**
     * @return true, if this product permits use of STREAM.
     */
    public boolean isStreamingPrices() {
        return streamingPrices;
    }
    /*
     * All the boolean values
     */
    private boolean canTrade;
    private boolean rfsPrices;
    private boolean streamingPrices;

    public static synchronized DefaultProductPermission createDefaultProductPermission(ProductPermissionKey k, String nearTenor, String farTenor, boolean canTrade,
            boolean rfs, boolean stream) {

        // A fresh instance is built only to use as the lookup key. If an equal instance is already
        // cached, that one is returned and the new one is discarded.
        DefaultProductPermission p = new DefaultProductPermission(k, nearTenor,farTenor,canTrade, rfs, stream);
        WeakReference ref = (WeakReference)cache.get(p);
        DefaultProductPermission p2 = ref == null ? null : (DefaultProductPermission)ref.get();
        if (p2 == null) {
            p2 = p;
            cache.put(p, new WeakReference(p2));
        }

            return p2;
    }

    public static DefaultProductPermission createDefaultProductPermission(ProductPermissionKey k, String nearTenor, String farTenor, Permission[] p) {

        boolean canTrade = false;
        boolean rfsPrices = false;
        boolean streamingPrices = false;

        // An empty array gives all three flags false. Repeated operations have no further effect.
        for (int i = 0; i < p.length;i++) {
            Permission p2 = p[i];
            if (p2.getOperation().equals(OperationsList.CAN_TRADE)) {
                canTrade = true;
            } else if (p2.getOperation().equals(OperationsList.RFS_PRICES)) {
                rfsPrices = true;
            } else if (p2.getOperation().equals(OperationsList.STREAMING_PRICES)) {
                streamingPrices = true;
            } else {
                // Only the three OperationsList operations can be expressed as flags, so any other
                // operation is rejected here rather than silently dropped.
                throw new RuntimeException("Unsupported Operation: " + p2.getOperation());
            }
        }

         return createDefaultProductPermission(k, nearTenor, farTenor, canTrade, rfsPrices, streamingPrices);

    }

    /**
     * Cache the product permissions. This allows us to create a single product permission
     * record for each distinct set of values.
     */
    private static final Map cache = new WeakHashMap();

    /**
     * Every field takes part here, but hashCode uses only the key. Equal objects therefore still
     * hash equally, while entries with the same key and different flags share a bucket.
     */
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof DefaultProductPermission)) return false;

        final DefaultProductPermission productPermission =(DefaultProductPermission)obj;

        if (canTrade != productPermission.canTrade) return false;
        if (rfsPrices != productPermission.rfsPrices) return false;
        if (streamingPrices != productPermission.streamingPrices) return false;
        if (farTenor != null ? !farTenor.equals(productPermission.farTenor) : productPermission.farTenor != null)
            return false;
        if (!key.equals(productPermission.key)) return false;
        if (nearTenor != null ? !nearTenor.equals(productPermission.nearTenor) : productPermission.nearTenor != null)
            return false;

        return true;

    }

    /**
     * Method to return a hashCode for this class based on the key
     * @return the <code>int</code> which is our hashCode
     */
    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        // Tenors are left out, so two unequal permissions can print identically.
        return key.getCcyPair() + "/" + key.getProduct() + "(trade: " + canTrade + ", rfs: " + rfsPrices + ", stream: " + streamingPrices + ")";

    }

}
