/*
 * Stand-in for the desktop host's messaging session service: names the user the session runs
 * for.
 *   <username>name</username>   default: the user.name system property
 */
package com.db.abrc.comms;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

public class NirvanaService implements Configurable {

    private String userName;

    public void configure(Configuration configuration) {
        userName = configuration.getChild("username").getValue(System.getProperty("user.name"));
    }

    public String getUserName() {
        return userName;
    }
}
