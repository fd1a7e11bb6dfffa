/*
 * Request with no inputs that returns an array of role templates. Reading the templates before
 * they have been set is treated as an error, not as an empty result.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.permission.RoleTO;

public class GetRoleTemplatesCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;

    private RoleTO[] templates;
    
    public GetRoleTemplatesCommand() {
        super();
    }

    public String formatArguments() {
        return "";
    }

    public RoleTO[] getTemplates() {
        // Throws a RuntimeException while no array has been stored, so setTemplates must run
        // before getTemplates. An empty array passes this check.
        if (templates == null) {
            throw new RuntimeException("templates doesn't set");
        }
        return templates;
    }

    public void setTemplates(RoleTO[] templates) {
        this.templates = templates;
    }
}
