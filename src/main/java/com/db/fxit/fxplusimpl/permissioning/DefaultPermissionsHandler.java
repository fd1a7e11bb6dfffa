package com.db.fxit.fxplusimpl.permissioning;

import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.User;
import com.db.fxplus.entity.UserClient;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.PermissionsHandler;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.fxplus.permissioning.ProductPermissionKey;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's PermissionsHandler, registered as "PermissionsHandler". A client may do what its
 * permissions list; a user acting for a client may do what the user-client override sets list
 * instead, where they are defined: the override permissions replace the client's operations, an
 * override product permission replaces the client's one for its pair and product. The product
 * checks are called as isAllowed(userClient, client, ccyPair, productClassId, operation).
 */
public class DefaultPermissionsHandler implements PermissionsHandler {

  private static Set validOperations;

  private static Context getContext() {
    return (Context) Registry.getInstance().lookup("Context");
  }

  private static UserClient getUserClient(String userId, String clientId) throws EntityException {
    Context context = getContext();
    return (UserClient) context.getUserClientEntityManager().lookup(
            context.getEntityKeyGenerator().createUserClientKey(userId, clientId).toString());
  }

  private static Client getClient(String clientId) throws EntityException {
    Client client = (Client) getContext().getClientEntityManager().lookup(clientId);
    if (client == null) {
      throw new EntityException(ExceptionType.BUSINESS_NORMAL, "No client " + clientId);
    }
    return client;
  }

  private static boolean hasOverrides(UserClient uc) {
    return uc != null && uc.getOverridePermissionsId() != null && uc.getOverridePermissions() != null
            && uc.getOverridePermissions().length > 0;
  }

  public String[] getAllowedOperations(UserClient uc) throws EntityException {
    Client client = getClient(uc.getClientId());
    Permission[] permissions = hasOverrides(uc) ? uc.getOverridePermissions() : client.getPermissions();
    List operations = new ArrayList();
    for (int i = 0; permissions != null && i < permissions.length; i++) {
      operations.add(permissions[i].getOperation());
    }
    return (String[]) operations.toArray(new String[operations.size()]);
  }

  /**
   * The client's product permissions, each replaced by the user's override of its key.
   */
  public ProductPermission[] getProductPermissions(UserClient uc) {
    Map byKey = new LinkedHashMap();
    try {
      ProductPermission[] own = getClient(uc.getClientId()).getProductPermissions();
      for (int i = 0; own != null && i < own.length; i++) {
        byKey.put(own[i].getKey(), own[i]);
      }
    } catch (EntityException e) {
      throw new IllegalStateException(e.getMessage());
    }
    ProductPermission[] overrides = uc.getOverrideProductPermissions();
    for (int i = 0; overrides != null && i < overrides.length; i++) {
      byKey.put(overrides[i].getKey(), overrides[i]);
    }
    return (ProductPermission[]) byKey.values().toArray(new ProductPermission[byKey.size()]);
  }

  public boolean isUserClientAllowedOperation(String userName, String clientName, String operation)
          throws EntityException, FxplusSecurityException {
    UserClient uc = getUserClient(userName, clientName);
    if (uc == null) {
      throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, userName + "," + clientName + " relationship not found.");
    }
    return isAllowed(uc, getClient(clientName), operation);
  }

  public User checkCanActAsClient(String userName, String clientName) throws EntityException, FxplusSecurityException {
    if (getUserClient(userName, clientName) == null) {
      throw new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, userName + " cannot act as client " + clientName);
    }
    return (User) getContext().getUserEntityManager().lookup(userName);
  }

  /**
   * Callers pass (userClient, client, ccyPair, productClassId, operation).
   */
  public boolean isAllowed(UserClient uc, Client c, String ccyPair, String productClassId, String operation)
          throws EntityException {
    if (!isAllowed(uc, c, operation)) {
      return false;
    }
    ProductPermissionKey key = DefaultProductPermissionKey.create(ccyPair, productClassId);
    if (uc != null && uc.getOverrideProductPermission(key) != null) {
      return uc.hasOverrideProductPermission(key, operation);
    }
    return c.isAllowed(key, operation);
  }

  /**
   * As the user-client form, for the client alone: (client, ccyPair, productClassId, operation).
   */
  public boolean isAllowed(Client c, String ccyPair, String productClassId, String operation) throws EntityException {
    return isAllowed(null, c, ccyPair, productClassId, operation);
  }

  /**
   * True when the product is allowed for every one of the pairs, or for ccyPair when none are
   * given.
   */
  public boolean isAllowed(Client c, String ccyPair, String productClassId, String operation, CcyPair[] ccyPairs)
          throws EntityException {
    if (ccyPairs == null || ccyPairs.length == 0) {
      return isAllowed(c, ccyPair, productClassId, operation);
    }
    for (int i = 0; i < ccyPairs.length; i++) {
      if (!isAllowed(c, ccyPairs[i].getCode(), productClassId, operation)) {
        return false;
      }
    }
    return true;
  }

  public boolean isAllowed(UserClient uc, Client c, String operation) {
    return hasOverrides(uc) ? uc.hasOverridePermission(operation) : c.isAllowed(operation);
  }

  public boolean isAllowed(UserClient uc, String operation) throws EntityException {
    return isAllowed(uc, getClient(uc.getClientId()), operation);
  }

  /**
   * One of the operation keys of OperationsList.
   */
  public boolean isValidOperation(String operation) {
    synchronized (DefaultPermissionsHandler.class) {
      if (validOperations == null) {
        validOperations = new HashSet();
        Field[] fields = OperationsList.class.getFields();
        for (int i = 0; i < fields.length; i++) {
          try {
            validOperations.add(fields[i].get(null));
          } catch (IllegalAccessException e) {
            // public constants only
          }
        }
      }
    }
    return validOperations.contains(operation);
  }
}
