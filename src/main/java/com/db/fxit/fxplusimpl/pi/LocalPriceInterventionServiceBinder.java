package com.db.fxit.fxplusimpl.pi;

import com.db.fxplus.context.Context;
import com.db.fxplus.pi.PriceInterventionService;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.ThreadPool;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Binds the context's local price intervention service as "PriceInterventionService" on the
 * server's management channel of the configured &lt;realm&gt;, so that price makers can register
 * for price requests and pick them up, and each &lt;bind name="..." component="..."/&gt; component
 * under its name (the rate manager as "RateRequester"). Calls time out after &lt;timeout&gt; seconds.
 */
public class LocalPriceInterventionServiceBinder implements Configurable, Startable {

    private String realm;
    private long timeout;
    private String[] names;
    private String[] components;
    private DefaultManager manager;

    public void configure(Configuration config) throws ConfigurationException {
        realm = config.getChild("realm").getValue();
        timeout = config.getChild("timeout").getValueAsLong();
        Configuration[] binds = config.getChildren("bind");
        names = new String[binds.length];
        components = new String[binds.length];
        for (int i = 0; i < binds.length; i++) {
            names[i] = binds[i].getAttribute("name");
            components[i] = binds[i].getAttribute("component");
        }
    }

    public void start() {
        Context context = (Context) Registry.getInstance().lookup("Context");
        manager = new DefaultManager(context.getGUIDFactory(), (ThreadPool) Registry.getInstance().lookup("DefaultThreadPool"),
                new DefaultChannelFactory(realm), ChannelNameFactory.createManagementChannel(context.getId()), timeout * 1000);
        manager.bind(new RemoteReference(PriceInterventionService.PRICE_INTERVENTION_SERVICE_BIND_NAME),
                context.getLocalPriceInterventionService());
        for (int i = 0; i < names.length; i++) {
            manager.bind(new RemoteReference(names[i]), Registry.getInstance().lookup(components[i]));
        }
    }

    public void stop() {
        manager.shutdown();
    }
}
