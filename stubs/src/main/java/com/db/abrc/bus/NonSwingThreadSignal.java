/*
 * Stand-in for the desktop host's base of bus signals that are delivered off the Swing event
 * thread, so their receivers may block (see ReflectionBus).
 */
package com.db.abrc.bus;

public abstract class NonSwingThreadSignal {
}
