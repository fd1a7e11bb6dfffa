package com.db.fxplus.coreserver;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;

public class RemoteQuoteListener_CallWrapperStub implements RemoteQuoteListener {

  
  /**
   * Filled lazily inside the methods without locking. A concurrent first use may look it up twice,
   * and both lookups give the same Class.
   */
  static Class stringClass;
  
  

  /**
   * Constructor for this remote object.
   * 
   * @param cwManager
   *          Call wrapper manager.
   * @param id
   *          Object id object.
   */
  public RemoteQuoteListener_CallWrapperStub(Manager cwManager, RemoteReference id) throws Exception {
    manager = cwManager;
    remoteReference = id;
  }

  private RemoteReference remoteReference;
  private Manager manager;

  /**
   * Implementation of the corresponding interface method.
   * 
   * @param param0
   * 
   * @throws CallWrapperException
   */
  public void cancelAllRemoteQuotes(java.lang.String param0) throws CallWrapperException {

    // Arguments go in declaration order. The Class array in the request must list the same types
    // in the same order, because the method is named together with its parameter types.
    final Object[] params = new Object[1];
    params[0] = param0;

    Object[] transportableParams = manager.toTransportableParameters(params);
    // Each request gets a fresh GUID from the manager's factory.
    Request request = new Request(remoteReference, manager.getGUIDFactory().create(),
        "cancelAllRemoteQuotes", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), },
        transportableParams);

    // The reply is the return value of send. A CallWrapperException comes back as a value and is
    // thrown here, not by send.
    Object returnValue = manager.send(request, null);
    if (returnValue instanceof CallWrapperException) {
      // A nested CallWrapperException is rethrown instead of its wrapper. Any other kind of cause
      // leaves the wrapper to be thrown.
      Throwable cause = ((CallWrapperException) returnValue).getNestedException();
      throw (cause instanceof CallWrapperException) ? (CallWrapperException) cause : (CallWrapperException) returnValue;

    }
  }

  /**
   * Convert String class name into a class.
   * 
   * @param className
   *          The name of the class that needs conversion.
   * 
   * @return The converted class
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turned into an Error, because a missing java.lang.String or QuoteSet class is not
      // something the caller can handle.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Equality compares the remote reference ids, from which hashCode comes, so it agrees with
   * hashCode.
   */
  public boolean equals(Object obj) {
    return (obj instanceof RemoteQuoteListener_CallWrapperStub) ? ((RemoteQuoteListener_CallWrapperStub) obj).remoteReference.getId().equals(remoteReference.getId())
        : false;
  }

  /**
   * Returns a hash code value for this remote object. This method returns a hash-code value for which the probability of returning the same value for two different remote objects
   * is very low.
   * 
   * @return
   */
  public int hashCode() {
    // Throws NullPointerException if the remote reference or its id is null.
    return remoteReference.getId().hashCode();
  }

  /**
   * Implementation of the corresponding interface method.
   * 
   * @param param0
   * @param param1
   * 
   * @throws CallWrapperException
   */
  public void processRemoteQuote(java.lang.String param0, com.db.fxplus.pricing.quote.QuoteSet param1)
      throws CallWrapperException {

    final Object[] params = new Object[2];
    params[0] = param0;
    params[1] = param1;

    Object[] transportableParams = manager.toTransportableParameters(params);
    Request request = new Request(remoteReference, manager.getGUIDFactory().create(),
        "processRemoteQuote", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            (quoteSetClass != null ? quoteSetClass : (quoteSetClass = classForName("com.db.fxplus.pricing.quote.QuoteSet"))), }, transportableParams);

    Object returnValue = manager.send(request, null);
    if (returnValue instanceof CallWrapperException) {
      Throwable cause = ((CallWrapperException) returnValue).getNestedException();
      throw (cause instanceof CallWrapperException) ? (CallWrapperException) cause : (CallWrapperException) returnValue;

    }
  }

  /**
   * Filled lazily like stringClass, and only by processRemoteQuote.
   */
  static Class quoteSetClass;
}
