/*
 * Holds one leg of an uploaded trade: its leg number, leg type, side, amount and value date, plus
 * a CommonDetails object for data shared by the whole trade. legsCount tells how many legs a type
 * implies, and compareTo puts the near swap leg before the far one. Both clone methods are shallow
 * copies that drop a reference: a cloned leg loses its commons, and cloned commons lose their
 * trade.
 */
package com.db.abfx.cash.client.domain.tradeupload;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * Bean that represents leg details.
 * Leg types:<br/>
 * spot fwd: SPF<br/>
 * swap: SWN,SWF<br/>
 */
public class LegDetails implements Comparable, Cloneable {

    /**
     * Per legsCount, SPF means one leg and SWN or SWF means two legs.
     */
    public static final String SPF = "SPF";
    public static final String SWN = "SWN";
    public static final String SWF = "SWF";

    private int number;
    private String type;
    private BuySell buySell;
    /**
     * The amount and value date are kept as raw strings and are not parsed here.
     */
    private String amount;
    private String valueDate;
    /**
     * An instance of the inner class; it is cleared on clone, so a copy must be given commons of
     * its own.
     */
    private CommonDetails commons;
   
    public int getNumber() {
         return number;
    }
    public void setNumber(int number) {
         this.number = number;
    }
    public String getType() {
         return type;
    }
    public void setType(String type) {
         this.type = type;
    }
    public void setBuySell(BuySell buySell) {
         this.buySell = buySell;
    }
    public BuySell getBuySell() {
         return buySell;
    }
    public void setAmount(String amount) {
         this.amount = amount;
    }
    public String getAmount() {
         return amount;
    }
    public String getValueDate() {
         return valueDate;
    }
    public void setValueDate(String valueDate) {
         this.valueDate = valueDate;
    }
    public CommonDetails getCommons() {
         return commons;
    }
    public void setCommons(CommonDetails commons) {
         this.commons = commons;
    }
    /**
     * Orders only swap legs: SWN sorts before SWF, so this SWN against another SWF gives -1, and
     * SWF against SWN gives 1. Every other pairing, such as SPF with anything or two equal types,
     * gives 0. The argument must be a LegDetails with a non-null type, or an
     * IllegalArgumentException is thrown; a null type on this leg throws a NullPointerException
     * instead.
     */
    public int compareTo(Object o) {
       if (!(o instanceof LegDetails) || ((LegDetails) o).getType() == null) {
          throw new IllegalArgumentException("Another object is not an instance of "
                                             + getClass().getName() + " or leg type is null");
       }
       String anotherType = ((LegDetails) o).getType();
       if (getType().startsWith("SW") && anotherType.startsWith("SW")) {
          if (!getType().equals(anotherType))
             return SWN.equals(getType()) ? -1 : 1;
       }
       return 0;
    }

    /**
     * A shallow field copy with commons set to null; the CloneNotSupportedException cannot really
     * occur because the class implements Cloneable.
     */
    public Object clone() {
       LegDetails leg;
       try {
          leg = (LegDetails) super.clone();
       } catch (CloneNotSupportedException e) {
          throw new RuntimeException(e);
       }
       leg.setCommons(null);
       return leg;
    }

    /**
     * Returns 1 for SPF, 2 for SWN or SWF, and 0 for null or any other string.
     */
    public static int legsCount(String type) {
       if (type != null) {
          if (type.equals(SPF)) {
             return 1;
          }
          if (type.equals(SWN) || type.equals(SWF)) {
             return 2;
          }
       }
       return 0;
    }

    /**
     * Builds a leg that has only a client reference in its commons; its type is null, so legsCount
     * gives 0 for it, and compareTo throws when it is the argument.
     */
    public static LegDetails createFakeLeg(String clientReference) {
       LegDetails fakeLeg = new LegDetails();
       // CommonDetails is a non-static inner class, so it has to be created through an enclosing
       // LegDetails instance.
       CommonDetails commons = fakeLeg.new CommonDetails();
       commons.setClientReference(clientReference);
       fakeLeg.setCommons(commons);
       return fakeLeg;
    }

   /**
    * Data shared by the legs of one trade: the reference, the pair, the trade currency, the
    * account, a skip flag, the upload status and the booked trade.
    */
   public class CommonDetails implements Cloneable {
      private String clientReference;
      private CcyPair ccyPair;
      private Ccy tradeCcy;
      private String account;
      private boolean skip;
      private TradeUploadStatus status;
      private Trade trade;
      public String getClientReference() {
         return clientReference;
      }
      public void setClientReference(String clientReference) {
         this.clientReference = clientReference;
      }
      public CcyPair getCcyPair() {
         return ccyPair;
      }
      public void setCcyPair(CcyPair ccyPair) {
         this.ccyPair = ccyPair;
      }
      public Ccy getTradeCcy() {
         return tradeCcy;
      }
      public void setTradeCcy(Ccy tradeCcy) {
         this.tradeCcy = tradeCcy;
      }
      public String getAccount() {
         return account;
      }
      public void setAccount(String account) {
         this.account = account;
      }
      public boolean isSkip() {
         return skip;
      }
      public void setSkip(boolean skip) {
         this.skip = skip;
      }
      public TradeUploadStatus getStatus() {
         return status;
      }
      public void setStatus(TradeUploadStatus status) {
         this.status = status;
      }
      public Trade getTrade() {
         return trade;
      }
      public void setTrade(Trade trade) {
         this.trade = trade;
      }

      /**
       * A shallow copy with trade cleared; the copy still refers to the same enclosing leg,
       * because super.clone copies the hidden outer reference.
       */
      public Object clone() {
         CommonDetails cd;
         try {
            cd = (CommonDetails) super.clone();
         } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
         }
         cd.setTrade(null);
         return cd;
      }

  }
}
