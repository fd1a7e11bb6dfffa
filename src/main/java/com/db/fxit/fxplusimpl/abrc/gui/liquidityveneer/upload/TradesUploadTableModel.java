/*
 * Holds uploaded trade legs as rows of a Swing table and lets the user edit, filter, execute and
 * delete them. A single-leg "SPF" trade takes one row, and a swap takes two adjacent rows, the
 * near leg "SWN" and then the far leg "SWF". Rows are sorted by client reference after each
 * addLegs, and findRow's binary search depends on that order. Each edit goes through
 * isCellEditable, which checks the leg's TradeUploadStatus, and then changes the leg and its
 * sibling. It also moves the status between INCOMPLETE, PENDING and FAILED and fires table events
 * and named property change events. Validation uses the validator and error map inherited from
 * ValidateTableModel, with error entries keyed by Point(row, column).
 */
package com.db.fxit.fxplusimpl.abrc.gui.liquidityveneer.upload;

import com.db.abfx.cash.client.domain.tradeupload.LegDetails;
import com.db.abfx.cash.client.domain.tradeupload.TradeUploadStatus;
import com.db.abfx.cash.client.service.tradeupload.LegDetailsFactory;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abrc.localisation.SkinningService;
import com.db.abrc.table.RowSpannableTableModel;
import com.db.abrc.widgets.AbrcFormat;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.management.common.tablevalidator.ValidateTableModel;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements RowSpannableTableModel so that per-trade columns draw once across both rows of a
 * swap.
 */
public class TradesUploadTableModel extends ValidateTableModel implements RowSpannableTableModel {

   /**
    * These names are fired through pcs, and listeners subscribe through the
    * addPropertyChangeListener overloads at the end of the class.
    */
   public static final String PROPERTY_ROW_COUNT_CHANGED = "ROW_COUNT_CHANGED";
   public static final String PROPERTY_TRADE_STATUS_CHANGED = "TRADE_STATUS_CHANGED";
   public static final String PROPERTY_TRADE_FILTERING = "TRADE_FILTERING_CHANGED";
   public static final String PROPERTY_EXECUTING_REQUESTED = "EXECUTING_REQUESTED";
   public static final String PROPERTY_STOPALL_CHANGED = "STOPALL_CHANGED";
   public static final String PROPERTY_ROW_REVALIDATED = "ROW_REVALIDATED";
   public static final String PROPERTY_TABLE_REVALIDATED = "TABLE_REVALIDATED";
   
   /**
    * Column indices, in the same order as HEADERS; DELETE is the highest index and getValueAt uses
    * it as its upper bound.
    */
   public static final int NUMBER = 0; 
   public static final int BUY_SELL = 1;
   public static final int CCY_PAIR = 2;
   public static final int AMOUNT = 3;
   public static final int CCY = 4;
   public static final int VALUE_DATE = 5;
   public static final int ACCOUNT = 6;
   public static final int FILTER = 7;
   public static final int TYPE = 8;
   public static final int TRADE_ID = 9;
   public static final int STATUS = 10;
   public static final int SPOT_RATE = 11;
   public static final int FWD_POINTS = 12;
   public static final int RATE = 13;
   public static final int SWAP_POINTS = 14;
   public static final int EXECUTE = 15;
   public static final int DELETE = 16;
   
   private SkinningService skinningService; 
   private LegDetailsFactory legsProducer;
   /**
    * Holds LegDetails in client reference order, with the two legs of a swap next to each other;
    * getSiblings, getLegsAt and the setters find a swap's other leg at row + 1 or row - 1.
    */
   private List rows = new ArrayList();
   /**
    * The limit counts trades, not rows, so a swap counts once; the default means no practical
    * limit.
    */
   private int tradesLimit = Integer.MAX_VALUE;
   private boolean stopAll;
   private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
   
   /**
    * Arrays.binarySearch is run on these arrays, so the static block below must sort them before
    * they are used.
    */
   public static final int [] EDITABLES = { BUY_SELL, CCY_PAIR, AMOUNT, CCY, VALUE_DATE, ACCOUNT, TYPE, FILTER, EXECUTE, DELETE };
   /**
    * After sorting, VALIDATABLES[0] is BUY_SELL, and validateRow and hasErrorMessages use that
    * column to stand for the whole row.
    */
   public static final int [] VALIDATABLES = { BUY_SELL, CCY_PAIR, AMOUNT, CCY, VALUE_DATE, ACCOUNT };
   public static final String [] HEADERS = { "trades.upload.table.column.number", "trades.upload.table.column.buysell", "trades.upload.table.column.ccypair", "trades.upload.table.column.amount", "trades.upload.table.column.ccy", "trades.upload.table.column.valuedate", "trades.upload.table.column.account", "trades.upload.table.column.filter", "trades.upload.table.column.product", "trades.upload.table.column.tradeid", "trades.upload.table.column.status", "trades.upload.table.column.spotrate", "trades.upload.table.column.fwdpoints", "trades.upload.table.column.rate", "trades.upload.table.column.swappoints", "trades.upload.table.column.execute", "trades.upload.table.column.delete" };
   /**
    * Has 15 entries, one for each column from NUMBER through SWAP_POINTS; EXECUTE and DELETE have
    * none.
    */
   public static final String [] PROTOTYPES = { "WW", "WW", "WWWWWW", "WWW,WWW,WWW.WWW", "WWWW", "88-WWW-8888 W", "Wells Fargo Bank New York", "WW", "WWWW", "0123456789", "Incomplete", "8.888888", "88.88", "8.888888", "88.88" };
   /**
    * A value in one of these columns belongs to the whole trade, so for a swap only the first leg
    * shows it and its cell spans both rows.
    */
   public static final int [] SPANNABLES = { NUMBER, CCY_PAIR, ACCOUNT, CCY, FILTER, TRADE_ID, STATUS, SPOT_RATE, SWAP_POINTS, EXECUTE, DELETE };

   static {
      // The sort is needed because EDITABLES lists TYPE before FILTER, and binary search on
      // unsorted input gives wrong answers.
      Arrays.sort(EDITABLES);
      Arrays.sort(VALIDATABLES);
      Arrays.sort(SPANNABLES);
   }
    
   /**
    * Looks up both services; if either lookup throws, the field stays null, and getColumnName then
    * falls back to the raw header keys.
    */
   public TradesUploadTableModel() {
      super();
      try {
         skinningService = FXCashApplication.getInstance().getSkinningService();
         legsProducer = (LegDetailsFactory) Registry.getInstance().lookup("LegDetailsFactory");
      } catch (Exception e){ 
      }
   }
   
   public boolean isStopAll() {
      return stopAll;
   }
   
   /**
    * PropertyChangeSupport fires nothing when the old and new values are equal, so listeners only
    * see real changes.
    */
   public void setStopAll(boolean stopAll) {
      boolean oldStopAll = this.stopAll;
      this.stopAll = stopAll;
      pcs.firePropertyChange(PROPERTY_STOPALL_CHANGED, oldStopAll, this.stopAll);
   }
      
   /**
    * Appends the legs in order until the trade limit is hit, then re-sorts. For example, with a
    * limit of 2 and one trade already present, an SWN is added (trade count 1), then its SWF is
    * allowed even though the count is now 2, and a following SPF stops the loop.
    */
   public void addLegs(LegDetails [] legs) {
      int oldSize = rows.size();
      for(int i = 0; i < legs.length; i++) {
         // once the limit is reached only the far leg of an already added swap may follow
         if (isTradesLimitReached() && !legs[i].getType().equals("SWF"))
            break;
         rows.add(legs[i]);
      }
      // Keeps client reference order, which findRow's binary search needs; the insert event still
      // covers the range oldSize to the end.
      Collections.sort(rows, cmp);
      if (rows.size() > oldSize)
         fireTableRowsInserted(oldSize, rows.size() - 1);
      pcs.firePropertyChange(PROPERTY_ROW_COUNT_CHANGED, false, true);   
   }
   
   public void clear() {
      if (!rows.isEmpty()) {
         int size = rows.size();
         rows.clear();
         fireTableRowsDeleted(0, size - 1);
      }
      // Fires even if the table was already empty, because the old and new values false and true
      // always differ.
      pcs.firePropertyChange(PROPERTY_ROW_COUNT_CHANGED, false, true);
   }
   
   public String getColumnName(int column) {
      if (skinningService != null) 
         return skinningService.getLocalisedString(HEADERS[column]);
      else return HEADERS[column]; 
   }
   
   public int getColumnCount() {
      return HEADERS.length;
   }
   
   public int getRowCount() {
      return rows.size();
   }
   
   public Class getColumnClass(int column) {
      return String.class;   
   }
   
   /**
    * Gives the 1-based trade number of a row by stepping through trades, each moving the index by
    * its leg count. With rows SPF, SWN, SWF, SPF, row 2 gives 2 and row 3 gives 3. An empty table
    * returns 0 because the loop bound is -1.
    */
   public int getNumberAt(int row) {
      if (row < 0 && row >= rows.size()) return Integer.MAX_VALUE;
      int i = 0;
      int number = 0;
      while(i <= Math.min(row, rows.size() - 1)) {
         int count = LegDetails.legsCount(((LegDetails) rows.get(i)).getType());
         i += count;
         number++;
      }
      return number;
   }
   
   /**
    * Same count as the instance method, but works on any list of LegDetails.
    */
   public static int getNumberAt(List list, int row) {
      if (row < 0 && row >= list.size()) return Integer.MAX_VALUE;
      int i = 0;
      int number = 0;
      while(i <= Math.min(row, list.size() - 1)) {
         int count = LegDetails.legsCount(((LegDetails) list.get(i)).getType());
         i += count;
         number++;
      }
      return number;
   }
   
   /**
    * Returns null for coordinates out of range and for EXECUTE and DELETE, which the switch does
    * not handle; every value comes from the leg or its shared commons.
    */
   public Object getValueAt(int row, int column) {
      if (column < 0 || column > DELETE || row < 0 || row >= rows.size()) return null;
      LegDetails leg = (LegDetails) rows.get(row);
      switch (column) {
         case NUMBER:
            return Integer.toString(getNumberAt(row));
            
         case BUY_SELL:
            return leg.getBuySell();
         case CCY_PAIR:
            return leg.getCommons().getCcyPair();   
         case AMOUNT:
            return leg.getAmount();
         case CCY:   
            return leg.getCommons().getTradeCcy();
         case VALUE_DATE:   
            return leg.getValueDate();
         
         case ACCOUNT:
            return leg.getCommons().getAccount();
         
         // True when neither leg has errors, the trade is not skipped, and the status is PENDING,
         // EXECUTING or RFS.
         case FILTER:
            return !hasErrorMessages(row) && !leg.getCommons().isSkip() && (leg.getCommons().getStatus() == TradeUploadStatus.PENDING || leg.getCommons().getStatus() == TradeUploadStatus.EXECUTING || leg.getCommons().getStatus() == TradeUploadStatus.RFS);
            
            case TYPE:
            return leg.getType();
            
         // Trade-derived columns are filled only once the trade is BOOKED and getTrade holds the
         // booked trade.
         case TRADE_ID:
            if (leg.getCommons().getStatus() == TradeUploadStatus.BOOKED)
               return leg.getCommons().getTrade().getTradeId();
            else return null;   
            
         case STATUS:
            return leg.getCommons().getStatus();
            
         case SPOT_RATE:
            if (leg.getCommons().getStatus() == TradeUploadStatus.BOOKED) {
               Trade trade = leg.getCommons().getTrade();
               // For a spot product the near client rate is the spot rate; otherwise the separate
               // spot client rate is shown. Both use the client spot decimals.
               return AbrcFormat.formatDouble(trade.getProduct() == Product.SPOT? trade.getNearClientRate(): trade.getSpotClientRate(), trade.getClientSpotPriceDecimals());
            } else return null;
            
         case FWD_POINTS:
            if (leg.getCommons().getStatus() == TradeUploadStatus.BOOKED && leg.getCommons().getTrade().getProduct() != Product.SPOT) {
               Trade trade = leg.getCommons().getTrade();
               // Rates are turned into points by dividing by 10^-tickSize. With a tick size of 4,
               // a difference of 0.0025 divided by 0.0001 gives 25. With 6 forward decimals, 6 - 4
               // = 2 decimals are shown, so the result is "25.00". An RFS SPF trade already
               // carries points, so they are used as they are.
               double ten_multiplier = Math.pow(10.0, -trade.getFwdPointsTickSize());
               double fwdPointsDecimals = trade.getClientFwdPriceDecimals() - trade.getFwdPointsTickSize();
               double pts = 0.0;
               if (leg.getType().equals("SPF"))
                  pts = trade.isRfs()? trade.getForwardPoints(): (trade.getForwardPoints() / ten_multiplier);
               else if (leg.getType().equals("SWN"))
                  pts = (trade.getNearClientRate() - trade.getSpotClientRate()) / ten_multiplier;
               else if (leg.getType().equals("SWF"))
                  pts = (trade.getFarClientRate() - trade.getSpotClientRate()) / ten_multiplier;
               // Rounds half-up at the display precision, then sets any value that equals zero at
               // that precision to a plain 0.0 so it shows as zero.
               pts = Utilities.signedRoundHalfUp(pts, (int) fwdPointsDecimals);
               if (Utilities.compare(pts, 0.0, (int) fwdPointsDecimals) == 0)
                  pts = 0.0;
               return AbrcFormat.formatDouble(pts, (int) fwdPointsDecimals);
            } else return null;
            
         case RATE:
            if (leg.getCommons().getStatus() == TradeUploadStatus.BOOKED && leg.getCommons().getTrade().getProduct() != Product.SPOT) {
               Trade trade = leg.getCommons().getTrade();
               int fwdPriceDecimals = trade.getClientFwdPriceDecimals();
               double rate = 0.0;
               // The near rate belongs to SPF and SWN legs; any other type shows the far rate.
               if (leg.getType().equals("SPF") || leg.getType().equals("SWN"))
                  rate = trade.getNearClientRate();
               else rate = trade.getFarClientRate();
               return AbrcFormat.formatDouble(rate, fwdPriceDecimals);
            } else return null;
            
         case SWAP_POINTS:
            // Only swap products have swap points. The variable number first holds the tick size
            // and is then reused for the scaled points, with the same RFS rule and zero handling
            // as FWD_POINTS.
            if (leg.getCommons().getStatus() == TradeUploadStatus.BOOKED && leg.getCommons().getTrade().getProduct() == Product.SWAP) {
               Trade trade = leg.getCommons().getTrade();
               double number = trade.getFwdPointsTickSize();
               double swapPoints = trade.getSwapPoints();
               int swapPointsDecimals = trade.getClientFwdPriceDecimals() - trade.getFwdPointsTickSize();
               number = trade.isRfs()? swapPoints: (swapPoints / Math.pow(10.0, -number));
               number = Utilities.signedRoundHalfUp(number, swapPointsDecimals);
               if (Utilities.compare(number, 0.0, swapPointsDecimals) == 0)
                  number = 0.0;
               return AbrcFormat.formatDouble(number, swapPointsDecimals);
            } else return null;
      } 
      
      return null;
   }

   public LegDetails getLegAt(int row) {
      return (row >= 0 && row < rows.size())? (LegDetails) rows.get(row): null;
   }

   /**
    * Uses the leg's own number: number 0 means the other leg is on the next row, otherwise it is
    * on the previous row. Single-leg trades return null, and row is not range-checked.
    */
   public LegDetails getAnotherLeg(int row) {
      LegDetails leg = (LegDetails) rows.get(row);
      if (LegDetails.legsCount(leg.getType()) == 2)
         return (LegDetails) rows.get(leg.getNumber() == 0 ? row + 1 : row - 1);
      else return null;
   }
   
   /**
    * Always returns the legs in near-then-far order, whichever row was given; any type other than
    * SPF or SWN is treated as a far leg whose near leg sits just above it.
    */
   public LegDetails [] getLegsAt(int row) {
      LegDetails leg = getLegAt(row);
      if (leg.getType().equals("SPF"))
         return new LegDetails[] { leg }; 
      else {
         LegDetails anotherLeg = getLegAt(leg.getType().equals("SWN")? row + 1: row - 1);
         return leg.getType().equals("SWN")? 
                  new LegDetails[] { leg , anotherLeg }: 
                  new LegDetails[] { anotherLeg, leg };
      }   
   }
   
   /**
    * Binary search with a placeholder leg that carries only the client reference, so rows must be
    * sorted by cmp. Both swap legs can match, so a hit on the far leg moves back to the near leg.
    * A miss returns the negative insertion point from Collections.binarySearch.
    */
   public int findRow(String clientRef) {
      LegDetails fakeLeg = LegDetails.createFakeLeg(clientRef);
      int result = Collections.binarySearch(rows, fakeLeg, cmp);
      if (result >= 0 && getLegAt(result).getType().equals("SWF"))
         result--;
      return result;  
   }
   
   /**
    * Returns the row indices of all legs of the trade, in ascending order, so that index 0 and the
    * last index can be used as event ranges and for removal.
    */
   public int [] getSiblings(int row) {
      LegDetails leg = getLegAt(row);
      if (leg.getType().equals("SPF"))
         return new int[] { row };
      else {
         int anotherRow = leg.getType().equals("SWN")? row + 1: row - 1;
         int [] array = new int [] { row, anotherRow };
         Arrays.sort(array);
         return array;
      }   
   }
   
   /**
    * Only columns in EDITABLES, and only on the visible leg for spanned ones. EXECUTE needs a
    * PENDING trade without errors. DELETE is blocked while executing or in RFS. FILTER needs
    * PENDING or FAILED. Data columns are locked while executing, in RFS, or once BOOKED.
    */
   public boolean isCellEditable(int row, int column) {
      if (Arrays.binarySearch(EDITABLES, column) > -1) {
         LegDetails leg = (LegDetails) rows.get(row);
         TradeUploadStatus status = leg.getCommons().getStatus();
         if (column == EXECUTE) {
            return isCellVisible(row, column) && !hasErrorMessages(row) && status == TradeUploadStatus.PENDING;
         }
         if (column == DELETE) {
            return isCellVisible(row, column) && status != TradeUploadStatus.EXECUTING && status != TradeUploadStatus.RFS;
         }
         if (column ==FILTER) {
            return isCellVisible(row, column) && (status == TradeUploadStatus.PENDING || status == TradeUploadStatus.FAILED);
         }
         return isCellVisible(row, column) && status != TradeUploadStatus.EXECUTING && status != TradeUploadStatus.RFS && status != TradeUploadStatus.BOOKED;
      } else return false;
   }
    
   /**
    * STATUS is never editable, but this path is let through so that code can push status updates
    * through the same method and its events.
    */
   public void setValueAt(Object value, int row, int column) {
      if (row < 0 || row >= rows.size() || (!isCellEditable(row, column) && column != STATUS))
         return;
      
      getValueAt(row, column);
      // Siblings are worked out before any change, because TYPE and DELETE remove rows and the
      // indices must refer to the layout before the edit.
      int [] sibs = getSiblings(row);
      LegDetails leg = (LegDetails) rows.get(row); 
      switch (column) {
         case BUY_SELL:
            setBuySell(row, (BuySell) value);
            break;
            
         case CCY_PAIR:
            setCcyPair(row, (CcyPair) value);
            break;
         
         case AMOUNT:   
            leg.setAmount((String) value);
            break;
            
         case CCY:   
            setCcy(row, (Ccy) value);
            break;
        
         case VALUE_DATE:
            leg.setValueDate(value == null? null: (value.toString().length() == 0? null: value.toString())); 
            break;   
            
         case ACCOUNT:
            leg.getCommons().setAccount((String) value);
            break;
            
         case FILTER:
            // Boolean.TRUE means include the trade, so skip is cleared; any other value sets skip.
            leg.getCommons().setSkip(value == Boolean.TRUE? false: true);
            pcs.firePropertyChange(PROPERTY_TRADE_FILTERING, false, true);
            break;
            
         case TYPE:
            // Changing the product type replaces every leg of the trade. The old legs are
            // collected, removed, converted by the factory using the index of the edited leg, and
            // inserted at the first sibling's index. The early return skips the status reset and
            // the update event below.
            if (value != null && !leg.getType().equals(value)) {
               int originIdx = -1;
               LegDetails [] oldLegs = new LegDetails [sibs.length];
               for(int i = 0; i < sibs.length; i++) {
                  if (sibs[i] == row)
                     originIdx = i;
                  oldLegs[i] = (LegDetails) rows.get(sibs[i]);   
               }
               // Rows are removed from the highest index down, so that removing one does not shift
               // the indices still to be removed.
               for(int i = sibs.length - 1; i >= 0; i--)
                  rows.remove(sibs[i]);
               fireTableRowsDeleted(sibs[0], sibs[sibs.length - 1]);   
               LegDetails [] brandNewLegs = legsProducer.convertLegs(oldLegs, originIdx, (String) value);
               rows.addAll(sibs[0], Arrays.asList(brandNewLegs));
               fireTableRowsInserted(sibs[0], sibs[0] + brandNewLegs.length - 1);
               return;   
            }
            break;
         
         case STATUS:
            TradeUploadStatus oldStatus = leg.getCommons().getStatus();
            leg.getCommons().setStatus((TradeUploadStatus) value);
            pcs.firePropertyChange(PROPERTY_TRADE_STATUS_CHANGED, oldStatus, value);
            break;
            
         case EXECUTE:
            // Only a PENDING trade moves to EXECUTING. The event carries the row index as its new
            // value, and the old value of -1 makes sure it fires.
            if (leg.getCommons().getStatus() == TradeUploadStatus.PENDING) {
               leg.getCommons().setStatus(TradeUploadStatus.EXECUTING);
               pcs.firePropertyChange(PROPERTY_EXECUTING_REQUESTED, -1, row);
            }
            break;
         
         case DELETE:
            // Deletes the whole trade, both legs for a swap, and returns so that no update event
            // is fired for rows that are gone.
            for(int i = sibs.length - 1; i >= 0; i--)
               rows.remove(sibs[i]);
            fireTableRowsDeleted(sibs[0], sibs[sibs.length - 1]);   
            pcs.firePropertyChange(PROPERTY_ROW_COUNT_CHANGED, false, true);
            return;
      }
      
      // An edit to a data column sends a PENDING or INCOMPLETE trade back to INCOMPLETE until it
      // is revalidated. A FAILED trade edited in a data column or in FILTER becomes PENDING again,
      // and the STATUS error on both legs is cleared.
      if (isCellValidatable(row, column) && column != EXECUTE && (leg.getCommons().getStatus() == TradeUploadStatus.INCOMPLETE || leg.getCommons().getStatus() == TradeUploadStatus.PENDING))
         leg.getCommons().setStatus(TradeUploadStatus.INCOMPLETE);
      else if ((isCellValidatable(row, column) || column == FILTER) && leg.getCommons().getStatus() == TradeUploadStatus.FAILED) {
         leg.getCommons().setStatus(TradeUploadStatus.PENDING);
         removeErrorMessage(sibs[0], STATUS);
         removeErrorMessage(sibs[sibs.length - 1], STATUS);
         pcs.firePropertyChange(PROPERTY_TRADE_STATUS_CHANGED, TradeUploadStatus.FAILED, TradeUploadStatus.PENDING);
      }   
      
      // The update covers both legs because spanned cells and shared commons show on both.
      fireTableRowsUpdated(sibs[0], sibs[sibs.length - 1]);
   }
   
   /**
    * Keeps the trade currency if the new pair contains it, otherwise uses the pair's base
    * currency, or null for a null pair. For example, USD stays when going from EUR/USD to GBP/USD.
    */
   private void setCcyPair(int row, CcyPair ccyPair) {
      LegDetails leg = (LegDetails) rows.get(row);
      leg.getCommons().setCcyPair(ccyPair);
      Ccy oldCcy = leg.getCommons().getTradeCcy();
      leg.getCommons().setTradeCcy(ccyPair != null && ccyPair.containsCcy(oldCcy)? oldCcy: (ccyPair != null? ccyPair.getBaseCcy(): null));
      int anotherRow = row;
      if (leg.getType().equals("SWN") || leg.getType().equals("SWF"))
         anotherRow = leg.getType().equals("SWN")? row + 1: row - 1;
      fireTableRowsUpdated(Math.min(row, anotherRow), Math.max(row, anotherRow));
   }
   
   /**
    * The two legs of a swap trade in opposite directions, so the other leg is given the inverted
    * side, or null if the new side is null.
    */
   private void setBuySell(int row, BuySell buySell) {
      LegDetails leg = (LegDetails) rows.get(row);
      leg.setBuySell(buySell);
      int anotherRow = row;
      if (leg.getType().equals("SWN") || leg.getType().equals("SWF")) {
         anotherRow = leg.getType().equals("SWN")? row + 1: row - 1;
         LegDetails anotherLeg = (LegDetails) rows.get(anotherRow); 
         anotherLeg.setBuySell(buySell == null? null: buySell.invert());
      }   
      fireTableRowsUpdated(Math.min(row, anotherRow), Math.max(row, anotherRow));
   }
   
   private void setCcy(int row, Ccy ccy) {
      LegDetails leg = (LegDetails) rows.get(row);
      leg.getCommons().setTradeCcy(ccy);
      int anotherRow = row;
      if (leg.getType().equals("SWN") || leg.getType().equals("SWF"))
         anotherRow = leg.getType().equals("SWN")? row + 1: row - 1;
      fireTableRowsUpdated(Math.min(row, anotherRow), Math.max(row, anotherRow));
   }
   
   private boolean isSpannedColumn(int column) {
      return Arrays.binarySearch(SPANNABLES, column) > -1;
   }
   
   /**
    * Non-spanned columns always show; spanned columns show only on a leg numbered 0 or less, which
    * is the first or only leg.
    */
   public boolean isCellVisible(int row, int column) {
      return !isSpannedColumn(column) || (((LegDetails) rows.get(row)).getNumber() <= 0);
   }
   
   /**
    * Returns 2 on the first leg of a two-leg trade and -1 on the second leg, whose cell falls
    * under that span; it returns 1 otherwise, and for non-spanned columns or rows out of range.
    */
   public int getRowSpan(int row, int column) {
      if (row < 0 || row >= rows.size() || !isSpannedColumn(column))
         return 1;
      LegDetails leg = (LegDetails) rows.get(row);
      return LegDetails.legsCount(leg.getType()) > 1? (leg.getNumber() == 0? 2 : -1): 1;
   }
   
   public boolean isCellValidatable(int row, int column) {
      return row >= 0 && row < getRowCount() && Arrays.binarySearch(VALIDATABLES, column) > -1;
   }
   
   public void setTradesLimit(int limit) {
      tradesLimit = limit;   
   }

   public int getTradesLimit() {
      return tradesLimit;   
   }

   /**
    * Compares the trade number of the last row with the limit; an empty table counts as 0 trades.
    */
   public boolean isTradesLimitReached() {
      return getNumberAt(rows.size() - 1) >=  tradesLimit;
   }
    
   /**
    * Validates every row first, and only then tells listeners that the whole table was
    * revalidated.
    */
   public void validateTable() {
      for(int i = 0; i < getRowCount(); i++)
         validateRow(i);
      pcs.firePropertyChange(PROPERTY_TABLE_REVALIDATED, false, true);   
   }
    
   /**
    * The validator registered under BUY_SELL is cast to RowValidator and checks the whole row.
    * Trades that are executing, in RFS, BOOKED or FAILED are left alone. Old messages are cleared
    * before validating, and the result is INCOMPLETE if either leg still has errors, or PENDING
    * otherwise.
    */
   public void validateRow(int row) {
      if (isCellValidatable(row, VALIDATABLES[0])) {
         LegDetails leg = getLegAt(row);
         TradeUploadStatus status = leg.getCommons().getStatus();
         if (status != TradeUploadStatus.EXECUTING && status != TradeUploadStatus.RFS && status != TradeUploadStatus.BOOKED && status != TradeUploadStatus.FAILED) {
            RowValidator validator = (RowValidator) columnToCellValidator.get(new Integer(VALIDATABLES[0])); 
            clearRowErrorMessages(row);
            validator.validate(row, this);
            TradeUploadStatus newStatus = hasErrorMessages(row)? TradeUploadStatus.INCOMPLETE: TradeUploadStatus.PENDING; 
            leg.getCommons().setStatus(newStatus);
            pcs.firePropertyChange(PROPERTY_ROW_REVALIDATED, -1, row);
         }
      }   
   }
    
   /**
    * Clear error messages for a row  
    * @param row the row index 
    */
   public void clearRowErrorMessages(int row) {
      // A FAILED row keeps its messages, so the failure stays visible until an edit moves the
      // trade back to PENDING.
      if (row >= 0 && row < getRowCount() && getLegAt(row).getCommons().getStatus() != TradeUploadStatus.FAILED)
         for(int column = 0; column < getColumnCount(); column++) 
            removeErrorMessage(row, column); 
   }
   
   /**
    * Clear all table error messages
    */
   public void clearAllErrorMessages() {
      for(int row = 0; row < getRowCount(); row++) 
         clearRowErrorMessages(row); 
   }
   
   /**
    * Looks at the validatable and EXECUTE cells on every leg of the trade, so an error on either
    * leg of a swap blocks the whole trade; STATUS messages are not counted.
    */
   public boolean hasErrorMessages(int row) {
      if (isCellValidatable(row, VALIDATABLES[0])) {
         int [] rows = getSiblings(row);
         for(int i = 0; i < rows.length; i++) {
            for(int j = 0; j < VALIDATABLES.length; j++) 
               if (cellCoordinateToErrorMessage.containsKey(new Point(rows[i], VALIDATABLES[j])))
                  return true;
            if (cellCoordinateToErrorMessage.containsKey(new Point(rows[i], EXECUTE)))
               return true;
         }
      }   
      return false;   
   }
   
   /**
    * Point.x is the row and Point.y is the column. The given point is changed in place and
    * returned. The search starts one column to the left and goes backwards, stopping at column 1
    * so that NUMBER is skipped, and falls back to the last row if nothing is found.
    */
   public Point getPreviousEditableCell(Point cell) {
      cell.y--;
      for(int row = cell.x; row >= 0; row--) {
         for(int column = cell.y; column >= 1; column--)
            if (isCellEditable(row, column)) {
               cell.y = column;
               cell.x = row;
               return cell;
            }
         cell.y = 8;          
      }
      
      cell.x = rows.size() - 1;

      return cell;
   }

   /**
    * Searches forward for columns below EXECUTE, starting each later row at column 1. If nothing
    * is found, the point ends at row 0, column 1. The given point is changed in place.
    */
   public Point getNextEditableCell(Point cell) {
      cell.y++;
      for(int row = cell.x; row < rows.size(); row++) {
         for(int column = cell.y; column < EXECUTE; column++)
            if (isCellEditable(row, column)) {
               cell.y = column;
               cell.x = row;
               return cell;
            }
         
         cell.y = 1;
         
      }
      
      cell.x = 0;

      return cell;
   }

      /**
       * Maps table columns to zero-based positions that leave out NUMBER, so AMOUNT (3) maps to 2;
       * NUMBER, EXECUTE and DELETE give -1.
       */
      public static int getParseablePosition(int column) {
      return (column >= 1 && column <= SWAP_POINTS)? column - 1: -1;
   }


   
   /**
    * Register a PropertyChangeListener for all properties 
    * @param pcl PropertyChangeListener
    */
   public void addPropertyChangeListener(PropertyChangeListener pcl) {
      pcs.addPropertyChangeListener(pcl);
   }
   
   /**
    * Remove a PropertyChangeListener for all properties 
    * @param pcl PropertyChangeListener
    */
   public void removePropertyChangeListener(PropertyChangeListener pcl) {
      pcs.removePropertyChangeListener(pcl);
   }
   
   /**
    * Register a listener for the one property
    * @param propertyName name of the property 
    * @param pcl PropertyChangeListener
    */
   public void addPropertyChangeListener(String propertyName, PropertyChangeListener pcl) {
      pcs.addPropertyChangeListener(propertyName, pcl);
   }

   /**
    * Remove a PropertyChangeListener for the one property
    * @param propertyName name of the property 
    * @param pcl PropertyChangeListener
    */
   public void removePropertyChangeListener(String propertyName, PropertyChangeListener pcl) {
      pcs.removePropertyChangeListener(propertyName, pcl);
   }
   
   
   /**
    * Orders legs only by the client reference in their commons, so the legs of a trade compare
    * equal; non-LegDetails arguments throw IllegalArgumentException.
    */
   private static final Comparator cmp = new Comparator() {
      public int compare(Object a, Object b) {
         if (a instanceof LegDetails && b instanceof LegDetails) {
            LegDetails legA = (LegDetails) a;
            LegDetails legB = (LegDetails) b;
            return legA.getCommons().getClientReference().compareTo(legB.getCommons().getClientReference());
         } else throw new IllegalArgumentException("Arguments are not instanceof LegDetails");
      }
   };
   
}
