/*
 * Wraps a single commit flag as a server command argument; isCommit returns it and formatArguments
 * renders it as "commit: true" or "commit: false".
 */
package com.db.fxit.fxplusimpl.tradingpower.upload.commands;

import com.db.tradingplus.common.command.AbstractServerCommand;

public class TpmCommitUploadCommand extends AbstractServerCommand
{
    private boolean commit;

    public TpmCommitUploadCommand(boolean aCommit)
    {
        this.commit = aCommit;
    }

    public boolean isCommit()
    {
        return commit;
    }

    public String formatArguments()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("commit: ").append(commit);
        return buffer.toString();
    }
}
