/*
 * Stand-in for the desktop host's blocking asynchronous action: an AbstractAsyncAction that keeps
 * a glass pane blocked while perform() runs.
 */
package com.db.abrc.system;

import com.db.abrc.widgets.GlassPane;

public abstract class AbstractBlockAsyncAction extends AbstractAsyncAction {

    private final GlassPane glassPane;

    public AbstractBlockAsyncAction(GlassPane glassPane) {
        this.glassPane = glassPane;
    }

    protected void started() {
        glassPane.block();
    }

    protected void finished() {
        glassPane.unblock();
    }
}
