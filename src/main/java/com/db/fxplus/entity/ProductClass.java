package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

/**
  * The product class, a classification of how to calculate the 
  * needed settlement date, whether it is a outright or a forward-forward 
  * and what type of rate is used (outright or forward points)
  * There are five product classes defined
  * <ul>
  * <li> "SPOT": rate type SPOT, no swap involved, non custom settlement date
  * <li> "OUTRIGHT"; rate type FWD, no swap involved, custom settlement date being 
  * the only possibility
  * <li> "SWAP": rate type FWD, swap involved
  * <li> "FWD_POINTS": rate type FWD, no swap involved, custom settlement date being 
  * the only possibility, forward points as the rate basis
  * <li> "OPTION": rate type FWD, no swap involved, custom settlement date being 
  * the only possibility, call or put as the rate basis
  * </ul>
 */
public interface ProductClass extends Entity {
  /**
    * Constant to use for the spot product class.
    */
  public static final String SPOT = "SPOT";

  /**
    * Constant to use for the outright product class.
    */
  public static final String OUTRIGHT = "OUTRIGHT";

  /**
    * Constant to use for the swap product class.
    */
  public static final String SWAP = "SWAP";

  /**
    * Constant to use for the forward points rate class.
    */
  public static final String FWD_POINTS = "FWD_POINTS";

  /**
    * Constant to use for the option rate class.
    */
  public static final String OPTION = "OPTION";

  /**
   * There is one method per product class. Adding a class means adding a method here, a branch in
   * the dispatcher, and an implementation in every visitor.
   */
  interface ProductClassVisitor {  
	  public Object visitSpot();  
	  public Object visitOutright();  
	  public Object visitSwap();  
	  public Object visitForwardPoints(); 
	  public Object visitOption();
  }
	
  /**
   * Maps a product class string to the matching visitor method and passes the visitor's result
   * through unchanged.
   */
  static final class DoubleDispatcher {  
	  public static Object accept(String productClass, ProductClassVisitor visitor) {    
		  // The constant comes first, so a null productClass falls through to the exception
		  // instead of throwing NullPointerException.
		  if (SPOT.equals(productClass)) {      
			  return visitor.visitSpot();    
		  } else if (OUTRIGHT.equals(productClass)) {      
			  return visitor.visitOutright();    
		  } else if (SWAP.equals(productClass)) {      
			  return visitor.visitSwap();    
		  } else if (FWD_POINTS.equals(productClass)) {      
			  return visitor.visitForwardPoints();   
		  } else if (OPTION.equals(productClass)) {      
			  return visitor.visitOption();    
		  } else {
			  // Null, unknown, and differently cased class names all end here, because equals is
			  // case sensitive.
			  throw new IllegalArgumentException("The ProductClass '"
					  + productClass + "' is an unknown product class");
		  } 
	 }
  }
}
