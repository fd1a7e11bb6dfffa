/*
 * Stand-in for the messaging realm client's event listener: called with each event of a channel
 * that passes the subscription's selector.
 */
package com.zalvavio.nirvana.client;

public interface nEventListener {

    public void go(nConsumeEvent event);
}
