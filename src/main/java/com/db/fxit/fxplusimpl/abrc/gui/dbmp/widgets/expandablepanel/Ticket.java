/*
 * Holds one trade as a row of the tickets table: its id, remaining marketplace amount, time,
 * first-leg rate and currency-1 amount, display text and optional background. convert builds one
 * ticket per trade. It composes the text as time, id, rate and absolute amount, separated by two
 * spaces, with the rate and amount formatted to the trade's own decimal counts. Tickets order by
 * trade id, which TicketsModel's binary search and sort depend on.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel;

import com.db.abrc.widgets.AbrcFormat;
import com.db.fxit.fxplusimpl.abrc.gui.trading.TradeLite;
import com.db.tradingplus.common.util.Utilities;

import java.awt.Color;
import java.util.Date;

/**
 *
 * In the table <Ticket> is a Cell in a row
 */

public class Ticket
    implements Comparable {

  /**
   * Text shown for this ticket in a data cell.
   */
  private String body;
  private Long tradeId;
  private long remainingAmount;
  private Date tradeTime;
  private double rate;
  private double amount;
  private Color backColor;

  public Ticket() {
  }

  /**
   * Reached only through convert; every figure comes from the trade's first leg, and a null trade
   * is rejected.
   */
  private Ticket(TradeLite trade) {
    if (trade == null) {
      throw new IllegalArgumentException("trade == null");
    }
    tradeId = new Long(trade.getTradeId()); // tradeId is the unique key
    remainingAmount = trade.getMarketplaceOrderRemainingAmount();
    tradeTime = trade.getTradeTime();
    rate = trade.getLegs()[0].getRate();
    amount = trade.getLegs()[0].getCcy1Amount();
  }

  /**
   * Orders by tradeId; a ticket made with the no-argument constructor has a null id, so comparing
   * it throws NullPointerException.
   */
  public int compareTo(Object o) { // для сортировки <Array>
    return getTradeId().compareTo( ( (Ticket) o).getTradeId());
  }

  /**
   * The result has the same length and order as the input array.
   */
  public static Ticket[] convert(TradeLite[] trades) {
    Ticket[] tickets = new Ticket[trades.length];
    for (int i = 0; i < trades.length; i++) {
      tickets[i] = new Ticket(trades[i]);
      StringBuffer sb = new StringBuffer();
      // The amount is printed as an absolute value, so a negative amount appears without its sign;
      // the rate uses the spot decimals.
      tickets[i].setDisplayableBody(sb.append(Utilities.formatTime(trades[i].getTradeTime())).append("  ").append(
          trades[i].getTradeId()).append("  ").append(AbrcFormat.formatDouble(trades[i].
          getLegs()[0].getRate(), trades[i].getSpotDecimals())).append("  ").append(
          AbrcFormat.formatDouble(Math.abs(trades[i].getLegs()[0].getCcy1Amount()),
                                  trades[i].getCcy1AmountDecimals())).toString());
    }
    return tickets;
  }

  public void setTradeId(Long tradeId) {
    if (tradeId == null) {
      throw new IllegalArgumentException("tradeId should not be null");
    }
    this.tradeId = tradeId;
  }

  public Long getTradeId() {
    return tradeId;
  }

  public String getDisplayableBody() {
    return this.body;
  }

  public void setDisplayableBody(String body) {
    this.body = body;
  }

  public long getRemainingAmount() {
    return this.remainingAmount;
  }

  public void setRemainingAmount(long remainingAmount) {
    this.remainingAmount = remainingAmount;
  }

  /**
   * Reading an unset time throws rather than returning null.
   */
  public Date getTradeTime() {
    if (this.tradeTime == null) {
      throw new IllegalArgumentException("this.tradeTime should not be null");
    }
    return this.tradeTime;
  }

  public void setTradeTime(Date tradeTime) {
    if (tradeTime == null) {
      throw new IllegalArgumentException("tradeTime should not be null");
    }
    this.tradeTime = tradeTime;
  }

  public double getRate() {
    return this.rate;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }

  public double getAmount() {
    return this.amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  /**
   * A null value means no custom colour, and the renderer then keeps its stripe; the setter
   * refuses null, so a colour cannot be cleared once set.
   */
  public Color getBackColor() {
    return this.backColor;
  }

  public void setBackColor(Color backColor) {
    if (backColor == null) {
      throw new IllegalArgumentException("backColor should not be null");
    }
    this.backColor = backColor;
  }

}
