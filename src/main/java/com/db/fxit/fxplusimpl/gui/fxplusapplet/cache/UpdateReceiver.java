package com.db.fxit.fxplusimpl.gui.fxplusapplet.cache;

import java.util.EventListener;

/**
 * A listener interface used to receive update notifications.
 */

public interface UpdateReceiver extends EventListener
{
	public void receiveUpdate(Object o);
}
