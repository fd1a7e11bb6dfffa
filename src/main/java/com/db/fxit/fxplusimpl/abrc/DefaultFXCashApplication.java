package com.db.fxit.fxplusimpl.abrc;

import com.db.fxit.fxplusimpl.entity.DefaultGuiClient;
import com.db.fxit.fxplusimpl.entity.DefaultGuiUser;
import com.db.fxplus.entity.GuiUser;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * The fxcash application of the client. Its GUI user is the user the "UserAuthenticator" signed
 * in, for that user's client, with the details the configuration gives:
 *   <windowmanager>registry name of the DesktopManager</windowmanager>
 *   <user firstName=".." lastName=".." internal="true|false" language=".."/>
 *   <client name=".." type=".." baseCcy="..">
 *     <permission>operation key, e.g. FX.MARKETPLACE_CAN_VIEW_ALL_ORDERS</permission>   any number
 *   </client>
 */
public class DefaultFXCashApplication extends FXCashApplication {

	private GuiUser guiUser;

	public void configure(Configuration configuration) throws ConfigurationException {
		super.configure(configuration);
		UserAuthenticator authenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
		if (authenticator == null) {
			throw new ConfigurationException("No UserAuthenticator to name the user");
		}
		String clientId = authenticator.getClientId();
		Configuration client = configuration.getChild("client");
		Configuration[] permissionNames = client.getChildren("permission");
		Vector permissions = new Vector();
		for (int i = 0; i < permissionNames.length; i++) {
			permissions.addElement(permissionNames[i].getValue());
		}
		Hashtable clients = new Hashtable();
		clients.put(clientId, new DefaultGuiClient(clientId, client.getAttribute("name", clientId),
				client.getAttribute("baseCcy", "USD"), null, null, new Hashtable(), permissions.elements(), false, null,
				client.getAttribute("type", null), null, null, null));

		Configuration user = configuration.getChild("user");
		DefaultGuiUser defaultGuiUser = new DefaultGuiUser(authenticator.getUserId(), user.getAttribute("firstName", ""),
				user.getAttribute("lastName", ""), "", "", "", 0, 'N', user.getAttribute("language", "en"),
				user.getAttributeAsBoolean("internal", false), false);
		defaultGuiUser.assignClientHashtable(clients, clientId);
		guiUser = defaultGuiUser;
	}

	public GuiUser getGuiUser() {
		return guiUser;
	}
}
