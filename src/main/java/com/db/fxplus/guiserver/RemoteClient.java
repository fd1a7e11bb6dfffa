package com.db.fxplus.guiserver;

import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.GuiUser;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

/**
 * This interface defines the methods which an application must implement on the server in order to return 
 * the profile for the user.
 */
public interface RemoteClient extends CallWrapperRemote {
	
	/**
	 * The name used to identify the remote client.
	 */
	public static final String REMOTE_CLIENT_NAME = "REMOTE_CLIENT";
	
	/**
	 * Retrieve the User Profile back to the client.
	 * 
	 * @throws CallWrapperException
	 * @return User Profile
	 */
	GuiUser getUserProfile() throws CallWrapperException;
	
	/**
	 * Retrieve the Client identification back to the client.
	 * 
	 * @throws CallWrapperException
	 * @return Client
	 */
	Client getClient() throws CallWrapperException;
}
