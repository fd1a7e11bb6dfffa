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
import java.util.List;
import java.util.Set;

/**
 * The server's PermissionsHandler, registered as "PermissionsHandler". A client may do what its
 * permissions list; a user acting for a client may do that less what the user-client override
 * sets list (as DefaultSecurityChecker reads them: a user with overrides for both streaming and
 * RFS prices gets neither): an override permission takes its operation away, an override
 * product permission takes its operations away for its pair and product. The product checks are
 * called as isAllowed(userClient, client, ccyPair, productClassId, operation).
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

  public String[] getAllowedOperations(UserClient uc) throws EntityException {
    Client client = getClient(uc.getClientId());
    Permission[] permissions = client.getPermissions();
    List operations = new ArrayList();
    for (int i = 0; permissions != null && i < permissions.length; i++) {
      if (isAllowed(uc, client, permissions[i].getOperation())) {
        operations.add(permissions[i].getOperation());
      }
    }
    return (String[]) operations.toArray(new String[operations.size()]);
  }

  /**
   * The client's product permissions that the user has no override of.
   */
  public ProductPermission[] getProductPermissions(UserClient uc) {
    List permissions = new ArrayList();
    try {
      ProductPermission[] own = getClient(uc.getClientId()).getProductPermissions();
      for (int i = 0; own != null && i < own.length; i++) {
        if (uc.getOverrideProductPermission(DefaultProductPermissionKey.create(own[i].getCcyPair(), own[i].getProduct())) == null) {
          permissions.add(own[i]);
        }
      }
    } catch (EntityException e) {
      throw new IllegalStateException(e.getMessage());
    }
    return (ProductPermission[]) permissions.toArray(new ProductPermission[permissions.size()]);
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
    return c.isAllowed(key, operation) && (uc == null || !uc.hasOverrideProductPermission(key, operation));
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
    return c.isAllowed(operation) && (uc == null || !uc.hasOverridePermission(operation));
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
