/*
 * Stand-in for the trading platform's call wrapper DefaultManager. Managers created on the same
 * channel name in this process reach each other's bound objects directly: a call is dispatched by
 * method name and parameter types to the bound object, in the caller's thread, or for a method
 * named _oneway_... on the bound manager's thread pool without waiting. The channel factory and
 * timeout are kept for the remote case, which this stand-in does not serve.
 */
package com.db.tradingplus.common.comms.callwrapper;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.common.util.uid.GUIDFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultManager implements Manager {

    private static final Log log = LogFactory.getLog(DefaultManager.class);

    /**
     * channel name -> (reference id -> Binding), shared by all managers of the process.
     */
    private static final Map channels = new HashMap();

    /**
     * The manager serving the call running on this thread, and the caller's user id.
     */
    private static final ThreadLocal currentManager = new ThreadLocal();
    private static final ThreadLocal currentUserId = new ThreadLocal();

    private GUIDFactory guidFactory;
    private ThreadPool threadPool;
    private com.db.tradingplus.common.comms.nirvana.ChannelFactory channelFactory;
    private String channel;
    private long timeout;
    private String userId;
    private boolean running = true;

    public DefaultManager(GUIDFactory guidFactory, ThreadPool threadPool,
            com.db.tradingplus.common.comms.nirvana.ChannelFactory channelFactory, String channel, long timeout) {
        this.guidFactory = guidFactory;
        this.threadPool = threadPool;
        this.channelFactory = channelFactory;
        this.channel = channel;
        this.timeout = timeout;
        UserAuthenticator authenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
        this.userId = authenticator != null ? authenticator.getUserId() : null;
    }

    /**
     * The manager serving the call that runs on this thread; null outside a call.
     */
    public static Manager getManager() {
        return (Manager) currentManager.get();
    }

    public Object lookup(RemoteReference reference, Class remoteInterface) {
        return lookup(reference, remoteInterface, true);
    }

    public Object lookup(RemoteReference reference, Class remoteInterface, boolean verify) {
        checkRunning();
        if (verify && findBinding(reference) == null) {
            return null;
        }
        try {
            Class stubClass = Class.forName(remoteInterface.getName() + "_CallWrapperStub", true, remoteInterface.getClassLoader());
            Constructor constructor = stubClass.getConstructor(new Class[] { Manager.class, RemoteReference.class });
            return constructor.newInstance(new Object[] { this, reference });
        } catch (InvocationTargetException e) {
            throw new CallWrapperException("Cannot create stub of " + remoteInterface.getName(), e.getTargetException());
        } catch (Exception e) {
            throw new CallWrapperException("Cannot create stub of " + remoteInterface.getName(), e);
        }
    }

    public void bind(RemoteReference reference, Object object) {
        checkRunning();
        synchronized (channels) {
            Map bound = (Map) channels.get(channel);
            if (bound == null) {
                bound = new HashMap();
                channels.put(channel, bound);
            }
            bound.put(reference.getId(), new Binding(this, object));
        }
        log.info("Bound " + reference + " on channel " + channel);
    }

    public Object send(Request request, Class resultClass) {
        if (!running) {
            return new CallWrapperException("Call wrapper manager on channel " + channel + " is shut down");
        }
        request.userId = userId;
        final Binding binding = findBinding(request.getRemoteReference());
        if (binding == null) {
            return new CallWrapperException("Nothing bound as " + request.getRemoteReference() + " on channel " + channel);
        }
        final Method method;
        try {
            method = binding.object.getClass().getMethod(request.getMethodName(), request.getParameterTypes());
            // The bound class itself need not be public.
            method.setAccessible(true);
        } catch (Exception e) {
            return new CallWrapperException(e);
        }
        if (request.getMethodName().startsWith("_oneway_") && binding.manager.threadPool != null) {
            final Request oneWay = request;
            binding.manager.threadPool.invoke(new Runnable() {
                public void run() {
                    Object result = binding.manager.dispatch(binding.object, method, oneWay);
                    if (result instanceof CallWrapperException) {
                        log.warn("One-way call " + oneWay + " failed", (CallWrapperException) result);
                    }
                }
            });
            return null;
        }
        Object result = binding.manager.dispatch(binding.object, method, request);
        if (result != null && resultClass != null && !resultClass.isPrimitive() && !(result instanceof CallWrapperException)
                && !resultClass.isInstance(result)) {
            return new CallWrapperException("Result of " + request + " is a " + result.getClass().getName() + ", not a " + resultClass.getName());
        }
        return result;
    }

    /**
     * Runs the call with this manager and the caller's user as the current ones of the thread.
     */
    private Object dispatch(Object object, Method method, Request request) {
        Object previousManager = currentManager.get();
        Object previousUserId = currentUserId.get();
        currentManager.set(this);
        currentUserId.set(request.userId);
        try {
            return method.invoke(object, request.getParameters());
        } catch (InvocationTargetException e) {
            return new CallWrapperException(e.getTargetException());
        } catch (Exception e) {
            return new CallWrapperException(e);
        } finally {
            currentManager.set(previousManager);
            currentUserId.set(previousUserId);
        }
    }

    /**
     * In one process the parameters travel as they are.
     */
    public Object[] toTransportableParameters(Object[] parameters) {
        Object[] result = new Object[parameters.length];
        System.arraycopy(parameters, 0, result, 0, parameters.length);
        return result;
    }

    public GUIDFactory getGUIDFactory() {
        return guidFactory;
    }

    /**
     * "USER_ID" is the caller's user while this manager serves a call on the thread, otherwise
     * this manager's own user (the signed-in user when it was created).
     */
    public Object getProperty(String name) {
        if ("USER_ID".equals(name)) {
            return currentManager.get() == this ? currentUserId.get() : userId;
        }
        return null;
    }

    /**
     * Unbinds every object this manager bound.
     */
    public void shutdown() {
        synchronized (channels) {
            Map bound = (Map) channels.get(channel);
            for (Iterator i = bound == null ? null : bound.values().iterator(); i != null && i.hasNext();) {
                if (((Binding) i.next()).manager == this) {
                    i.remove();
                }
            }
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void checkRunning() {
        if (!running) {
            throw new CallWrapperException("Call wrapper manager on channel " + channel + " is shut down");
        }
    }

    private Binding findBinding(RemoteReference reference) {
        synchronized (channels) {
            Map bound = (Map) channels.get(channel);
            return bound == null ? null : (Binding) bound.get(reference.getId());
        }
    }

    private static class Binding {
        final DefaultManager manager;
        final Object object;

        Binding(DefaultManager manager, Object object) {
            this.manager = manager;
            this.object = object;
        }
    }
}
