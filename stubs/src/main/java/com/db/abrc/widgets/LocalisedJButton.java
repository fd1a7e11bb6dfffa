/*
 * Stand-in for the desktop host's localised button: text and tool tip are the localised texts of
 * keys, from the SkinningService registered under the name set; keys and name may be set in any
 * order. Until both are set the keys themselves are shown.
 */
package com.db.abrc.widgets;

import com.db.abrc.localisation.SkinningService;

import javax.swing.JButton;

public class LocalisedJButton extends JButton implements Skinnable {

    private String skinningServiceName;
    private String textKey;
    private String toolTipTextKey;

    public void setSkinningService(String skinningServiceName) {
        this.skinningServiceName = skinningServiceName;
        if (textKey != null) {
            setText(SkinningService.localise(skinningServiceName, textKey));
        }
        if (toolTipTextKey != null) {
            setToolTipText(SkinningService.localise(skinningServiceName, toolTipTextKey));
        }
    }

    public void setTextKey(String key) {
        textKey = key;
        setText(SkinningService.localise(skinningServiceName, key));
    }

    public void setToolTipTextKey(String key) {
        toolTipTextKey = key;
        setToolTipText(SkinningService.localise(skinningServiceName, key));
    }
}
