package com.db.abfx.cash;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.avalon.framework.container.ContainerUtil;

import com.db.tradingplus.common.system.Registry;

/**
 * Starts a program from its component configuration (server.xml, client.xml, or a file named on
 * the command line). Each child of the root names a component by its name and class attributes
 * and holds its configuration. Components are created, registered in the Registry under their
 * names, configured and started in file order; a component marked start="false" is registered
 * and configured but left for another component (a BootGuard) to start. stop() stops the started
 * ones in reverse order.
 */
public class Main {

    private final List started = new ArrayList();

    public static Configuration load(String name) throws Exception {
        DefaultConfigurationBuilder builder = new DefaultConfigurationBuilder();
        File file = new File(name);
        if (file.exists()) {
            return builder.buildFromFile(file);
        }
        InputStream in = Main.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalArgumentException("No configuration " + name);
        }
        try {
            return builder.build(in);
        } finally {
            in.close();
        }
    }

    public void start(Configuration configuration) throws Exception {
        Configuration[] children = configuration.getChildren();
        List created = new ArrayList();
        for (int i = 0; i < children.length; i++) {
            String name = children[i].getAttribute("name");
            Object component = Class.forName(children[i].getAttribute("class")).newInstance();
            Registry.getInstance().register(name, component);
            created.add(component);
        }
        for (int i = 0; i < children.length; i++) {
            Object component = created.get(i);
            ContainerUtil.configure(component, children[i]);
            if (children[i].getAttributeAsBoolean("start", true)) {
                ContainerUtil.start(component);
                synchronized (this) {
                    started.add(children[i].getAttribute("name"));
                    started.add(component);
                }
                System.out.println("started " + children[i].getAttribute("name"));
            }
        }
    }

    public synchronized void stop() {
        while (!started.isEmpty()) {
            Object component = started.remove(started.size() - 1);
            Object name = started.remove(started.size() - 1);
            try {
                ContainerUtil.stop(component);
                System.out.println("stopped " + name);
            } catch (Exception e) {
                System.out.println("stopping " + name + " failed: " + e);
            }
        }
    }

    /**
     * java com.db.abfx.cash.Main [configuration]: runs until end of input or Ctrl-C; a failed start
     * ends with status 1.
     */
    public static void main(String[] args) throws Exception {
        final Main main = new Main();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                main.stop();
            }
        });
        try {
            main.start(load(args.length > 0 ? args[0] : "server.xml"));
        } catch (Exception e) {
            main.stop();
            // Threads that components leave behind would keep the process alive, and under
            // mvn exec:java the error would wait for them: it is shown here and the process ends.
            e.printStackTrace();
            System.exit(1);
        }
        while (System.in.read() != -1) {
        }
        main.stop();
        System.exit(0);
    }
}
