/*
 * Listener told when a stream is removed, with disconnect flag and module instance.
 */
package com.db.fxplus.coreserver.event;

public interface StreamManagerListener {

	public void streamRemoved(String streamId, boolean haveDisconnectSignal,
			String moduleInstance);

}
