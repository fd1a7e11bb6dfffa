/*
 * Stand-in for the trading platform's ConnectionPool: an Avalon component that lends JDBC
 * connections (H2, in Oracle mode, in memory or in a file) and takes them back. Given back, a
 * connection is rolled back if it was left in a transaction and kept for the next borrower. At
 * start it runs the configured SQL scripts, in order, on one of its connections.
 *
 * Configuration:
 *   <url>jdbc:h2:mem:fx;MODE=Oracle</url>   JDBC URL (an in-memory database lives while the
 *                                            pool holds a connection to it, i.e. until stop)
 *   <user>sa</user> <password/>              optional, default sa and empty
 *   <maxConnections>10</maxConnections>      optional, connections lent at most at one time
 *   <timeout>30000</timeout>                 optional, ms to wait for a free connection
 *   <script>db/schema.sql</script>           zero or more: a file, else a class path resource
 */
package com.db.tradingplus.server.jdbc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

public class ConnectionPool implements Configurable, Startable {

    private static final Logger log = Logger.getLogger(ConnectionPool.class);

    private String url;
    private String user;
    private String password;
    private int maxConnections;
    private long timeout;
    private String[] scripts;

    /** Physical connections not lent at present. */
    private final LinkedList idle = new LinkedList();
    private int lent;
    private boolean stopped;

    public void configure(Configuration configuration) throws ConfigurationException {
        url = configuration.getChild("url").getValue();
        user = configuration.getChild("user").getValue("sa");
        password = configuration.getChild("password").getValue("");
        maxConnections = configuration.getChild("maxConnections").getValueAsInteger(10);
        timeout = configuration.getChild("timeout").getValueAsLong(30000);
        Configuration[] children = configuration.getChildren("script");
        scripts = new String[children.length];
        for (int i = 0; i < children.length; i++) {
            scripts[i] = children[i].getValue().trim();
        }
    }

    public void start() throws Exception {
        synchronized (this) {
            stopped = false;
        }
        if (scripts.length == 0) {
            return;
        }
        Connection connection = getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                for (int i = 0; i < scripts.length; i++) {
                    File file = new File(scripts[i]);
                    String source = file.exists() ? file.getAbsolutePath() : "classpath:" + scripts[i];
                    log.info("Running " + source + " on " + url);
                    statement.execute("RUNSCRIPT FROM '" + source.replaceAll("'", "''") + "'");
                }
            } finally {
                statement.close();
            }
        } finally {
            connection.close();
        }
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            while (!idle.isEmpty()) {
                closeQuietly((Connection) idle.removeFirst());
            }
            notifyAll();
        }
    }

    /**
     * Lends a connection, waiting up to the configured timeout while all are lent.
     */
    public CachedConnection getConnection() throws SQLException {
        Connection physical = null;
        synchronized (this) {
            long end = System.currentTimeMillis() + timeout;
            while (!stopped && lent >= maxConnections) {
                long wait = end - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new SQLException("No free connection to " + url + " within " + timeout + " ms");
                }
                try {
                    wait(wait);
                } catch (InterruptedException e) {
                    throw new SQLException("Interrupted waiting for a connection to " + url);
                }
            }
            if (stopped) {
                throw new SQLException("Connection pool for " + url + " is stopped");
            }
            lent++;
            if (!idle.isEmpty()) {
                physical = (Connection) idle.removeFirst();
            }
        }
        try {
            if (physical == null) {
                physical = DriverManager.getConnection(url, user, password);
            }
        } catch (SQLException e) {
            giveBack(null);
            throw e;
        }
        return (CachedConnection) Proxy.newProxyInstance(CachedConnection.class.getClassLoader(),
                new Class[] {CachedConnection.class}, new Lent(physical));
    }

    /**
     * Takes a physical connection back (null when it is lost) and wakes a waiting borrower.
     */
    private synchronized void giveBack(Connection physical) {
        lent--;
        if (physical != null) {
            if (stopped) {
                closeQuietly(physical);
            } else {
                idle.addLast(physical);
            }
        }
        notifyAll();
    }

    private static void closeQuietly(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            log.warn("Cannot close connection", e);
        }
    }

    /**
     * One loan of a physical connection: close gives it back once, the release methods close
     * the statement, everything else goes to the physical connection while the loan lasts.
     */
    private class Lent implements InvocationHandler {

        private Connection physical;

        Lent(Connection physical) {
            this.physical = physical;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (name.equals("close")) {
                close();
                return null;
            }
            if (name.equals("isClosed") && physical == null) {
                return Boolean.TRUE;
            }
            if (name.equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            if (name.equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            if (name.equals("toString")) {
                return "CachedConnection[" + physical + "]";
            }
            if (physical == null) {
                throw new SQLException("Connection has been given back to the pool");
            }
            if (name.equals("releasePreparedStatement") || name.equals("releaseCallableStatement")) {
                ((Statement) args[0]).close();
                return null;
            }
            try {
                return method.invoke(physical, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }

        private void close() {
            Connection connection;
            synchronized (this) {
                connection = physical;
                physical = null;
            }
            if (connection == null) {
                return;
            }
            try {
                if (!connection.getAutoCommit()) {
                    connection.rollback();
                    connection.setAutoCommit(true);
                }
            } catch (SQLException e) {
                log.warn("Dropping connection that cannot be reset", e);
                closeQuietly(connection);
                connection = null;
            }
            giveBack(connection);
        }
    }
}
