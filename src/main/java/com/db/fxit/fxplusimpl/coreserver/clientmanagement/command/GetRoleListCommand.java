/*
 * Request with no inputs whose result is an array of roles. The array is stored by reference
 * through setRoles and is null until then.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.permission.RoleTO;

public class GetRoleListCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private RoleTO[] roles;

    public RoleTO[] getRoles() {
        return roles;
    }

    public void setRoles(RoleTO[] roles) {
        this.roles = roles;
    }

    /**
     * No arguments, so the text is empty.
     */
    public String formatArguments() {
        return "";
    }

}
