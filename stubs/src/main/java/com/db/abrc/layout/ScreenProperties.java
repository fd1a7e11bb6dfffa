/*
 * Stand-in for the desktop host's screen properties: the saved values of one screen (its type and
 * product) as a MultiValueMap.
 */
package com.db.abrc.layout;

import java.io.Serializable;

public class ScreenProperties implements Serializable {

    private final String screen;
    private final String product;
    private final MultiValueMap properties = new MultiValueMap();

    public ScreenProperties(String screen, String product) {
        this.screen = screen;
        this.product = product;
    }

    public MultiValueMap getProperties() {
        return properties;
    }

    public String toString() {
        return screen + "/" + product;
    }
}
