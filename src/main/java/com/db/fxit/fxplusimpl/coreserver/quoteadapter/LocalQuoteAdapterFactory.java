package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.fxplus.context.Context;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Makes the server's local quote adapters, which need the "Context" when they are made: each
 * &lt;adapter name=".." class=".."&gt; child gives the Registry name and the adapter class (with a
 * constructor taking the Context) and holds the adapter's configuration. The adapters are started
 * by the rate manager that looks them up.
 */
public class LocalQuoteAdapterFactory implements Configurable {

    public void configure(Configuration config) throws ConfigurationException {
        Context context = (Context) Registry.getInstance().lookup("Context");
        Configuration[] adapters = config.getChildren("adapter");
        for (int i = 0; i < adapters.length; i++) {
            DefaultLocalQuoteAdapter adapter;
            try {
                adapter = (DefaultLocalQuoteAdapter) Class.forName(adapters[i].getAttribute("class"))
                        .getConstructor(new Class[] {Context.class}).newInstance(new Object[] {context});
            } catch (Exception e) {
                throw new ConfigurationException("Cannot make the local quote adapter " + adapters[i].getAttribute("name"), e);
            }
            adapter.configure(adapters[i]);
            Registry.getInstance().register(adapters[i].getAttribute("name"), adapter);
        }
    }
}
