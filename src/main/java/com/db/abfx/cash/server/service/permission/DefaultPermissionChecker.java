/*
 * Finds, on each call, the pairs for which a client's product permissions grant at least one
 * operation for the given product, looking the Context up in the Registry each time.
 * checkTradePermissioned reuses that list, so an unknown client, whose list is empty, is never
 * permissioned.
 */
package com.db.abfx.cash.server.service.permission;

import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeProcessingDetails;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairs a client may get a product of, registered as "PermissionChecker": the pairs of the
 * client's product permissions for that product that allow at least one operation.
 */
public class DefaultPermissionChecker implements PermissionChecker {

  public CcyPair[] findAvailableCcyPairs(ClientPK clientPK, Product product) {
    Context context = (Context) Registry.getInstance().lookup("Context");
    List pairs = new ArrayList();
    try {
      Client client = (Client) context.getClientEntityManager().lookup(clientPK.getClientId());
      ProductPermission[] permissions = client == null ? null : client.getProductPermissions();
      for (int i = 0; permissions != null && i < permissions.length; i++) {
        // Entries with a null or empty operations array are skipped, as are entries of other
        // products.
        if (product.getName().equals(permissions[i].getProduct()) && permissions[i].getPermissions() != null
                && permissions[i].getPermissions().length > 0) {
          pairs.add(CcyPair.createCcyPair(permissions[i].getCcyPair()));
        }
      }
    } catch (Exception e) {
      // Any failure, including in the lookup or in parsing a pair, becomes an
      // IllegalStateException carrying the cause.
      throw new IllegalStateException("Cannot read the permissions of " + clientPK + ": " + e.getMessage(), e);
    }
    return (CcyPair[]) pairs.toArray(new CcyPair[pairs.size()]);
  }

  public void checkTradePermissioned(Trade trade, TradeProcessingDetails details) throws PermissionCheckerException {
    CcyPair[] pairs = findAvailableCcyPairs(trade.getClientPk(), trade.getProduct());
    for (int i = 0; i < pairs.length; i++) {
      // Linear search using CcyPair.equals; duplicate pairs in the list do no harm.
      if (pairs[i].equals(trade.getCcyPair())) {
        return;
      }
    }
    throw new PermissionCheckerException();
  }
}
