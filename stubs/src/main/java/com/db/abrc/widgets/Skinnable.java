/*
 * Stand-in for the desktop host's skinnable component: takes its texts from the SkinningService
 * registered under the name it is given.
 */
package com.db.abrc.widgets;

public interface Skinnable {

    void setSkinningService(String skinningServiceName);
}
