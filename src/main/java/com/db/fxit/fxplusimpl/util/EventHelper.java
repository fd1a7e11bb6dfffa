package com.db.fxit.fxplusimpl.util;

import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * A helper class to fire events to registered event listeners.
 * 
 */
public abstract class EventHelper
{
    /**
     * List of registered listeners.
     */
    private Vector      listeners;

    /**
     * Snapshot of the registered listeners which is used to iterate through the listeners when firing an event.
     */
    private Vector      snapshot;

    /**
     * Flag to indicate whether the set of registered listeners has changed since the last firing of the firing of an
     * event. When so the vector containing the most up to date set of listeners is cloned by the firing thread to
     * update the snapshot.
     */
    private boolean     dirty;

    /**
     * Protects the listeners and dirty fields.
     */
    private Object lock = new Object();

    /**
     * 
     * Creates a new EventHelper.
     * 
     */
    public EventHelper()
    {
        // Starting dirty makes the first fireEvent build the snapshot, since it begins as null.
        listeners = new Vector();
        snapshot = null;
        dirty = true;
    }

    /**
     * 
     * Fires an event to all registered listeners.
     * 
     * @param event
     *            The event to be fired.
     * @param eventType
     *            The type of the event.
     */
    public void fireEvent(Object event, int eventType)
    {

        // Obtain up to date snapshot of the listeners.
        synchronized (lock)
        {
            // Copy-on-write: the list is cloned only after a change, and listeners run outside the
            // lock. A listener may add or remove listeners while an event is firing; that change
            // applies from the next fireEvent.
            if (dirty)
            {
                // Clone list of listeners.
                snapshot = (Vector) listeners.clone();
            }
            dirty = false;
        }

        // Fire event to all listeners.
        Enumeration listenerList = snapshot.elements();
        while (listenerList.hasMoreElements())
        {
            // Each listener is isolated, so one that throws is logged and the rest are still
            // notified.
            fireEvent(listenerList.nextElement(), event, eventType);
        }
    }

    /**
     * 
     * Fires an event to a single listener.
     * 
     * @param listener
     * @param event
     * @param eventType
     */
    public void fireEvent(Object listener, Object event, int eventType)
    {
        Date time = Profiler.getInstance().startTimer();
        try
        {
            processEvent(listener, event, eventType);
        }
        catch (Throwable t)
        {
            try
            {
                logException(t);
            }
            catch (Throwable t2)
            {
                // If logging fails as well, the stack trace is printed so nothing escapes to the
                // firing loop.
                t2.printStackTrace();
            }
        }
        finally
        {
            // The timer is stopped in finally, so failing events are timed too.
            Profiler.getInstance().stopTimer("Events", "Process event", time);
        }
    }

    /**
     * 
     * Adds a new listener to this helper. If the given listener has already been added to the helper this method does
     * nothing.
     * 
     * @param listener
     *            The listener to be added
     * @return true if the listener was added, false if the listener already exists
     */
    public boolean addListener(Object listener)
    {
        synchronized (lock)
        {
            // Add provided listener if it is not in the vector yet.
            boolean isAdded = !listeners.contains(listener);

            if (isAdded)
            {
                listeners.addElement(listener);
            }

            // This is set even when nothing was added, which only costs an extra clone on the next
            // fire.
            dirty = true;
            return isAdded;
        }
    }

    /**
     * 
     * Removes a listener from this helper.
     * 
     * @param listener
     *            The listener to be removed
     * @return true if the listener was removed, false if the listener does not exist
     */
    public boolean removeListener(Object listener)
    {
        synchronized (lock)
        {
            boolean isRemoved = listeners.removeElement(listener);
            dirty = true;
            return isRemoved;
        }
    }

    /**
     * 
     * This method should be implemented by subclasses to process the given event. Implementations of this method should
     * update their caching and prepare internal data structures for the given event.
     * 
     * @param listener
     * @param event
     * @param eventType
     */
    public abstract void processEvent(Object listener, Object event, int eventType);

    /**
     * 
     * Logs any exceptions that occurred while processing the event.
     * 
     * @param t
     *            The exception to process.
     */
    public void logException(Throwable t)
    {
        t.printStackTrace();
    }

}
