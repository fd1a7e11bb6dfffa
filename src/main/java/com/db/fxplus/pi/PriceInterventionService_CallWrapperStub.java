package com.db.fxplus.pi;

import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;

/**
 * Client-side stub that turns each PriceInterventionService call into a Request sent through the
 * Manager. Every method follows one pattern: convert the arguments, build a Request naming the
 * method and its parameter types, send it, then rethrow any CallWrapperException that comes back
 * as the result.
 */
public class PriceInterventionService_CallWrapperStub implements PriceInterventionService
{
	private RemoteReference remoteReference;
	private Manager manager;

    /**
     * Class objects are loaded by name on first use and cached here. A race between threads can
     * only store the same Class again.
     */
    static Class stringArrayClass;
	static Class stringClass;
    static Class remoteQuoteListenerClass;

	/**
	Creates Stub of this class
	*/

	public PriceInterventionService_CallWrapperStub(Manager manager, RemoteReference remoteReference) throws Exception {
		this.manager = manager;
		this.remoteReference = remoteReference;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lazy lookups can
	 * be written inline inside expressions.
	 */
	static Class loadClass(String className)
	{
 		try {
       		return Class.forName(className);
   		} catch (ClassNotFoundException e) {
       		throw new NoClassDefFoundError(e.getMessage());
   		}
	}

	/**
	Can compare stubs based on the remote reference id (interface doesn't define the equals method).
	*/
	public boolean equals(Object object)
	{
		// Equality compares the remote reference ids, from which hashCode is taken, so stubs for the
		// same remote object compare equal.
		return ((object instanceof PriceInterventionService_CallWrapperStub)
			&& (((PriceInterventionService_CallWrapperStub)object).remoteReference.getId().equals(remoteReference.getId())));
	}

	public String[] getAllCcyPairs()
		throws com.db.tradingplus.common.comms.callwrapper.CallWrapperException{
		// An empty argument array together with an empty parameter type list selects the
		// no-argument remote method.
		Object[] theArguments = new Object[]{};
		theArguments = manager.toTransportableParameters(theArguments);

		// Each request gets a fresh id from the Manager's GUID factory. The method name and
		// parameter types must match the remote signature exactly.
		Request request = new Request(
			remoteReference
			, manager.getGUIDFactory().create()
			, "getAllCcyPairs",
				new Class[]{},
				theArguments);

		Object object = null;

		// The second argument is the expected result type; "[Ljava.lang.String;" is the binary
		// class name of String[].
		object = manager.send(request, stringArrayClass == null ? stringArrayClass = loadClass("[Ljava.lang.String;") : stringArrayClass);

		// Failures arrive as the returned object rather than being thrown by send. A nested
		// CallWrapperException is thrown in preference to the outer one.
		if (object instanceof com.db.tradingplus.common.comms.callwrapper.CallWrapperException) {
			com.db.tradingplus.common.comms.callwrapper.CallWrapperException exception = (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)object;
			Throwable nestedThrowable = exception.getNestedException();
			
			// Check to see if the nested exception is the expected checked exception, if so throw this.
			if(nestedThrowable instanceof com.db.tradingplus.common.comms.callwrapper.CallWrapperException)
			{
				throw (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)nestedThrowable;
			}
			
			// Cast exception onto function's declared exception.
			throw (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)object;
		}

		// Any result that is not an exception is cast directly; a null reply is returned as null.
		return (String[])object;
	}

	/**
	Can compare stubs based on the remote reference id (interface doesn't define the equals method).
	*/

	public int hashCode()
	{
		// Stubs for the same id hash alike; remoteReference and its id must not be null here.
		return remoteReference.getId().hashCode();
	}

	public RemoteQuoteListener pickup(String in0, boolean in1)
		throws com.db.tradingplus.common.comms.callwrapper.CallWrapperException{
		// The boolean is boxed for the Object array while the type list keeps boolean.class, so
		// the lookup matches the primitive signature.
		Object[] theArguments = new Object[]{in0, new Boolean(in1)};
		theArguments = manager.toTransportableParameters(theArguments);

		Request request = new Request(
			remoteReference
			, manager.getGUIDFactory().create()
			, "pickup",
				new Class[]{stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass,
				boolean.class},
				theArguments);

		Object object = null;

		// The result type is RemoteQuoteListener, loaded by name on first use.
		object = manager.send(request, remoteQuoteListenerClass == null ? remoteQuoteListenerClass = loadClass("com.db.fxplus.coreserver.RemoteQuoteListener") : remoteQuoteListenerClass);

		if (object instanceof com.db.tradingplus.common.comms.callwrapper.CallWrapperException) {
			com.db.tradingplus.common.comms.callwrapper.CallWrapperException exception = (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)object;
			Throwable nestedThrowable = exception.getNestedException();
			
			// Check to see if the nested exception is the expected checked exception, if so throw this.
			if(nestedThrowable instanceof com.db.tradingplus.common.comms.callwrapper.CallWrapperException)
			{
				throw (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)nestedThrowable;
			}
			
			// Cast exception onto function's declared exception.
			throw (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)object;
		}

		return (RemoteQuoteListener)object;
	}

	public void registerForPriceRequests(String[] in0, boolean in1)
		throws com.db.tradingplus.common.comms.callwrapper.CallWrapperException{
		Object[] theArguments = new Object[]{in0, new Boolean(in1)};
		theArguments = manager.toTransportableParameters(theArguments);

		Request request = new Request(
			remoteReference
			, manager.getGUIDFactory().create()
			, "registerForPriceRequests",
				new Class[]{stringArrayClass == null ? stringArrayClass = loadClass("[Ljava.lang.String;") : stringArrayClass,
				boolean.class},
				theArguments);

		Object object = null;

		// A null result type is passed because the method returns void; only a
		// CallWrapperException result is acted on.
		object = manager.send(request, null);

		if (object instanceof com.db.tradingplus.common.comms.callwrapper.CallWrapperException) {
			com.db.tradingplus.common.comms.callwrapper.CallWrapperException exception = (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)object;
			Throwable nestedThrowable = exception.getNestedException();
			
			// Check to see if the nested exception is the expected checked exception, if so throw this.
			if(nestedThrowable instanceof com.db.tradingplus.common.comms.callwrapper.CallWrapperException)
			{
				throw (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)nestedThrowable;
			}
			
			// Cast exception onto function's declared exception.
			throw (com.db.tradingplus.common.comms.callwrapper.CallWrapperException)object;
		}
	}
}
