package com.db.abfx.cash.server.service.legalentity;

/**
 * 
 * <p>
 * The <code>LegalEntityRepository</code> is responsible for storing the legal entities and 
 * associated trade bus codes.
 * </p>
 * 
 */
public interface LegalEntityRepository {
  
  /**
   * Returns all available legal entities.
   * 
   * @return An array of available legal entities.
   */
  String[] getAvailableLegalEntities();
  
  String getDefaultLegalEntity();
  
  /**
   * Returns the legal entities allowed for one client, given by its mnemonic.
   */
  String[] getAllowedLegalEntities(final String clientMnemonic);
  
  /**
   * Looks up the trade bus code stored for a legal entity.
   */
  String getTradeBusCode(final String legalEntity);
  
  boolean isLocalSettlementRequired(final String legalEntity);

}
