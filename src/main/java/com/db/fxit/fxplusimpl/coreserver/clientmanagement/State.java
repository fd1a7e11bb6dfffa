package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import java.io.Serializable;

/**
 *  The <code>State</code> class implements a simple type-safe enumerated type.
 */

public final class State implements Serializable
{
	/**
	 *  The serial version UID
	 */
	private static final long serialVersionUID = 1L;
  /**
   *  nextOrdinal determines ordinal of objects of the State class.
   */
  	private static int nextOrdinal = 0;
    /**
     *  The null state.
     */
  	public static final State 
  		NULL = new State("Null");
    /**
     *  The retrieved state.
     */
  	public static final State 
  		RETRIEVED = new State("Retrieved");
    /**
     *  The created state.
     */
    public static final State
        CREATED = new State("Created");
    /**
     *  The updated state.
     */
    public static final State
        UPDATED = new State("Updated");
    /**
     *  The deleted state.
     */
  	public static final State 
  		DELETED = new State("Deleted");

    /**
   	 *  The ordinal of this State object.
   	 */
  	private int ordinal;
    /**
     *  The name of this State object.
     */
    private String name;
    
    private static final int ODD_PRIME_NUMBER = 37;

    /**
     *  Private constructor for the predefined states.
     *
     *  @param name the name of the State
     */
  	private State(String name)
  	{
  		// Ordinals follow declaration order: NULL 0, RETRIEVED 1, CREATED 2, UPDATED 3, DELETED 4.
  		// Reordering the constants changes these numbers and with them equality and hash codes.
  		ordinal = nextOrdinal++;
      this.name = name;
  	}

    /**
     *  Constructor for De-serialization.
     */
  	public State() 
    {
      // The ordinal is left at 0 here, so this object equals NULL.
      this.name = "Serialized";
    }
    /**
     *  Convenience method that returns a String representation of this object.
     *
     *  @return     a String representation of this object.
     */
  	public String toString()
  	{
      return name
         + "/"
         + ordinal;
  	}
    /**
     *  Checks to see if the supplied object is equal to this object.
     *  Two objects are equal if they are of the same class and have
     *  the same ordinal.
     *
     *  @return    true if the supplied object is equal to this object.
     */
  	public boolean equals(Object obj)
  	{
      if (this == obj)
        return true;

      if (null == obj || obj.getClass() != this.getClass())
      	return false;

      // Only the ordinal is compared, not the name, so an object with another name still equals
      // the constant with the same ordinal.
      return hasEqualState((State) obj);
    }
    
  	private boolean hasEqualState(State state)
    {
      return
         state.ordinal == this.ordinal;
    }
    
    public int hashCode()
    {
      // Depends only on the ordinal, as equals does. For example, UPDATED gives 37 * 3 = 111 and
      // NULL gives 0.
      return ODD_PRIME_NUMBER * this.ordinal;
    }
}
