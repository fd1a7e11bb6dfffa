/*
 * Describes one action on a role: an EntityAction plus either a role name or a full role object.
 * The no-argument constructor presets CREATE with no target and leaves the role to be set later.
 * Unlike the client and user variants, these getters return null when a target is missing instead
 * of throwing, so callers must check for null themselves.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.permission.RoleTO;

public class ManageRoleCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private EntityAction action;
    private String roleName;
    private RoleTO role;

    public ManageRoleCommand() {
        action = EntityAction.CREATE;
    }

    public ManageRoleCommand(EntityAction action, String roleName) {
        super();
        this.action = action;
        this.roleName = roleName;
    }

    public ManageRoleCommand(EntityAction action, RoleTO role) {
        super();
        this.action = action;
        this.role = role;
    }

    public EntityAction getAction() {
        return action;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * May return null, for example when the command was built with only a role name.
     */
    public RoleTO getRole() {
        return role;
    }

    public void setRole(RoleTO role) {
        this.role = role;
    }

    public String formatArguments() {
        // The action's name always comes first, so action must be non-null. The role name and the
        // role follow, each with a leading space, only if they are non-null. For example, action N
        // with role name "R" gives "N R".
        return new StringBuffer().append(action.getName()).append(roleName == null ? "" : " " + roleName).append(
                role == null ? "" : " " + role).toString();
    }
}
