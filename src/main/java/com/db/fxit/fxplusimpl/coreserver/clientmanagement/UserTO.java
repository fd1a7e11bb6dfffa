/*
 * Carries one user's identity, client and permission data using default Java serialization, which
 * also streams each ProductPermissionTO through its own writeExternal and readExternal. Identity
 * rests on userId alone: equals and hashCode ignore every other field, so two objects with
 * different roles or permissions but the same userId count as equal.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.permission.Permission;
import com.db.tradingplus.common.permission.RoleTO;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;

public class UserTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String userId;
    private boolean affirmations;
    private String clientId;
    /**
     * The arrays start empty rather than null, but the setters store whatever is passed, including
     * null, and the getters hand back the same array, not a copy.
     */
    private RoleTO[] availableRoles = new RoleTO[0];
    private RoleTO[] grantedRoles = new RoleTO[0];
    private Permission[] clientPermissions = new Permission[0];
    private Permission[] revokedPermissions = new Permission[0];
    private ProductPermissionTO[] productPermissions = new ProductPermissionTO[0];
    
    public UserTO(){

    }
    public String getUserId(){
        return userId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public boolean isAffirmations(){
        return affirmations;
    }

    public void setAffirmations(boolean affirmations){
        this.affirmations = affirmations;
    }

    public RoleTO[] getAvailableRoles()
    {
        return availableRoles;
    }

    public void setAvailableRoles(RoleTO[] availableRoles)
    {
        this.availableRoles = availableRoles;
    }

    public RoleTO[] getGrantedRoles()
    {
        return grantedRoles;
    }

    public void setGrantedRoles(RoleTO[] grantedRoles)
    {
        this.grantedRoles = grantedRoles;
    }

    public String getClientId()
    {
        return clientId;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }
    
    public Permission[] getClientPermissions()
    {
        return this.clientPermissions;
    }

    public void setClientPermissions(Permission[] permissions)
    {
        this.clientPermissions = permissions;
    }
    
    public Permission[] getRevokedPermissions()
    {
        return this.revokedPermissions;
    }

    public void setRevokedPermissions(Permission[] permissions)
    {
        this.revokedPermissions = permissions;
    }
    
    public ProductPermissionTO[] getProductPermissions()
    {
        return this.productPermissions;
    }

    public void setProductPermissions(ProductPermissionTO[] permissions)
    {
        this.productPermissions = permissions;
    }
    
    /**
     * Calls hashCode on userId directly, so userId must be set before the object is hashed or
     * placed in a hash-based collection; a null userId throws NullPointerException.
     */
    public int hashCode()
    {
        return userId.hashCode();
    }
    
    /**
     * instanceof also accepts subclasses and returns false for null; the comparison then reads the
     * other object's userId, which throws NullPointerException if that userId is null.
     */
    public boolean equals(Object x)
    {
        if (x instanceof UserTO)
            return ((UserTO)x).userId.equals(userId);
        
        return false;
    }
    
    public String toString()
    {
        return 
            "[ UserTO:" + 
            " userId='" + userId + "'" +
            ", affirmations=" + affirmations + 
            ", clientId='" + clientId + "'" +
            ", availableRoles=" + Utilities.arrayToString(availableRoles) + 
            ", grantedRoles=" + Utilities.arrayToString(grantedRoles) + 
            ", clientPermissions=" + Utilities.arrayToString(clientPermissions) + 
            ", revokedPermissions=" + Utilities.arrayToString(revokedPermissions) + 
            ", productPermissions=" + Utilities.arrayToString(productPermissions) + 
            " ]";
    }
}
