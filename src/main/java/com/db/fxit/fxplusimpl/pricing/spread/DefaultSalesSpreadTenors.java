package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxplus.pricing.spread.SalesSpreadTenors;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Default implementation of a SalesSpreadTenors object.
 * This contains the set of tenors applicable for the SpreadGroup's CurrencyPair and AmountTier.
 *
 */
public class DefaultSalesSpreadTenors implements SalesSpreadTenors, Serializable {

   /**
    * Hashtable rejects null keys and values, so every tenor ID is stored with this placeholder
    * value; only the keys matter.
    */
   private static final String _NULL_ = "null";

   private String ccyPair;

   private String amountTierID;

   private Hashtable tenorIdSet;


   /**
    * Creates a DefaultSalesSpreadTenors object with the spreadTenors argument as the values contained in
    * the SalesSpreadTenors.
    *
    * @param spreadTenors A SalesSpreadTenors object to copy into this DefaultSalesSpreadTenors object
    */
   public DefaultSalesSpreadTenors(SalesSpreadTenors spreadTenors) {
     // The clone is shallow: this object gets its own table, so adding or removing tenors here
     // does not change the source, though the entries themselves are shared.
     this(spreadTenors.getCcyPair(), spreadTenors.getAmountTierID(),(Hashtable)spreadTenors.getTenorIdSet().clone());
   }


   /**
    * This constructor is used for copying.
    *
    * @param ccyPair a String representing the currency pair
    * @param amountTierID a String representing the amount tier ID
    * @param tenorIdSet a Hashtable representing the spread's tenor IDs. This should be
    * comprised of all tenor IDs as keys and the string constant _NULL_ as values.
    */
   public DefaultSalesSpreadTenors(String ccyPair, String amountTierID, Hashtable tenorIdSet) {
      this.ccyPair            = ccyPair;
      this.amountTierID       = amountTierID;
      // Kept by reference, not copied, so later changes to the caller's table show up here.
      this.tenorIdSet         = tenorIdSet;
   }


   /**
    * Creates a DefaultSalesSpreadTenors object with the ccyPair and amountTierID arguments
    * for its attributes and creates an empty set of Tenor IDs.
    *
    * @param ccyPair a String representing the currency pair
    * @param amountTierID a String representing the amount tier ID
    */
   public DefaultSalesSpreadTenors(String ccyPair, String amountTierID) {
      // Starts with no tenors.
      this(ccyPair, amountTierID, new Hashtable());
   }


   /**
    * Gets the Key to uniquely identify an instance of DefaultSalesSpreadTenors.
    * The key is composed by the currency pair and amount tier ID
    *
    * @return a String representing the Key of the DefaultSalesSpreadTenors object
    */
   public String getKey() {
      //return the concat of the 2 members
      return new StringBuffer().append(getCcyPair()).append(".").append(getAmountTierID()).toString();
   }


   /**
    * Returns the currency pair of this DefaultSalesSpreadTenors object.
    *
    * @return a String representing the currency pair of this DefaultSalesSpreadTenors object.
    */
   public String getCcyPair() {
      return ccyPair;
   }


   /**
    * Returns the amount tier ID of this DefaultSalesSpreadTenors object.
    *
    * @return a String representing the amount tier ID of this DefaultSalesSpreadTenors object.
    */
   public String getAmountTierID() {
      return amountTierID;
   }


   /**
    * Returns the set of tenor IDs applicable to this DefaultSalesSpreadTenors object.
    *
    * @return a Hashtable containing the set of tenor IDs applicable to this DefaultSalesSpreadTenors object.
    */
   public Hashtable getTenorIdSet() {
      // Returns the live table, so changes made through it change this object.
      return tenorIdSet;
   }


   /**
    * Adds a tenor ID to this DefaultSalesSpreadTenors object.
    *
    * @param tenorId a String representing the tenor ID to be added to this DefaultSalesSpreadTenors object.
    */
   public void addTenorId(String tenorId) {
     // Adding an ID that is already present changes nothing. A null ID throws
     // NullPointerException.
     tenorIdSet.put(tenorId, _NULL_);
   }


   /**
    * Removes a tenor ID from this DefaultSalesSpreadTenors object.
    *
    * @param tenorId a String representing the tenor ID to be removed from this DefaultSalesSpreadTenors object.
    */
   public void removeTenorId(String tenorId) {
     // Removing an absent ID does nothing. A null ID throws NullPointerException.
     tenorIdSet.remove(tenorId);
   }


   /**
    * Returns the String representation of this DefaultSalesSpreadTenors object.
    *
    * @return a String representing this DefaultSalesSpreadTenors object.
    */
   public String toString() {

     StringBuffer strBuf = new StringBuffer();

     strBuf.append(new StringBuffer().
         append("[DefaultSalesSpreadTenors(ccyPair=").append(ccyPair).
         append("(amountTierID=").append(amountTierID).
         append(",tenorIdSet=").append(Utilities.setToString(tenorIdSet)).append(")").toString());

     return strBuf.toString();
   }


}
