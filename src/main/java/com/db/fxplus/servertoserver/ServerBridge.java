package com.db.fxplus.servertoserver;

import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.GuiUser;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;

/**
 * Only the no-argument getUserProfile declares CallWrapperException; the boolean overload declares
 * no checked exception.
 */
public interface ServerBridge {

	/** Returns the GuiUser Profile for the connected WLCUser. Connect to remote
	 * server if necessary.
	 * @throws CallWrapperException
	 */
	public GuiUser getUserProfile() throws com.db.tradingplus.common.comms.callwrapper.CallWrapperException;

	/** Returns the GuiUser Profile for the connected WLCUser.
	 */
	public GuiUser getUserProfile(boolean noRefresh);

	public String getParentServerId();

	/**
	 * Declares both CallWrapperException and EntityException, so callers must handle both.
	 */
	public void resyncWLCProfile(String wlcUserId)
		throws CallWrapperException, EntityException;

	/**
	 * Returns the user's client.
	 */
	public Client getClient();
}
