/*
 * Holds an ordered list of sort criteria for order legs, each a field code paired with a
 * direction, and renders it either as an SQL ORDER BY clause or as an in-memory comparator.
 * addSortCriteria appends to two parallel vectors that must stay the same length, because
 * getFilterAsSQLOrderByClause and getComparator read both at the same index. On the comparator
 * path each field code is mapped to one of the inner comparator classes and these are chained
 * through MultiLevelComparator, so the first criterion added decides first and later ones only
 * break ties. The inner comparators cast both arguments to OrderLegLite and delegate to
 * ComparatorHelper with their stored direction.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.screen;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.ComparatorHelper;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.MultiLevelComparator;
import com.db.fxplus.orders.OrderColumnsAlias;
import com.db.fxplus.orders.lite.OrderLegLite;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Vector;

/**
 * This class represents the sort criteria that should be applied to order legs,
 * either as a comparator or as an SQL ORDER BY clause.
 */
public class OrdersSortBy implements Serializable, OrderColumnsAlias {

   private static final long serialVersionUID = 1L;

   /**
    * The SQL fragments carry surrounding spaces so they can be appended back to back without extra
    * separators.
    */
   private static final String SQL_ORDER_BY = " ORDER BY ";
   private static final String SQL_ASC = " ASC ";
   private static final String SQL_DESC = " DESC ";

   /**
    * Direction of each criterion as a Boolean, true for ascending, kept index-aligned with
    * sortFields.
    */
   Vector ascendings;
   /**
    * Field code of each criterion as an Integer, expected to be one of the constants below.
    */
   Vector sortFields;

   /**
    * Field codes accepted by addSortCriteria; getComparator and getColumnAlias both switch on
    * these values.
    */
   public static final int ORDER_ID = 0;
   public static final int TARGET_RATE = 1;
   public static final int CCY_PAIR = 2;
   public static final int BUY_SELL = 3;
   public static final int WATCHED_BY = 4;
   public static final int AMOUNT = 5;
   public static final int ORDER_STATUS = 6;
   public static final int ACCEPTED_BY = 7;
   public static final int CUSTOMER_ID = 8;
   public static final int ORIGINATOR_ID = 9;

   public OrdersSortBy() {
      ascendings = new Vector();
      sortFields = new Vector();
   }

   /**
    * Returns the live vector rather than a copy, so a caller's changes alter the criteria and must
    * keep it aligned with getFieldVec.
    */
   public Vector getAscVec() {
      return ascendings;
   }

   public Vector getFieldVec() {
      return sortFields;
   }
   /**
    * Empties both vectors together so they stay aligned.
    */
   public void clearVec() {
      ascendings.removeAllElements();
      sortFields.removeAllElements();
   }

   /**
    * Appends one criterion, and call order sets priority with the earliest call ranking highest.
    * Field codes are not checked here, so an unknown code only fails later in getComparator.
    */
   public void addSortCriteria(boolean ascending, int field) {
      ascendings.addElement(new Boolean(ascending));
      sortFields.addElement(new Integer(field));
   }

   /**
    * Builds the clause from both vectors in order; for example (true, CCY_PAIR) then (false,
    * AMOUNT) gives " ORDER BY CCY_PAIR ASC ,AMOUNT DESC ", and with no criteria the result is an
    * empty string.
    */
   public String getFilterAsSQLOrderByClause() {
      StringBuffer returnStr = new StringBuffer();
      // The keyword is emitted only when there is at least one criterion.
      if (!sortFields.isEmpty()) {
         returnStr.append(SQL_ORDER_BY);
      }
      int vectorSize = sortFields.size();
      for (int i = 0; i < vectorSize; i++) {
         int field = ((Integer) sortFields.elementAt(i)).intValue();

         returnStr.append(getColumnAlias(field));
         returnStr.append(getAscDescString(((Boolean) ascendings.elementAt(i)).booleanValue()));
         // A comma goes between entries only, never after the last one.
         if (i < vectorSize - 1) {
            returnStr.append(",");
         }
      }
      return returnStr.toString();
   }

   public String getAscDescString(boolean ascending) {
      return (ascending) ? SQL_ASC : SQL_DESC;
   }

   /* assume that the linear ordering of the field vector is:-
    * ascending index 0 comes with field index 0
    * ascending index 1 comes with field index 1
    * etc etc
    */
   public Comparator getComparator() {
      MultiLevelComparator mcl;
      Comparator compares[];

      // One comparator slot per criterion; with no criteria the array is empty and the returned
      // comparator treats all legs as equal.
      compares = new Comparator[ascendings.size()];

      for (int i = 0; i <= ascendings.size() - 1; i++) {
         boolean ascending = ((Boolean) ascendings.elementAt(i)).booleanValue();
         int thisField = ((Integer) sortFields.elementAt(i)).intValue();

         // Each code selects the comparator that reads that field from the leg or its parent
         // order, with the direction stored inside the comparator.
         switch (thisField) {
            case ORDER_ID:
               compares[i] = new OrderId(ascending);
               break;
            case TARGET_RATE:
               compares[i] = new TargetRate(ascending);
               break;
            case CCY_PAIR:
               compares[i] = new CcyPair(ascending);
               break;
            case BUY_SELL :
               compares[i] = new BuySell(ascending);
               break;
            case WATCHED_BY :
               compares[i] = new WatchedBy(ascending);
               break;
            case AMOUNT :
               compares[i] = new Amount(ascending);
               break;
            case ORDER_STATUS :
               compares[i] = new OrderStatus(ascending);
               break;
            case ACCEPTED_BY :
               compares[i] = new AcceptedBy(ascending);
               break;
            case CUSTOMER_ID :
               compares[i] = new CustomerId(ascending);
               break;
            case ORIGINATOR_ID :
               compares[i] = new OriginatorId(ascending);
               break;
            default :
               // An unrecognised code fails here instead of being skipped, so every added
               // criterion must use one of the constants.
               throw new RuntimeException("Don't know how to handle a field of ["+thisField+"]");
         }
      }// for

      mcl = new MultiLevelComparator(compares);
      return mcl;
   }

   /**
    * Maps a field code to the column name used in the ORDER BY text; ORDER_STATUS becomes
    * LEG_STATUS, CUSTOMER_ID becomes CLIENT_ID, and any other code yields an empty string.
    */
   private String getColumnAlias(int column) {
      switch (column) {
         case ORDER_ID:
            return "ORDER_ID";
         case TARGET_RATE:
            return "TARGET_RATE";
         case CCY_PAIR:
            return "CCY_PAIR";
         case BUY_SELL :
            return "BUY_SELL";
         case WATCHED_BY :
            return "WATCHED_BY";
         case AMOUNT :
            return "AMOUNT";
         case ORDER_STATUS :
            return "LEG_STATUS";
         case ACCEPTED_BY :
            return "ACCEPTED_BY";
         case CUSTOMER_ID :
            return "CLIENT_ID";
         case ORIGINATOR_ID :
            return "ORIGINATOR_ID";
         default :
            return "";
      }
   }
   /**
    * Used by CustomerId so that a missing client id reaches ComparatorHelper as an empty string
    * rather than null.
    */
   private String replaceNullWithBlankString(String str) {
      if (str == null) {
         return "";
      } else {
         return str;
      }
   }

   /**
    * The comparators are non-static inner classes that each hold only a direction flag; this one
    * orders legs by their parent order's id.
    */
   class OrderId implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public OrderId(boolean ac) {
         this.ascending = ac;
      }

      /**
       * Both arguments must be OrderLegLite instances, otherwise the cast throws
       * ClassCastException.
       */
      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         return ComparatorHelper.compare(ascending, l1.getParentOrder().getOrderId(), l2.getParentOrder().getOrderId());
      }
   }

   class CcyPair implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public CcyPair(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         return ComparatorHelper.compare(ascending, l1.getCcyPair(), l2.getCcyPair());
      }
   }

   class BuySell implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public BuySell(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         return ComparatorHelper.compare(ascending, l1.getBuySell(), l2.getBuySell());
      }
   }

   class WatchedBy implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public WatchedBy(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;

         // Null watcher names are replaced with an empty string before comparing, because
         // ComparatorHelper's String overload calls compareTo on them; unwatched legs therefore
         // come first when ascending and last when descending.
         String l1String = l1.getWatchedBy();
         String l2String = l2.getWatchedBy();
         if (l1String == null) {
            l1String = "";
         }
         if (l2String == null) {
            l2String = "";
         }

         return ComparatorHelper.compare(ascending, l1String, l2String);
      }
   }

   class TargetRate implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public TargetRate(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         return ComparatorHelper.compare(ascending, l1.getTargetRate(), l2.getTargetRate());
      }
   }

   class Amount implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public Amount(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         return ComparatorHelper.compare(ascending, l1.getAmount(), l2.getAmount());
      }
   }

   class OrderStatus implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public OrderStatus(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         // Sorts on the display status, while the SQL path orders by the LEG_STATUS column.
         return ComparatorHelper.compare(ascending, l1.getDisplayStatus(), l2.getDisplayStatus());
      }
   }

   class AcceptedBy implements Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public AcceptedBy(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;

         // The acceptor comes from the parent order, and nulls become an empty string just as in
         // WatchedBy.
         String l1String = l1.getParentOrder().getAcceptedBy();
         String l2String = l2.getParentOrder().getAcceptedBy();
         if (l1String == null) {
            l1String = "";
         }
         if (l2String == null) {
            l2String = "";
         }

         return ComparatorHelper.compare(ascending, l1String, l2String);
      }

   }

   class CustomerId implements java.util.Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public CustomerId(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         // Calls the enclosing instance's replaceNullWithBlankString, so a missing client id sorts
         // as an empty string.
         return ComparatorHelper.compare(ascending, replaceNullWithBlankString(l1.getParentOrder().getClientId()), replaceNullWithBlankString(l2.getParentOrder().getClientId()));
      }
   }

   class OriginatorId implements java.util.Comparator,Serializable {
      private static final long serialVersionUID = 1L;

      boolean ascending;

      public OriginatorId(boolean ac) {
         this.ascending = ac;
      }

      public int compare(Object o1, Object o2) {
         OrderLegLite l1 = (OrderLegLite) o1;
         OrderLegLite l2 = (OrderLegLite) o2;
         // Orders legs by their parent order's originator id.
         return ComparatorHelper.compare(ascending, l1.getParentOrder().getOriginatorId(), l2.getParentOrder().getOriginatorId());
      }
   }

}
