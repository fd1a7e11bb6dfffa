/*
 * Abstract base whose subclasses implement three no-argument methods for updating and switching a
 * commit state.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

public abstract class AbstractClientManagementBean {
    
    public abstract void updateCommitStatus();

    public abstract void setCommitEnabled();
    
    public abstract void setCommitDisabled();
}
