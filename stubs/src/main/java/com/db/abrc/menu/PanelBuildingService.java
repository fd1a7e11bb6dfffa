/*
 * Stand-in for the desktop host's panel factory: builds the panels named in its configuration by
 * their public no-argument constructor; each property becomes a client property (a String) of the
 * new panel.
 *   <panel name="..." class="...">
 *     <property name="...">value</property>
 *   </panel>
 */
package com.db.abrc.menu;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class PanelBuildingService implements Configurable {

    // panel name -> its configuration
    private final Map panels = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] children = configuration.getChildren("panel");
        for (int i = 0; i < children.length; i++) {
            children[i].getAttribute("class");
            panels.put(children[i].getAttribute("name"), children[i]);
        }
    }

    public JPanel createPanel(String name) {
        Configuration panel = (Configuration) panels.get(name);
        if (panel == null) {
            throw new IllegalArgumentException("No panel configured as " + name);
        }
        JPanel created;
        try {
            created = (JPanel) Class.forName(panel.getAttribute("class")).getDeclaredConstructor().newInstance();
            Configuration[] properties = panel.getChildren("property");
            for (int i = 0; i < properties.length; i++) {
                created.putClientProperty(properties[i].getAttribute("name"), properties[i].getValue(""));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Can't build panel " + name + ": " + e, e);
        }
        return created;
    }
}
