/*
 * Stand-in for the desktop host's base of bus signals that are delivered on the Swing event
 * thread (see ReflectionBus).
 */
package com.db.abrc.bus;

public abstract class SwingThreadSignal {
}
