/*
 * Requests the user profile; `loadClientTypeOnly` selects whether the answer is just the client
 * type string or the full `GuiUser`. `writeExternal` writes the flag and then only the matching
 * object, and `readExternal` uses the flag to decide which one to read. The other field is never
 * transmitted and stays null on the receiving side.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.entity.GuiUser;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Command for requesting user profile.
 *
 */
public class GetUserProfileCommand extends AbstractServerCommand implements Externalizable
{
    private static final long serialVersionUID = 1L;

    /**
     * Also acts as the wire switch between the two answer shapes.
     */
    private boolean loadClientTypeOnly;

    private GuiUser guiUser;

    private String clientType;

    public GetUserProfileCommand()
    {
    }

    public GetUserProfileCommand(boolean loadClientTypeOnly)
    {
        this.loadClientTypeOnly = loadClientTypeOnly;
    }

    public String formatArguments()
    {
        return new StringBuffer().append("loadClientTypeOnly: ")
                .append(loadClientTypeOnly).toString();
    }

    public boolean isLoadClientTypeOnly()
    {
        return loadClientTypeOnly;
    }

    public void setLoadClientTypeOnly(boolean loadClientTypeOnly)
    {
        this.loadClientTypeOnly = loadClientTypeOnly;
    }

    public GuiUser getGuiUser()
    {
        return guiUser;
    }

    public void setGuiUser(GuiUser guiUser)
    {
        this.guiUser = guiUser;
    }

    public String getClientType()
    {
        return clientType;
    }

    public void setClientType(String clientType)
    {
        this.clientType = clientType;
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeBoolean(loadClientTypeOnly);
        // Only one of `clientType` and `guiUser` is sent, so setting the unselected one has no
        // effect on the receiver.
        if (loadClientTypeOnly)
            out.writeObject(clientType);
        else
            out.writeObject(guiUser);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        this.loadClientTypeOnly = in.readBoolean();

        if (loadClientTypeOnly)
            clientType = (String) in.readObject();
        else
            guiUser = (GuiUser) in.readObject();
    }
}
