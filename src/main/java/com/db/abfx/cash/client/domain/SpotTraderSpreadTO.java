/*
 * Serializable per-client trader spread selection: a ClientPK, an array of selected
 * CcyPairLadderTO entries and a server timestamp. It is a plain bean whose setters store their
 * arguments unchanged.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;
import java.util.Date;

public class SpotTraderSpreadTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
      
  public static final String TAG = "SPOT TRADER SPREAD";
  
  private ClientPK clientPK;
  /**
   * Starts empty, so a fresh instance reports no selected ladders rather than null.
   */
  private CcyPairLadderTO[] selectedLadders = new CcyPairLadderTO[0];
  private Date serverTimeStamp;
  
  public ClientPK getClientPK() {
    return clientPK;
  }
  
  public void setClientPK(ClientPK clientPK) {
    this.clientPK = clientPK;
  }
  
  public CcyPairLadderTO[] getSelectedLadders() {
    return selectedLadders;
  }
  
  public void setSelectedLadders(CcyPairLadderTO[] selectedLadders) {
    this.selectedLadders = selectedLadders;
  }
  
  public Date getServerTimeStamp() {
    return serverTimeStamp;
  }
  
  public void setServerTimeStamp(Date serverTimeStamp) {
    this.serverTimeStamp = serverTimeStamp;
  }

  /**
   * Prints only the ladders and timestamp; clientPK is left out.
   */
  @Override
  public String toString() {
    final Stringifier stringifier = new Stringifier(this);
    stringifier.add("selectedLadders", selectedLadders);
    stringifier.add("serverTimeStamp", serverTimeStamp);
    return stringifier.toString();
  }

}
