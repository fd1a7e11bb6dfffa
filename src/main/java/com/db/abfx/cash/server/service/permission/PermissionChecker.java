package com.db.abfx.cash.server.service.permission;

import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeProcessingDetails;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 *
 * <p>
 * The <code>PermissionChecker</code> delivers information for a given client
 * concerning the available currency pairs, the available trading characteristics
 * and whether a given trade is permissioned.
 * </p>
 * 
 */
public interface PermissionChecker {

  /**
   * Delivers all available currency pairs for the given client.
   * 
   * @param client the relevant client
   * @param product the relevant product
   * 
   * @return All available currency pairs for the given client.
   */
  CcyPair[] findAvailableCcyPairs(final ClientPK client, final Product product);

  /**
   * Checks whether the given trade request respectively the currency pair has
   * been permissioned for the given client.
   * 
   * @param trade the relevant trade
   * @param details details related to the given trade
   * 
   * @throws PermissionCheckerException If the given currency pair has not been
   * permissioned. 
   */
  void checkTradePermissioned(final Trade trade, final TradeProcessingDetails details) throws PermissionCheckerException;

}
