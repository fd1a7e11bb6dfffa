/*
 * Stand-in for the desktop host's signal bus. Receivers are plugged in; a broadcast signal is
 * handed to each public method named "channel" of each receiver whose one parameter accepts the
 * signal. A SwingThreadSignal is delivered on the Swing event thread (later, when broadcast from
 * another thread); a NonSwingThreadSignal broadcast from the event thread is queued for the bus
 * thread, otherwise it is delivered on the broadcasting thread, as is any other signal.
 */
package com.db.abrc.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class ReflectionBus {

    private static final Logger log = Logger.getLogger(ReflectionBus.class);

    private static final List receivers = new ArrayList();
    // receiver class -> its channel methods
    private static final Map channels = new HashMap();
    private static final LinkedList queue = new LinkedList();
    private static Thread busThread;

    private ReflectionBus() {
    }

    /**
     * Plugging a receiver that is already plugged changes nothing.
     */
    public static void plug(Object receiver) {
        synchronized (receivers) {
            if (indexOf(receiver) < 0) {
                receivers.add(receiver);
            }
        }
    }

    public static void unplug(Object receiver) {
        synchronized (receivers) {
            int index = indexOf(receiver);
            if (index >= 0) {
                receivers.remove(index);
            }
        }
    }

    public static void broadcast(final Object signal) {
        boolean swingThread = SwingUtilities.isEventDispatchThread();
        if (signal instanceof SwingThreadSignal && !swingThread) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    deliver(signal);
                }
            });
        } else if (signal instanceof NonSwingThreadSignal && swingThread) {
            enqueue(signal);
        } else {
            deliver(signal);
        }
    }

    // identity, not equals: receivers may override equals
    private static int indexOf(Object receiver) {
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i) == receiver) {
                return i;
            }
        }
        return -1;
    }

    private static void enqueue(Object signal) {
        synchronized (queue) {
            queue.addLast(signal);
            if (busThread == null) {
                busThread = new Thread(new Runnable() {
                    public void run() {
                        while (true) {
                            Object next;
                            synchronized (queue) {
                                while (queue.isEmpty()) {
                                    try {
                                        queue.wait();
                                    } catch (InterruptedException e) {
                                        return;
                                    }
                                }
                                next = queue.removeFirst();
                            }
                            deliver(next);
                        }
                    }
                }, "ReflectionBus");
                busThread.setDaemon(true);
                busThread.start();
            }
            queue.notifyAll();
        }
    }

    /**
     * Delivers to the receivers plugged when delivery starts; a failing receiver is logged and
     * the others still get the signal.
     */
    private static void deliver(Object signal) {
        Object[] targets;
        synchronized (receivers) {
            targets = receivers.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            Method[] methods = channelsOf(targets[i].getClass());
            for (int j = 0; j < methods.length; j++) {
                if (methods[j].getParameterTypes()[0].isInstance(signal)) {
                    try {
                        methods[j].invoke(targets[i], new Object[] {signal});
                    } catch (InvocationTargetException e) {
                        log.error("Receiver " + targets[i] + " failed on " + signal, e.getTargetException());
                    } catch (Exception e) {
                        log.error("Can't deliver " + signal + " to " + targets[i], e);
                    }
                }
            }
        }
    }

    private static Method[] channelsOf(Class type) {
        synchronized (channels) {
            Method[] found = (Method[]) channels.get(type);
            if (found == null) {
                List list = new ArrayList();
                Method[] all = type.getMethods();
                for (int i = 0; i < all.length; i++) {
                    if (all[i].getName().equals("channel") && all[i].getParameterTypes().length == 1) {
                        try {
                            // receivers of classes that are not public
                            all[i].setAccessible(true);
                        } catch (RuntimeException e) {
                            log.debug("Channel not made accessible: " + all[i]);
                        }
                        list.add(all[i]);
                    }
                }
                found = (Method[]) list.toArray(new Method[list.size()]);
                channels.put(type, found);
            }
            return found;
        }
    }
}
