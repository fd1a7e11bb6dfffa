/*
 * Stand-in for the trading platform's LogoutCommand: ends the sender's session on the server,
 * with a reason for the log and the resource key of the reason shown to the user.
 */
package com.db.tradingplus.common.command.logout;

import com.db.tradingplus.common.command.AbstractServerCommand;

public class LogoutCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;

    private String reason;
    private String reasonKey;

    public LogoutCommand(String reason, String reasonKey) {
        this.reason = reason;
        this.reasonKey = reasonKey;
    }

    public String formatArguments() {
        return new StringBuffer().append("reason: ").append(reason).append(", reasonKey: ").append(reasonKey).toString();
    }
}
