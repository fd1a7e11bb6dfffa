/*
 * Requests product permissions for a client account and carries back a full-permissions flag and a
 * list of `GuiFXPermission` entries. In the custom `Externalizable` form, the account id and flag
 * come first, then an int count. Each permission follows as four string objects and one byte
 * packing five booleans. `readExternal` rebuilds every entry as a `DefaultGuiFXPermission`, so
 * both methods must keep the same field order and bit positions.
 */
package com.db.abfx.cash.client.command;

import com.db.fxit.fxplusimpl.entity.DefaultGuiFXPermission;
import com.db.fxplus.entity.GuiFXPermission;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * Command for requesting product permissions.
 *
 */
public class GetProductPermissionsCommand extends AbstractServerCommand implements Externalizable
{
    private static final long serialVersionUID = 2L;

    private String clientAccountId;

    /**
     * Starts empty rather than null so `writeExternal` can write a zero count without any setter
     * call; a null set later makes `writeExternal` fail on `length`.
     */
    private GuiFXPermission[] productPermissions = new GuiFXPermission[0];

    private boolean fullPermissions;

    /**
     * The five masks occupy bits 0 to 4 of the flag byte; for example, tradeable plus RFS-allowed
     * packs to 1|4 = 5.
     */
    private final byte TRADE_MASK = 1 << 0;

    private final byte STREAM_MASK = 1 << 1;

    private final byte RFS_MASK = 1 << 2;

    private final byte NDF_MASK = 1 << 3;

    private final byte EFP_MASK = 1 << 4;

    public GetProductPermissionsCommand()
    {
    }

    public String getClientAccountId()
    {
        return clientAccountId;
    }

    public void setClientAccountId(String clientAccountId)
    {
        this.clientAccountId = clientAccountId;
    }

    public GuiFXPermission[] getProductPermissions()
    {
        return productPermissions;
    }

    public void setProductPermissions(GuiFXPermission[] productPermissions)
    {
        this.productPermissions = productPermissions;
    }

    public boolean hasFullPermissions()
    {
        return fullPermissions;
    }

    public void setFullPermissions(boolean fullPermissions)
    {
        this.fullPermissions = fullPermissions;
    }

    public String formatArguments()
    {
        return new StringBuffer().append("client account: ").append(clientAccountId).toString();
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        clientAccountId = (String) in.readObject();
        fullPermissions = in.readBoolean();

        int arraySize = in.readInt();
        // A negative count is rejected as a corrupt stream; zero simply produces an empty array.
        if (arraySize < 0)
            throw new StreamCorruptedException("Invalid number of product permissions: " + arraySize);

        List<GuiFXPermission> permissions = new ArrayList<GuiFXPermission>();
        for (int i = 0; i < arraySize; i++)
        {
            String ccyPair = (String) in.readObject();
            String productClass = (String) in.readObject();
            String nearTenor = (String) in.readObject();
            String farTenor = (String) in.readObject();

            byte flags = in.readByte();
            boolean tradeable = (flags & TRADE_MASK) != 0;
            boolean streamingAllowed = (flags & STREAM_MASK) != 0;
            boolean RFSAllowed = (flags & RFS_MASK) != 0;
            // Bit 3 is written from `hasNDFCcy()` and on reading is passed into the constructor
            // argument that follows `RFSAllowed`.
            boolean ndfProductNotAllowed = (flags & NDF_MASK) != 0;
            boolean efp = (flags & EFP_MASK) != 0;

            permissions.add(new DefaultGuiFXPermission(ccyPair, productClass, nearTenor, farTenor,
                    tradeable, streamingAllowed, RFSAllowed, ndfProductNotAllowed, efp));
        }
        // Replaces any earlier array with the freshly decoded one.
        productPermissions = permissions.toArray(new GuiFXPermission[permissions.size()]);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(clientAccountId);
        out.writeBoolean(fullPermissions);
        out.writeInt(productPermissions.length);

        for (int i = 0; i < productPermissions.length; i++)
        {
            GuiFXPermission permission = productPermissions[i];
            out.writeObject(permission.getCcyPair());
            out.writeObject(permission.getProductClass());
            out.writeObject(permission.getNearTenor());
            out.writeObject(permission.getFarTenor());
            // Packs the booleans into one byte, each true value adding its mask; for example,
            // tradeable, streaming and EFP give 1|2|16 = 19.
            out.writeByte((byte) (
                    (permission.isTradeable() ? TRADE_MASK : 0x00) |
                            (permission.isStreamingAllowed() ? STREAM_MASK : 0x00) |
                            (permission.isRFSAllowed() ? RFS_MASK : 0x00) |
                            (permission.hasNDFCcy() ? NDF_MASK : 0x00) |
                            (permission.isEfp() ? EFP_MASK : 0x00)
            ));
        }
    }
}
