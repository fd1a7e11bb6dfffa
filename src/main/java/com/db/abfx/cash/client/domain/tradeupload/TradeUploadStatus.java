/*
 * A type-safe status enum built on the shared Enum base class, where each constant registers
 * itself in a static list. The list is used to look up a constant by name or by value, and to
 * resolve deserialized copies back to the constants.
 */
package com.db.abfx.cash.client.domain.tradeupload;

import java.util.Vector;

public class TradeUploadStatus extends com.db.tradingplus.common.util.enum_.Enum {

   private static final long serialVersionUID = 1L;
   /**
    * This must be initialized before the constants below, because their constructors register into
    * it and static initializers run in textual order.
    */
   private static Vector values = new Vector();

   public static final TradeUploadStatus INCOMPLETE = new TradeUploadStatus("Incomplete", 0);
   public static final TradeUploadStatus PENDING = new TradeUploadStatus("Pending", 1);
   public static final TradeUploadStatus RFS = new TradeUploadStatus("RFS", 2);
   public static final TradeUploadStatus EXECUTING = new TradeUploadStatus("Executing", 3);
   public static final TradeUploadStatus BOOKED = new TradeUploadStatus("Booked", 4);
   public static final TradeUploadStatus FAILED = new TradeUploadStatus("Failed", 5);

   private TradeUploadStatus(String name, int value) {
      super(values, name, value);
   }

   /**
    * Swaps a deserialized copy for the registered constant of the same name, so identity checks
    * with == keep working.
    */
   private Object readResolve() {
      return get(values, getName());
   }

   /**
    * Looks up a status by its display name, for example "Booked" gives BOOKED.
    */
   public static TradeUploadStatus valueOf(String name) {
      return (TradeUploadStatus) get(values, name);
   }

   public static TradeUploadStatus valueOf(int value) {
      return (TradeUploadStatus) get(values, value);
   }
}
