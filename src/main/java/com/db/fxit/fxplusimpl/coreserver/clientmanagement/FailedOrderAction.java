/*
 * Defines three fixed action instances sharing one static values vector; valueOf and readResolve
 * look names up there.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import java.util.Vector;

public class FailedOrderAction extends com.db.tradingplus.common.util.enum_.Enum
{
  /** Implements the <code>Serializable</code> interface. */
  private static final long serialVersionUID = 1L;

  /**
   * Must stay above the constants: static fields initialise in text order, so moving it below them
   * would pass null to each constructor.
   */
  private static Vector values = new Vector();

  public static final FailedOrderAction EXECUTE = new FailedOrderAction("EXECUTE", 0);
  public static final FailedOrderAction CANCEL = new FailedOrderAction("CANCEL", 1);
  public static final FailedOrderAction RESUBMIT = new FailedOrderAction("RESUBMIT", 2);

  private FailedOrderAction(String name, int ordinal)
  {
    super(values, name, ordinal);
  }

  public static Vector getValues()
  {
    return values;
  }

  public static FailedOrderAction valueOf(String failedOrderAction)
  {
    return (FailedOrderAction) get(values, failedOrderAction);
  }

  /**
   * Replaces a deserialized copy with the instance registered under its name, so == against the
   * constants still works.
   */
  private Object readResolve()
  {
    return get(values, this.getName());
  }
}
