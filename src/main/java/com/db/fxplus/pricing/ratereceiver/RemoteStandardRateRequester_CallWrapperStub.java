/*
 * Acts as a client-side proxy for RemoteStandardRateRequester that turns each call into a Request
 * handed to the Manager. Every method converts its arguments with toTransportableParameters, then
 * builds a Request from the remote reference, a new id from the manager's GUID factory, the method
 * name and the parameter types. It sends that Request with the expected return type, or null for
 * void calls. A CallWrapperException response is unpacked so a nested exception of a declared type
 * is rethrown as is, and any other surfaces as the outer wrapper. Class objects are looked up
 * lazily and kept in shared static fields.
 */
package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.credit.CreditException;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;

/**
 * OPERATIONS
 * submitRFS(RFS)[RateRequestResult] throws CallWrapperException,FxplusSecurityException,CreditException 
 * updateRFS(RFS,String)[RateRequestResult] throws CallWrapperException,FxplusSecurityException,CreditException 
 * cancelRFS(String)[void] throws CallWrapperException 
 * submitSpotRFDS(RFDS)[String] throws CallWrapperException,FxplusSecurityException
 * cancelSpotRFDS(RFDS)[void] throws CallWrapperException
 * submitForwardRFDS(RFDS)[String] throws CallWrapperException,FxplusSecurityException
 * cancelForwardRFDS(RFDS)[void] throws CallWrapperException
 * getOutrightSnapshot(String,String[])[QuoteSet[]] throws CallWrapperException,Exception
 */
public class RemoteStandardRateRequester_CallWrapperStub implements RemoteStandardRateRequester {
    /**
     * Identifies the remote object; its id goes into every request and is the sole basis for
     * equals and hashCode.
     */
    private RemoteReference remoteReference;

    /**
     * Transport used to convert arguments, create request ids and send requests; every call goes
     * through this one instance.
     */
    private Manager manager;

    // cache for loadClass("com.db.fxplus.coreserver.rfs.RFDS")
    static Class rfdsClass;

    // cache for loadClass("com.db.fxplus.pricing.ratereceiver.RateRequestResult")
    static Class rateRequestResultClass;

    // cache for loadClass("java.lang.String")
    static Class stringClass;

    // cache for loadClass("com.db.fxplus.coreserver.rfs.RFS")
    static Class rfsClass;

    // cache for loadClass("[Ljava.lang.String;")
    static Class stringArrayClass;
    
    // cache for loadClass("[Lcom.db.fxplus.pricing.quote.QuoteSet;")
    static Class quoteSetArrayClass;

    /**
     * Stores both collaborators as given; class lookups are deferred to the first call that needs
     * them.
     */
    public RemoteStandardRateRequester_CallWrapperStub(Manager manager, RemoteReference remoteReference)
            throws Exception {
        this.manager = manager;
        this.remoteReference = remoteReference;
    } // constructor

    /**
     * METHOD: getOutrightSnapshot(java.lang.String,java.lang.String[])
     * 
     * RETURNS: [Lcom.db.fxplus.pricing.quote.QuoteSet;
     * 
     * THROWS: CallWrapperException,Exception
     */
    public QuoteSet[] getOutrightSnapshot(String p0, String[] p1) throws CallWrapperException, Exception {
        Request request = null;

        // Arguments are converted in declared order, so this array stays aligned with the Class
        // array passed to Request.
        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0, p1});
        // Parameter types are listed in the same order as the arguments, String then String[];
        // each ternary loads a Class only while its static field is still null and reuses it
        // afterwards.
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "getOutrightSnapshot", new Class[] {stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String")),
                        stringArrayClass != null ? stringArrayClass
                                : (stringArrayClass = loadClass("[Ljava.lang.String;"))}, requestParameters);

        // Passes QuoteSet[] as the expected return type of the call.
        Object response = manager.send(request, quoteSetArrayClass != null ? quoteSetArrayClass
                : (quoteSetArrayClass = loadClass("[Lcom.db.fxplus.pricing.quote.QuoteSet;")));
        // failures come back as a CallWrapperException wrapping the remote exception
        if (response instanceof CallWrapperException) {
            // The nested exception may be null, in which case no branch matches and the final
            // throw reports the outer wrapper.
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            // Because this method declares plain Exception, any nested Exception is rethrown
            // unchanged, including types such as CreditException that the RFDS calls would not
            // pass through.
            if (nestedException instanceof Exception) {
                throw (Exception) nestedException;
            }
            // Reached only when the nested throwable is null or not an Exception, such as an
            // Error; the outer wrapper is thrown in its place.
            throw (CallWrapperException) response;
        }
        // Any non-exception response is cast to QuoteSet[]; a response of another type would fail
        // here with ClassCastException.
        return (QuoteSet[]) response;
    } // method getOutrightSnapshot

    /**
     * METHOD: submitForwardRFDS(com.db.fxplus.coreserver.rfs.RFDS)
     * 
     * RETURNS: String
     * 
     * THROWS: CallWrapperException,FxplusSecurityException
     */
    public String submitForwardRFDS(RFDS p0) throws CallWrapperException, FxplusSecurityException {
        Request request = null;

        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0});
        // rfdsClass is shared with submitSpotRFDS and both RFDS cancels, so whichever of them runs
        // first fills it.
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "submitForwardRFDS", new Class[] {rfdsClass != null ? rfdsClass
                : (rfdsClass = loadClass("com.db.fxplus.coreserver.rfs.RFDS"))}, requestParameters);

        // The String return type is cached in stringClass, the same field the String-argument
        // calls use.
        Object response = manager.send(request, stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String")));
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            // Only the declared FxplusSecurityException passes through; a nested CreditException
            // or any other exception ends in the outer wrapper below.
            if (nestedException instanceof FxplusSecurityException) {
                throw (FxplusSecurityException) nestedException;
            }
            // Example: a nested NullPointerException matches neither branch, so the caller sees
            // the CallWrapperException that carried it.
            throw (CallWrapperException) response;
        }
        return (String) response;
    } // method submitForwardRFDS

    /**
     * METHOD: submitRFS(com.db.fxplus.coreserver.rfs.RFS)
     * 
     * RETURNS: RateRequestResult
     * 
     * THROWS: CallWrapperException,FxplusSecurityException,CreditException
     */
    public RateRequestResult submitRFS(RFS p0) throws CallWrapperException, FxplusSecurityException,
            CreditException {
        Request request = null;

        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0});
        // The RFS parameter type is cached in rfsClass, which updateRFS reuses for its first
        // parameter.
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "submitRFS", new Class[] {rfsClass != null ? rfsClass
                : (rfsClass = loadClass("com.db.fxplus.coreserver.rfs.RFS"))}, requestParameters);

        // Expects the package's Serializable RateRequestResult as the return class.
        Object response = manager.send(request, rateRequestResultClass != null ? rateRequestResultClass
                : (rateRequestResultClass = loadClass("com.db.fxplus.pricing.ratereceiver.RateRequestResult")));
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            if (nestedException instanceof FxplusSecurityException) {
                throw (FxplusSecurityException) nestedException;
            }
            // RFS submission and update are the only calls that also pass a nested CreditException
            // through unchanged.
            if (nestedException instanceof CreditException) {
                throw (CreditException) nestedException;
            }
            throw (CallWrapperException) response;
        }
        return (RateRequestResult) response;
    } // method submitRFS

    /**
     * METHOD: submitSpotRFDS(com.db.fxplus.coreserver.rfs.RFDS)
     * 
     * RETURNS: String
     * 
     * THROWS: CallWrapperException,FxplusSecurityException
     */
    public String submitSpotRFDS(RFDS p0) throws CallWrapperException, FxplusSecurityException {
        Request request = null;

        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0});
        // This Request differs from the one in submitForwardRFDS only in the method name sent,
        // "submitSpotRFDS".
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "submitSpotRFDS", new Class[] {rfdsClass != null ? rfdsClass
                : (rfdsClass = loadClass("com.db.fxplus.coreserver.rfs.RFDS"))}, requestParameters);

        Object response = manager.send(request, stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String")));
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            if (nestedException instanceof FxplusSecurityException) {
                throw (FxplusSecurityException) nestedException;
            }
            throw (CallWrapperException) response;
        }
        return (String) response;
    } // method submitSpotRFDS

    /**
     * METHOD: updateRFS(com.db.fxplus.coreserver.rfs.RFS,java.lang.String)
     * 
     * RETURNS: RateRequestResult
     * 
     * THROWS: CallWrapperException,FxplusSecurityException,CreditException
     */
    public RateRequestResult updateRFS(RFS p0, String p1) throws CallWrapperException, FxplusSecurityException,
            CreditException {
        Request request = null;

        // Sends the new RFS and the previous RFS id as two arguments, typed RFS then String in
        // that order.
        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0, p1});
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "updateRFS", new Class[] {rfsClass != null ? rfsClass
                : (rfsClass = loadClass("com.db.fxplus.coreserver.rfs.RFS")),
                        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))},
                requestParameters);

        Object response = manager.send(request, rateRequestResultClass != null ? rateRequestResultClass
                : (rateRequestResultClass = loadClass("com.db.fxplus.pricing.ratereceiver.RateRequestResult")));
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            if (nestedException instanceof FxplusSecurityException) {
                throw (FxplusSecurityException) nestedException;
            }
            if (nestedException instanceof CreditException) {
                throw (CreditException) nestedException;
            }
            throw (CallWrapperException) response;
        }
        return (RateRequestResult) response;
    } // method updateRFS

    /**
     * METHOD: cancelForwardRFDS(com.db.fxplus.coreserver.rfs.RFDS)
     * 
     * RETURNS: void
     * 
     * THROWS: CallWrapperException
     */
    public void cancelForwardRFDS(RFDS p0) throws CallWrapperException {
        Request request = null;

        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0});
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "cancelForwardRFDS", new Class[] {rfdsClass != null ? rfdsClass
                : (rfdsClass = loadClass("com.db.fxplus.coreserver.rfs.RFDS"))}, requestParameters);

        // Passing null as the expected return class marks a void call; any non-exception response
        // is ignored.
        Object response = manager.send(request, null);
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            // With only CallWrapperException declared, every other nested cause, including a
            // security failure, surfaces as the outer wrapper.
            throw (CallWrapperException) response;
        }
    } // method cancelForwardRFDS

    /**
     * METHOD: cancelSpotRFDS(com.db.fxplus.coreserver.rfs.RFDS)
     * 
     * RETURNS: void
     * 
     * THROWS: CallWrapperException
     */
    public void cancelSpotRFDS(RFDS p0) throws CallWrapperException {
        Request request = null;

        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0});
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "cancelSpotRFDS", new Class[] {rfdsClass != null ? rfdsClass
                : (rfdsClass = loadClass("com.db.fxplus.coreserver.rfs.RFDS"))}, requestParameters);

        // Follows the same void pattern as cancelForwardRFDS, sent under the name
        // "cancelSpotRFDS".
        Object response = manager.send(request, null);
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            throw (CallWrapperException) response;
        }
    } // method cancelSpotRFDS

    /**
     * METHOD: cancelRFS(java.lang.String)
     * 
     * RETURNS: void
     * 
     * THROWS: CallWrapperException
     */
    public void cancelRFS(String p0) throws CallWrapperException {
        Request request = null;

        Object requestParameters[] = manager.toTransportableParameters(new Object[] {p0});
        // The single String argument is forwarded as is; the interface calls it ccyPair.
        request = new Request(remoteReference, manager.getGUIDFactory()
                .create(), "cancelRFS", new Class[] {stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String"))}, requestParameters);

        Object response = manager.send(request, null);
        if (response instanceof CallWrapperException) {
            Throwable nestedException = ((CallWrapperException) response).getNestedException();
            if (nestedException instanceof CallWrapperException) {
                throw (CallWrapperException) nestedException;
            }
            throw (CallWrapperException) response;
        }
    } // method cancelRFS

    /**
     * METHOD: equals(java.lang.Object)
     * 
     * RETURNS: boolean
     * 
     * THROWS:
     */
    public boolean equals(Object obj) {
        // An object of any other class, or null, is never equal, since instanceof is false for
        // both.
        if (obj instanceof RemoteStandardRateRequester_CallWrapperStub) {
            // Two stubs are equal when their remote reference ids are equal.
            return remoteReference.getId().equals(
                    ((RemoteStandardRateRequester_CallWrapperStub) obj).remoteReference.getId());
        } else {
            return false;
        }
    } // method equals

    /**
     * METHOD: hashCode()
     * 
     * RETURNS: int
     * 
     * THROWS:
     */
    public int hashCode() {
        // Hashes the same id that equals compares, so equal stubs also share a hash code, as
        // HashMap and HashSet require.
        return remoteReference.getId().hashCode();
    } // method hashCode

    /**
     * Utility method to load a class.
     * 
     * @param className -
     *            name of the class to load.
     * @return Class - the corresponding class.
     * @exception java.lang.NoClassDefFoundError
     *                Thrown if the class can not be found on the classpath.
     */
    static Class loadClass(String className) {
        Class clazz;
        try {
            // Class.forName resolves through this class's own loader and also accepts array
            // descriptors such as "[Ljava.lang.String;".
            clazz = Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
            // the same message, so the callers' inline ternaries need no try block.
            NoClassDefFoundError e = new NoClassDefFoundError(cnfe.getMessage());
            throw e;
        }
        return clazz;
    } // method loadClass
} // class RemoteStandardRateRequester_CallWrapperStub
