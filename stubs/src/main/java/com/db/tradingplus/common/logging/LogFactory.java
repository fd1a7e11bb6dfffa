/*
 * Stand-in for the trading platform's log factory: hands out a Log backed by the log4j 1.2 logger
 * of the same name (a class gives its full name). log4j's own configuration decides levels and
 * appenders.
 */
package com.db.tradingplus.common.logging;

import org.apache.log4j.Logger;

public final class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class clazz) {
        return new Log(Logger.getLogger(clazz));
    }

    public static Log getLog(String name) {
        return new Log(Logger.getLogger(name));
    }
}
