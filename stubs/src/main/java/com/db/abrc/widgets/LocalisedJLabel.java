/*
 * Stand-in for the desktop host's localised label: shows the localised text of a key, from the
 * SkinningService registered under the name set; key and name may be set in either order. Until
 * both are set the key itself is shown.
 */
package com.db.abrc.widgets;

import com.db.abrc.localisation.SkinningService;

import javax.swing.JLabel;

public class LocalisedJLabel extends JLabel implements Skinnable {

    private String skinningServiceName;
    private String key;

    public void setSkinningService(String skinningServiceName) {
        this.skinningServiceName = skinningServiceName;
        if (key != null) {
            setText(SkinningService.localise(skinningServiceName, key));
        }
    }

    public void setLocalisedKey(String key) {
        this.key = key;
        setText(SkinningService.localise(skinningServiceName, key));
    }
}
