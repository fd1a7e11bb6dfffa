/*
 * Client-side proxy for RemoteTradeRequester that turns each interface call into a Request and
 * hands it to a Manager, which delivers it to the object named by the held RemoteReference. Every
 * method takes one path: pack the arguments into an array, let the manager convert them for
 * transport, then build a Request carrying the target reference, a fresh id from the manager's
 * GUID factory, the remote method name and the declared parameter types. The request is sent with
 * the expected return type. A response that is a CallWrapperException is thrown again, preferring
 * a nested exception of a type the method declares, and any other response is cast to the return
 * type. The Class objects in these signatures are resolved lazily into static fields shared by all
 * instances.
 */
package com.db.fxplus.trading.tradereceiver;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxplus.coreserver.trading.CancellationRequest;
import com.db.fxplus.coreserver.trading.ManualTradeRequest;
import com.db.fxplus.coreserver.trading.ModificationRequest;
import com.db.fxplus.coreserver.trading.ModificationTradeResult;
import com.db.fxplus.coreserver.trading.TradeFilter;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradeSortBy;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;

import java.util.Vector;

/**
 * The two instance fields are set once in the constructor and not reassigned here. Equality and
 * hashing depend only on the remote reference id, so two stubs for the same remote object act as
 * the same key in hash-based collections.
 */
public class RemoteTradeRequester_CallWrapperStub implements RemoteTradeRequester {
    /**
     * Target of every request and, through its id, the sole basis of equals and hashCode.
     */
    private RemoteReference remoteReference;
    /**
     * Supplies parameter conversion, request ids and the send itself; every remote method here
     * goes through it.
     */
    private Manager manager;
    /**
     * Each static Class field starts null and is filled by classForName the first time a method
     * needs that type, then reused by later calls on any instance. Where a signature has several
     * String entries, only the first occurrence resolves stringClass and the rest read the cached
     * value.
     */
    static Class stringClass;
    static Class tradeResultClass;
    static Class modificationRequestClass;
    static Class modificationTradeResultClass;
    static Class manualTradeRequestClass;
    static Class tradeRequestClass;
    /**
     * Holds the class for "[B", which is byte[], used both as the parameter type and as the
     * expected reply type of the byte-array overload.
     */
    static Class byteArrayClass;
    static Class cancellationRequestClass;
    static Class tradeFilterClass;
    static Class tradeSortByClass;
    /**
     * Array types are looked up by their JVM binary names in the bracket-L form, because
     * Class.forName takes that form rather than source syntax such as TradeLite[].
     */
    static Class tradeLiteArrayClass;
    static Class vectorClass;
    static Class stringArrayClass;
    static Class clientPairArrayClass;

    /**
     * Stores the manager and reference used by every later call; nothing is sent here.
     */
    public RemoteTradeRequester_CallWrapperStub(Manager manager, RemoteReference remoteReference) throws Exception {
        super();
        this.manager = manager;
        this.remoteReference = remoteReference;
    }

    /**
     * Sends three Strings and passes null as the expected return type, so no result is read. The
     * response is only inspected so that an exception can be thrown again.
     */
    public void _oneway_updateAffirmationStatus(String tradeId, String status, String source) throws CallWrapperException {
        Object[] parameters = new Object[]{tradeId, status, source};
        // The manager's returned array replaces the original, so the Request carries the
        // transportable form rather than the caller's objects.
        parameters = this.manager.toTransportableParameters(parameters);
        // The Class array must match the remote method's parameters in order and length, here
        // three String entries for tradeId, status and source. Each call draws a new GUID, so
        // every request gets its own id.
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "_oneway_updateAffirmationStatus", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}, parameters);
        Object response = null;
        response = this.manager.send(request, null);
        if(response instanceof CallWrapperException) {
            // If the remote side wrapped a CallWrapperException inside another, the inner one is
            // thrown so the caller sees the original error. Otherwise the outer exception is
            // thrown as is.
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        }
    }

    /**
     * All five _secure_submitRequest overloads send the same remote method name. The remote side
     * can tell them apart only by the single entry in the signature array, here
     * CancellationRequest, so that entry must match the argument's declared type.
     */
    public TradeResult _secure_submitRequest(CancellationRequest cancellationRequest) throws CallWrapperException {
        Object[] parameters = new Object[]{cancellationRequest};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "_secure_submitRequest", new Class[]{cancellationRequestClass != null ? cancellationRequestClass : (cancellationRequestClass = classForName("com.db.fxplus.coreserver.trading.CancellationRequest"))}, parameters);
        Object response = null;
        // TradeResult is passed as the expected reply type. The cast below assumes a reply of that
        // type whenever it is not an exception.
        response = this.manager.send(request, tradeResultClass != null ? tradeResultClass : (tradeResultClass = classForName("com.db.fxplus.coreserver.trading.TradeResult")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeResult)response;
        }
    }

    /**
     * Same path as the cancellation overload, but the signature names ManualTradeRequest. It
     * shares tradeResultClass for the reply type.
     */
    public TradeResult _secure_submitRequest(ManualTradeRequest manualTradeRequest) throws CallWrapperException {
        Object[] parameters = new Object[]{manualTradeRequest};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "_secure_submitRequest", new Class[]{manualTradeRequestClass != null ? manualTradeRequestClass : (manualTradeRequestClass = classForName("com.db.fxplus.coreserver.trading.ManualTradeRequest"))}, parameters);
        Object response = null;
        response = this.manager.send(request, tradeResultClass != null ? tradeResultClass : (tradeResultClass = classForName("com.db.fxplus.coreserver.trading.TradeResult")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeResult)response;
        }
    }

    /**
     * Unlike the other object overloads, this one expects ModificationTradeResult, which is both
     * passed to send and used in the cast. Changing one without the other would cause a
     * ClassCastException on a successful call.
     */
    public ModificationTradeResult _secure_submitRequest(ModificationRequest modificationRequest) throws CallWrapperException {
        Object[] parameters = new Object[]{modificationRequest};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "_secure_submitRequest", new Class[]{modificationRequestClass != null ? modificationRequestClass : (modificationRequestClass = classForName("com.db.fxplus.coreserver.trading.ModificationRequest"))}, parameters);
        Object response = null;
        response = this.manager.send(request, modificationTradeResultClass != null ? modificationTradeResultClass : (modificationTradeResultClass = classForName("com.db.fxplus.coreserver.trading.ModificationTradeResult")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (ModificationTradeResult)response;
        }
    }

    /**
     * Java chooses among these overloads at compile time from the argument's declared type, so the
     * signature sent follows that choice and not the argument's runtime class.
     */
    public TradeResult _secure_submitRequest(TradeRequest tradeRequest) throws CallWrapperException {
        Object[] parameters = new Object[]{tradeRequest};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "_secure_submitRequest", new Class[]{tradeRequestClass != null ? tradeRequestClass : (tradeRequestClass = classForName("com.db.fxplus.coreserver.trading.TradeRequest"))}, parameters);
        Object response = null;
        response = this.manager.send(request, tradeResultClass != null ? tradeResultClass : (tradeResultClass = classForName("com.db.fxplus.coreserver.trading.TradeResult")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeResult)response;
        }
    }

    /**
     * For the raw byte overload, "[B" is both the parameter type and the reply type, so
     * byteArrayClass is resolved once and reused for both.
     */
    public byte[] _secure_submitRequest(byte[] data) throws CallWrapperException {
        Object[] parameters = new Object[]{data};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "_secure_submitRequest", new Class[]{byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))}, parameters);
        Object response = null;
        response = this.manager.send(request, byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (byte[])response;
        }
    }

    /**
     * Shared resolver for the cached Class fields. It wraps ClassNotFoundException in
     * NoClassDefFoundError, an unchecked Error, so the stub methods need not declare it. Because
     * arguments are evaluated before send is invoked, a missing class fails the call before
     * anything is sent.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Equality is decided by the reference ids, from which hashCode comes, which keeps equals
     * consistent with hashCode.
     */
    public boolean equals(Object other) {
        // Any argument that is not this stub type, null included, yields false without reading
        // either reference.
        return other instanceof RemoteTradeRequester_CallWrapperStub?((RemoteTradeRequester_CallWrapperStub)other).remoteReference.getId().equals(this.remoteReference.getId()):false;
    }

    /**
     * Sends user, filter and sort order and expects a TradeLite array. It also declares
     * EntityException, so a nested EntityException from the remote side is thrown as itself. A
     * nested CallWrapperException is tested first.
     */
    public TradeLite[] getBlotterTrades(String user, TradeFilter filter, TradeSortBy sortBy) throws CallWrapperException, EntityException {
        Object[] parameters = new Object[]{user, filter, sortBy};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getBlotterTrades", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), tradeFilterClass != null ? tradeFilterClass : (tradeFilterClass = classForName("com.db.fxplus.coreserver.trading.TradeFilter")), tradeSortByClass != null ? tradeSortByClass : (tradeSortByClass = classForName("com.db.fxplus.coreserver.trading.TradeSortBy"))}, parameters);
        Object response = null;
        // The reply type is the TradeLite array class, and the cast below relies on a normal
        // result having that type.
        response = this.manager.send(request, tradeLiteArrayClass != null ? tradeLiteArrayClass : (tradeLiteArrayClass = classForName("[Lcom.db.fxplus.entitylite.TradeLite;")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else if(nested instanceof EntityException) {
                throw (EntityException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeLite[])response;
        }
    }

    /**
     * Same as getBlotterTrades, with an extra onBehalfOf String placed second in both the argument
     * array and the signature array. The two String entries are matched to user and onBehalfOf by
     * position.
     */
    public TradeLite[] getBlotterTradesOnBehalf(String user, String onBehalfOf, TradeFilter filter, TradeSortBy sortBy) throws CallWrapperException, EntityException {
        Object[] parameters = new Object[]{user, onBehalfOf, filter, sortBy};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getBlotterTradesOnBehalf", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), tradeFilterClass != null ? tradeFilterClass : (tradeFilterClass = classForName("com.db.fxplus.coreserver.trading.TradeFilter")), tradeSortByClass != null ? tradeSortByClass : (tradeSortByClass = classForName("com.db.fxplus.coreserver.trading.TradeSortBy"))}, parameters);
        Object response = null;
        response = this.manager.send(request, tradeLiteArrayClass != null ? tradeLiteArrayClass : (tradeLiteArrayClass = classForName("[Lcom.db.fxplus.entitylite.TradeLite;")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else if(nested instanceof EntityException) {
                throw (EntityException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeLite[])response;
        }
    }

    /**
     * For a no-argument call, an empty parameter array and an empty signature array are still
     * sent, so the remote method is matched by name with zero parameters.
     */
    public ClientPair[] getClientList() throws EntityException, CallWrapperException {
        Object[] parameters = new Object[0];
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getClientList", new Class[0], parameters);
        Object response = null;
        // Expects a ClientPair array, named in bracket-L form like the TradeLite array above.
        response = this.manager.send(request, clientPairArrayClass != null ? clientPairArrayClass : (clientPairArrayClass = classForName("[Lcom.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            // EntityException is tested before CallWrapperException here, the reverse of the
            // blotter methods. Because the first matching test wins, the order matters only if one
            // type extends the other.
            if(nested instanceof EntityException) {
                throw (EntityException)nested;
            } else if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (ClientPair[])response;
        }
    }

    /**
     * Returns a raw Vector whose element types are not checked here, so callers cast the contents
     * themselves.
     */
    public Vector getClientsAllowToTradeProduct(String user, String product) throws EntityException, CallWrapperException {
        Object[] parameters = new Object[]{user, product};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getClientsAllowToTradeProduct", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}, parameters);
        Object response = null;
        response = this.manager.send(request, vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof EntityException) {
                throw (EntityException)nested;
            } else if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (Vector)response;
        }
    }

    /**
     * Looks up a trade by a single id String and expects TradeResult. Exceptions are unwrapped in
     * the same order as in getTrade.
     */
    public TradeResult getParentTrade(String tradeId) throws CallWrapperException, EntityException {
        Object[] parameters = new Object[]{tradeId};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getParentTrade", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}, parameters);
        Object response = null;
        response = this.manager.send(request, tradeResultClass != null ? tradeResultClass : (tradeResultClass = classForName("com.db.fxplus.coreserver.trading.TradeResult")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else if(nested instanceof EntityException) {
                throw (EntityException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeResult)response;
        }
    }

    /**
     * Its throws clause has no EntityException, so a nested exception of that type stays inside
     * the outer CallWrapperException.
     */
    public Vector getRiskSettlementSchedule() throws CallWrapperException {
        Object[] parameters = new Object[0];
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getRiskSettlementSchedule", new Class[0], parameters);
        Object response = null;
        response = this.manager.send(request, vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (Vector)response;
        }
    }

    /**
     * The String array is sent as one parameter whose signature entry is the String[] class, not
     * spread into separate String parameters.
     */
    public Vector getRoutings(String[] keys) throws CallWrapperException {
        Object[] parameters = new Object[]{keys};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getRoutings", new Class[]{stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;"))}, parameters);
        Object response = null;
        response = this.manager.send(request, vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (Vector)response;
        }
    }

    /**
     * Same shape as getParentTrade but targets the remote getTrade method; both share stringClass
     * and tradeResultClass.
     */
    public TradeResult getTrade(String tradeId) throws CallWrapperException, EntityException {
        Object[] parameters = new Object[]{tradeId};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getTrade", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}, parameters);
        Object response = null;
        response = this.manager.send(request, tradeResultClass != null ? tradeResultClass : (tradeResultClass = classForName("com.db.fxplus.coreserver.trading.TradeResult")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else if(nested instanceof EntityException) {
                throw (EntityException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (TradeResult)response;
        }
    }

    /**
     * Same as getRiskSettlementSchedule apart from the remote method name: no arguments, a Vector
     * reply and only CallWrapperException thrown.
     */
    public Vector getTradeRoutings() throws CallWrapperException {
        Object[] parameters = new Object[0];
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "getTradeRoutings", new Class[0], parameters);
        Object response = null;
        response = this.manager.send(request, vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (Vector)response;
        }
    }

    /**
     * Uses the same id that equals compares, so stubs that are equal always share a hash code.
     */
    public int hashCode() {
        return this.remoteReference.getId().hashCode();
    }

    /**
     * Sends the whole Vector as one parameter. Like the affirmation update, it passes null as the
     * reply type and returns nothing, so only an exception response has an effect.
     */
    public void updateRiskSettlementSchedule(Vector schedule) throws CallWrapperException {
        Object[] parameters = new Object[]{schedule};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "updateRiskSettlementSchedule", new Class[]{vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector"))}, parameters);
        Object response = null;
        response = this.manager.send(request, null);
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        }
    }

    /**
     * The Vector class serves as both the signature entry and the reply type. The Vector returned
     * is whatever the remote side sends back, not the argument.
     */
    public Vector updateRoutings(Vector routings) throws CallWrapperException {
        Object[] parameters = new Object[]{routings};
        parameters = this.manager.toTransportableParameters(parameters);
        Request request = new Request(this.remoteReference, this.manager.getGUIDFactory().create(), "updateRoutings", new Class[]{vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector"))}, parameters);
        Object response = null;
        response = this.manager.send(request, vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")));
        if(response instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException)response).getNestedException();
            if(nested instanceof CallWrapperException) {
                throw (CallWrapperException)nested;
            } else {
                throw (CallWrapperException)response;
            }
        } else {
            return (Vector)response;
        }
    }
}
