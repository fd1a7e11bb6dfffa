/*
 * Stand-in for the parent FX server a white-label (WLC) server signs in to, in the WLC server's
 * process. On the signed-in user's synch channel it binds, through the call wrapper,
 * "REMOTE_CLIENT" (the user's profile and client as the parent holds them, from this
 * configuration) and "REMOTE_COMMAND_RECEIVER" (the "CommandExecutor", an
 * InProcessCommandExecutor, whose handlers play the parent's command handling).
 *
 * Configuration:
 *   <userSynchChannel>/tplus/servers/dbag/user/wlcuser/sync</userSynchChannel>
 *   <user id="wlcuser" firstName="White" lastName="Label"/>
 *   <client id="WLC1" fullName="White Label One" baseCcy="EUR" legalEntity="DBAG"
 *           spotPriceChannel="..." fwdPriceChannel="...">
 *     <permission operation="FX.CAN_TRADE"/>                                      any number
 *     <productPermission ccyPair="EURUSD" product="SPOT" nearTenor="SPOT" farTenor="SPOT"
 *                        trade="true" rfs="true" stream="true"/>                   any number
 *   </client>
 */
package com.db.tradingplus.server.services.parent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientPair;
import com.db.fxit.fxplusimpl.entity.DefaultGuiClient;
import com.db.fxit.fxplusimpl.entity.DefaultGuiUser;
import com.db.fxit.fxplusimpl.entity.MutableDefaultClient;
import com.db.fxit.fxplusimpl.permissioning.DefaultPermission;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermission;
import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermissionKey;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.ClientScreenMapping;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.guiserver.RemoteClient;
import com.db.fxplus.permissioning.Permission;
import com.db.fxplus.permissioning.ProductPermission;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;

public class InProcessParentServer implements RemoteClient, Configurable, Startable {

    private String channel;
    private String userId;
    private MutableDefaultClient client;
    private DefaultGuiUser user;
    private Manager manager;

    public void configure(Configuration configuration) throws ConfigurationException {
        channel = configuration.getChild("userSynchChannel").getValue();
        Configuration u = configuration.getChild("user");
        Configuration c = configuration.getChild("client");
        userId = u.getAttribute("id");
        String clientId = c.getAttribute("id");
        String legalEntity = c.getAttribute("legalEntity");

        Configuration[] children = c.getChildren("permission");
        Permission[] permissions = new Permission[children.length];
        List gui = new ArrayList();
        for (int i = 0; i < children.length; i++) {
            permissions[i] = DefaultPermission.createPermission(children[i].getAttribute("operation"));
            gui.add(permissions[i]);
        }
        children = c.getChildren("productPermission");
        Hashtable productPermissions = new Hashtable();
        for (int i = 0; i < children.length; i++) {
            ProductPermission permission = DefaultProductPermission.createDefaultProductPermission(
                DefaultProductPermissionKey.create(children[i].getAttribute("ccyPair"), children[i].getAttribute("product")),
                children[i].getAttribute("nearTenor"), children[i].getAttribute("farTenor"),
                children[i].getAttributeAsBoolean("trade"), children[i].getAttributeAsBoolean("rfs"),
                children[i].getAttributeAsBoolean("stream"));
            productPermissions.put(permission.getKey(), permission);
        }

        client = new MutableDefaultClient(clientId, "WLC", c.getAttribute("fullName"), clientId, null, null, null,
            null, null, null, null, null, 'C', c.getAttribute("baseCcy"), true, true, null, false, null, null,
            30000L, 60000L, 3000L, 3000L, 0.0, 0.0, null, false, 'N', 'N', 'N', null, false, new ClientPair[0],
            null, null, null, 0, false, null);
        client.setPermissions(permissions);
        client.setProductPermissions(productPermissions);
        client.setLegalEntity(legalEntity);

        user = new DefaultGuiUser(userId, u.getAttribute("firstName"), u.getAttribute("lastName"), null, null, null,
            1000000L, 'N', "en", false, true);
        Hashtable clients = new Hashtable();
        clients.put(clientId, new DefaultGuiClient(clientId, c.getAttribute("fullName"), c.getAttribute("baseCcy"),
            c.getAttribute("spotPriceChannel"), c.getAttribute("fwdPriceChannel"), productPermissions,
            java.util.Collections.enumeration(gui), false, new ClientScreenMapping[0], "WLC", new ClientPair[0],
            new String[] {legalEntity}, legalEntity));
        user.assignClientHashtable(clients, clientId);
    }

    public void start() {
        manager = new DefaultManager(new DefaultGUIDFactory("parent", userId), null, null, channel, 0);
        manager.bind(new RemoteReference(REMOTE_CLIENT_NAME), this);
        manager.bind(new RemoteReference("REMOTE_COMMAND_RECEIVER"), Registry.getInstance().lookup("CommandExecutor"));
    }

    public void stop() {
        manager.shutdown();
    }

    public GuiUser getUserProfile() {
        return user;
    }

    public Client getClient() {
        return client;
    }
}
