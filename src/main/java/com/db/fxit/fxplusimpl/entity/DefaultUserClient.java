/*
 * Holds the overrides one user has for one client: a style sheet id, a table of named permission
 * overrides and a table of product-permission overrides, each with its own id. Both tables are
 * kept by reference. Product permissions are keyed by the string form of ProductPermissionKey, and
 * every product lookup converts the key with toString first. Identity, equality and hash all come
 * from the UserClientKey's string form.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.Role;
import com.db.fxplus.entity.UserClient;
import com.db.fxplus.entity.UserClientKey;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;

import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultUserClient implements UserClient
{

  private static final long serialVersionUID = -6313152091784845591L;
  UserClientKey key;
  long styleSheetId;
  String productPermissionsId;
  Hashtable productPermissions;
  String overridePermissionsId;
  Hashtable overridePermissions;
  /**
   * Stays null when the six-argument constructor is used.
   */
  private Role[] roles;

  DefaultUserClient(UserClientKey key, long styleSheetId, String overridePermissionsId,
                    Hashtable overridePermissions, String productPermissionsId, Hashtable productPermissions)
  {
    this.key = key;
    this.styleSheetId = styleSheetId;
    this.overridePermissionsId = overridePermissionsId;
    this.overridePermissions = overridePermissions;
    this.productPermissionsId = productPermissionsId;
    this.productPermissions = productPermissions;
  }

  DefaultUserClient(UserClientKey key, long styleSheetId,
                    String overridePermissionsId, Hashtable overridePermissions,
                    String productPermissionsId, Hashtable productPermissions, Role[] roles)
  {
    // Delegates the shared fields, so the two constructors differ only in roles.
    this(key, styleSheetId, overridePermissionsId, overridePermissions, productPermissionsId, productPermissions);
    this.roles = roles;
  }

  public String getUserId()
  {
    return key.getUserId();
  }

  public String getClientId()
  {
    return key.getClientId();
  }

  public long getStyleSheetId()
  {
    return styleSheetId;
  }

  public String getOverridePermissionsId()
  {
    return overridePermissionsId;
  }

  /**
   * Copies the values into a new array sized to the table; the order follows Hashtable
   * enumeration, not insertion, and an empty table gives a zero-length array.
   */
  public Permission[] getOverridePermissions()
  {
    Permission[] ppA = new Permission[overridePermissions.size()];
    int i = 0;

    for (Enumeration e = overridePermissions.elements(); e.hasMoreElements(); i++)
      ppA[i] = (Permission)e.nextElement();

    return ppA;
  }

  /**
   * Keyed by permission name; returns null when there is none.
   */
  public Permission getOverridePermission(String pName)
  {
    return (Permission)overridePermissions.get(pName);
  }

  public String getOverrideProductPermissionsId()
  {
    return productPermissionsId;
  }

  /**
   * A null key throws NullPointerException; an unknown key returns null.
   */
  public ProductPermission getOverrideProductPermission(ProductPermissionKey key)
  {
    return (ProductPermission)productPermissions.get(key.toString());
  }

  public ProductPermission[] getOverrideProductPermissions()
  {
    ProductPermission[] ppA = new ProductPermission[productPermissions.size()];
    int i = 0;

    for (Enumeration e = productPermissions.elements(); e.hasMoreElements(); i++)
      ppA[i] = (ProductPermission)e.nextElement();

    return ppA;
  }

  public Role[] getRoles()
  {
    return roles;
  }

  public String getKey()
  {
    return key.toString();
  }

  /**
   * Same exact-class check as DefaultUser, then the key strings are compared.
   */
  public boolean equals(Object object)
  {
    if (object == this)
      return true;
    else if (object == null)
      return false;
    else
    {
      if (! object.getClass().equals(defaultUserClientClass == null
                      ? (defaultUserClientClass = classForName("com.db.fxit.fxplusimpl.entity.DefaultUserClient"))
                      : defaultUserClientClass))
        return false;
      DefaultUserClient dukp = (DefaultUserClient)object;
      return getKey().equals(dukp.getKey());
    }
  }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError and keeps the cause.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

  public int hashCode()
  {
    return getKey().hashCode();
  }

  /**
   * The same constant for every instance.
   */
  public String getName()
  {
    return "UserClient";
  }

  public boolean hasOverridePermission(String pName)
  {
    return overridePermissions.containsKey(pName);
  }

  /**
   * Same result as containsKey on the key's string form.
   */
  public boolean hasOverrideProductPermission(ProductPermissionKey key)
  {
      if ( productPermissions.containsKey(key.toString()) )
          return true;

      return false;
  }

  /**
   * Returns false when there is no product entry or its permission list is null; otherwise it
   * returns true at the first permission whose operation equals opName. A permission with a null
   * operation throws NullPointerException.
   */
  public boolean hasOverrideProductPermission(ProductPermissionKey key, String opName)
  {
      ProductPermission pp =  (ProductPermission)productPermissions.get(key.toString());

      if ( pp == null )
          return false;

      Permission[] permList = pp.getPermissions();

      if ( permList == null )
          return false;

      for ( int i=0; i<permList.length; i++ )
          if ( permList[i].getOperation().equals(opName) )
              return true;

      return false;
  }

  /**
   * Static, so one cached Class is shared by all instances.
   */
  static Class defaultUserClientClass; /* cached class used by equals */
}
