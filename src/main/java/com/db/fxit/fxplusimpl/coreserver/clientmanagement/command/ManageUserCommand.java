/*
 * Describes one action on a user: an EntityAction plus either a user id or a full user object. The
 * no-argument constructor presets CREATE with neither target, to be completed through
 * setManagedUser. The id has no setter and is fixed by the constructor. Reading a null target
 * raises IllegalStateException, and the setter rejects null with IllegalArgumentException, so a
 * stored user object can be replaced but never cleared.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.UserTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class ManageUserCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private EntityAction action;
    private String managedUserId;
    private UserTO managedUser;

    public ManageUserCommand() {
        action = EntityAction.CREATE;
    }

    public ManageUserCommand(EntityAction action, String managedUserId) {
        super();
        this.action = action;
        this.managedUserId = managedUserId;
    }

    public ManageUserCommand(EntityAction action, UserTO managedUser) {
        super();
        this.action = action;
        this.managedUser = managedUser;
    }

    public EntityAction getAction() {
        return action;
    }

    public String getManagedUserId() {
        // Signals missing state instead of returning null, so a command built with a user object
        // fails here. A handler should read the target that matches the constructor that was used.
        if (managedUserId == null) {
            throw new IllegalStateException("userId is null");
        }
        return managedUserId;
    }

    public UserTO getManagedUser() {
        if (managedUser == null) {
            throw new IllegalStateException("managedUser is null");
        }
        return managedUser;
    }

    public void setManagedUser(UserTO managedUser) {
        // Rejecting null here guarantees that getManagedUser succeeds after any successful set.
        if (managedUser == null) {
            throw new IllegalArgumentException("managedUser is null");
        }
        this.managedUser = managedUser;
    }

    public String formatArguments() {
        // The action's name is written first, so action must be non-null. Each target present is
        // then appended after a space. For example, action N with only id "U1" gives "N U1".
        return new StringBuffer().append(action.getName()).append(managedUserId == null ? "" : " " + managedUserId).append(
                managedUser == null ? "" : " " + managedUser).toString();
    }

}
