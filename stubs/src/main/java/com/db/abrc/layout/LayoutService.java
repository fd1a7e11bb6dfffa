/*
 * Stand-in for the desktop host's layout store: screen properties saved under a layout id. They
 * are kept in memory and, when a file is configured, written to it on each save and read back
 * from it at configuration.
 *   <file>path</file>   optional
 */
package com.db.abrc.layout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class LayoutService implements Configurable {

    private Map screens = new HashMap();
    private File file;

    public void configure(Configuration configuration) throws ConfigurationException {
        String name = configuration.getChild("file").getValue(null);
        if (name == null) {
            return;
        }
        file = new File(name);
        if (file.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    screens = (Map) in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new ConfigurationException("Can't read layouts from " + file, e);
            }
        }
    }

    public synchronized void saveScreen(String layout, ScreenProperties screen) {
        screens.put(layout, screen);
        if (file != null) {
            try {
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
                try {
                    out.writeObject(screens);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Can't write layouts to " + file + ": " + e);
            }
        }
    }

    /**
     * @return the screen saved under the layout id; null when none was
     */
    public synchronized ScreenProperties getScreenProperties(String layout) {
        return (ScreenProperties) screens.get(layout);
    }
}
