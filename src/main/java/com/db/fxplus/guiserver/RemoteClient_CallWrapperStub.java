/*
 * Client-side proxy for RemoteClient that turns each call into a Request and hands it to the
 * Manager. The Request holds the remote reference, a fresh id from the manager's GUID factory, the
 * method name and an empty parameter list. A reply that is a CallWrapperException is thrown
 * instead of returned, after unwrapping one nested CallWrapperException if there is one. Each
 * method's expected reply class is looked up by name once and then kept in a static field.
 * Equality and hashing follow the remote reference id, so two stubs for the same remote object
 * compare equal.
 */
package com.db.fxplus.guiserver;

import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.GuiUser;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;

/**
 * This class implements the methods defined in RemoteClient as a CallWrapper stub.
 */
public class RemoteClient_CallWrapperStub implements RemoteClient {
	/**
	 * Identifies the server-side object; its id drives equals and hashCode, so it must not be null
	 * once those are used.
	 */
	private RemoteReference remoteReference;
	private Manager manager;

	public RemoteClient_CallWrapperStub(Manager manager, RemoteReference remoteReference) throws Exception {
		this.manager = manager;
		this.remoteReference = remoteReference;
	}

	//--------------------------------------------------------------------------------------------------
	/**
	 * Retrieve a local representation of a class.
	 * The classForName method is used to avoid the need to catch ClassNotFoundExceptions.
	 * 
	 * @param clssName Name of class to be loaded by ClassLoader.
	 */
	@SuppressWarnings("unchecked")
	static Class classForName( String clssName ) {
		// Keeps the ClassNotFoundException message in the NoClassDefFoundError, which is an Error
		// and needs no throws clause.
		try {
			return Class.forName( clssName );
		} catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	//--------------------------------------------------------------------------------------------------

	public boolean equals(Object obj) {
		// Two stubs are equal when their remote reference ids match. hashCode comes from that id,
		// which keeps equals consistent with hashCode.
		return obj instanceof RemoteClient_CallWrapperStub && ((RemoteClient_CallWrapperStub)obj).remoteReference.getId().equals(remoteReference.getId());
	}

	/**
	 * Expected reply type for getClient; it stays null until the first call resolves it.
	 */
	static Class clientClass;

	public Client getClient() throws CallWrapperException {
		// Neither method takes arguments, so an empty array is made transportable and the empty
		// Class array below is the matching signature.
		Object[] params = manager.toTransportableParameters(new Object[] { });
		Request request = new Request(remoteReference, manager.getGUIDFactory().create(), "getClient", new Class[] { }, params);
		com.db.fxplus.entity.Client result = null;
		// The assignment inside the conditional stores the looked-up class, so later calls skip
		// Class.forName.
		Object object = manager.send(request, clientClass != null ? clientClass : (clientClass = classForName("com.db.fxplus.entity.Client")));
		if (object instanceof CallWrapperException) {
			Throwable t = ((CallWrapperException)object).getNestedException();
			// A nested CallWrapperException is thrown in place of its wrapper; any other nested
			// cause, or none, leads to the wrapper itself being thrown.
			if (t instanceof CallWrapperException) throw (CallWrapperException)t;
			else throw (CallWrapperException)object;
		} else {
			result = (com.db.fxplus.entity.Client)object;
		}
		return result;
	}

	//--------------------------------------------------------------------------------------------------
	static Class guiUserClass;
	
	/**
	 * Same request and reply handling as getClient, with GuiUser as the expected type and its own
	 * cached class.
	 */
	public GuiUser getUserProfile() throws CallWrapperException {
		Object[] params = manager.toTransportableParameters(new Object[] { });
		Request request = new Request(remoteReference, manager.getGUIDFactory().create(), "getUserProfile", new Class[] { }, params);
		com.db.fxplus.entity.GuiUser result = null;
		Object object = manager.send(request, 
				guiUserClass != null ? guiUserClass : (guiUserClass = classForName("com.db.fxplus.entity.GuiUser")));
		
		if (object instanceof CallWrapperException) {
			Throwable t = ((CallWrapperException)object).getNestedException();
			if (t instanceof CallWrapperException) throw (CallWrapperException)t;
			else throw (CallWrapperException)object;
		} else {
			result = (com.db.fxplus.entity.GuiUser)object;
		}
		return result;
	}

	public int hashCode() {
		return remoteReference.getId().hashCode();
	}
}
