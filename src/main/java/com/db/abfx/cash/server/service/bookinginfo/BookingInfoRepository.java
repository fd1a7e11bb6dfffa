package com.db.abfx.cash.server.service.bookinginfo;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.reflex.database.load.AreaPortfolio;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;

/**
 *
 * <p>
 * The BookingInfoRepository is responsible for storing and retrieving data related to booking a trade. 
 * </p>
 * 
 * 
 */
public interface BookingInfoRepository {

  String findAreaByBook(String area, String portfolio);

  String findPortfolioByBook(String reflexUser);

  /**
   * Returns area and portfolio together for one book name; getBookNameByAreaPortfolio maps the
   * other way.
   */
  AreaPortfolio getAreaPortfolioByBookName(String reflexUser);

  String getBookNameByAreaPortfolio(String area, String portfolio);

  String getReflexUserByRmsUser(String rmsUser);

  String getRmsUserOracleAccountByReflexUser(String reflexUser);

  boolean hasReflexUser(String reflexUser);

  boolean hasRmsUser(String rmsUser);
  
  /**
   * These three read parts out of one routing info string, such as those the build methods below
   * return.
   */
  String getBookFromRoutingInfo(String routingInfo);
  
  String getTraderIdFromRoutingInfo(String routingInfo);
  
  String getTraderLocationFromRoutingInfo(String routingInfo);
  
  /**
   * Reads the location or the trader id out of one trader info string.
   */
  String getLocationFromTraderInfo(String traderInfo);
  
  String getTraderIdFromTraderInfo(String traderInfo);
  
  /**
   * Converts the parameters of the given <code>Trade</code> to a valid spot
   * routing info.
   * 
   * @param trade
   *          The trade.
   * @return A spot routing info created on the given trade.
   */
  String buildSpotRoutingInfo(Trade trade);
  
  /**
   * Converts the parameters of the given <code>Trade</code> to a valid
   * forward routing info.
   * 
   * @param trade
   *          The trade.
   * @return A forward routing info created on the given trade.
   */
  String buildForwardRoutingInfo(Trade trade);
  
  String buildReflexTrader(final String traderId, final String traderLocation);
  
  FinDate getCurrentBusinessDate(CcyPair ccyPair);
  
  boolean isRmsUser(String user);
  
}
