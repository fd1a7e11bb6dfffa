/*
 * Holds one currency pair's trading permissions, with near and far tenors, as a transfer object
 * that writes itself to a stream by hand. Each of three product groups (spot, outright and swap)
 * carries three flags (trade, RFS prices, streaming prices) plus a matching mask flag, eighteen
 * booleans in all. writeExternal and readExternal must walk the fields in exactly the same order,
 * since the stream holds no field names: three strings, then the eighteen booleans in groups of
 * six, then a signed-short count followed by that many tenor strings. toString packs the same
 * flags into a compact '+', '-', 'x' summary.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.comms.DataExternalizableUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Java serialization builds Externalizable objects through the public no-argument constructor,
 * here the implicit one, before calling readExternal; adding any other constructor means declaring
 * a no-argument one as well.
 */
public class ProductPermissionTO implements Externalizable
{
    /**
     * Java serialization still compares this value when reading, but it does not track the
     * hand-written layout below, so a layout change has to be made on the writing and reading
     * sides together.
     */
    private static final long serialVersionUID = 2L;    

    private String ccyPair;
    private String nearTenor;
    private String farTenor;
    
    private boolean canTradeSpot;
    private boolean rfsPricesSpot;
    private boolean streamingPricesSpot;
    /**
     * Each Mask flag pairs with the flag of the same name without the suffix; toString shows the
     * pair as 'x' when the mask is false, whatever the paired flag holds, while the stream carries
     * both values independently.
     */
    private boolean canTradeSpotMask;
    private boolean rfsPricesSpotMask;
    private boolean streamingPricesSpotMask;
    
    private boolean canTradeOutright;
    private boolean rfsPricesOutright;
    private boolean streamingPricesOutright;
    private boolean canTradeOutrightMask;
    private boolean rfsPricesOutrightMask;
    private boolean streamingPricesOutrightMask;
    
    private boolean canTradeSwap;
    private boolean rfsPricesSwap;
    private boolean streamingPricesSwap;
    private boolean canTradeSwapMask;
    private boolean rfsPricesSwapMask;
    private boolean streamingPricesSwapMask;
    

    /**
     * Streamed as a signed-short length followed by the strings, with -1 standing for null, so the
     * reader can tell a null array from an empty one.
     */
    private String[] standardTenors;

    public String getCcyPair()
    {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair)
    {
        this.ccyPair = ccyPair;
    }

    public String getNearTenor()
    {
        return nearTenor;
    }

    public void setNearTenor(String nearTenor)
    {
        this.nearTenor = nearTenor;
    }

    public String getFarTenor()
    {
        return farTenor;
    }

    public void setFarTenor(String farTenor)
    {
        this.farTenor = farTenor;
    }

    public boolean isCanTradeSpot()
    {
        return canTradeSpot;
    }

    public void setCanTradeSpot(boolean canTradeSpot)
    {
        this.canTradeSpot = canTradeSpot;
    }

    public boolean isRfsPricesSpot()
    {
        return rfsPricesSpot;
    }

    public void setRfsPricesSpot(boolean rfsPricesSpot)
    {
        this.rfsPricesSpot = rfsPricesSpot;
    }

    public boolean isStreamingPricesSpot()
    {
        return streamingPricesSpot;
    }

    public void setStreamingPricesSpot(boolean streamingPricesSpot)
    {
        this.streamingPricesSpot = streamingPricesSpot;
    }

    public boolean isCanTradeSpotMask()
    {
        return canTradeSpotMask;
    }

    public void setCanTradeSpotMask(boolean canTradeSpotMask)
    {
        this.canTradeSpotMask = canTradeSpotMask;
    }

    public boolean isRfsPricesSpotMask()
    {
        return rfsPricesSpotMask;
    }

    public void setRfsPricesSpotMask(boolean rfsPricesSpotMask)
    {
        this.rfsPricesSpotMask = rfsPricesSpotMask;
    }

    public boolean isStreamingPricesSpotMask()
    {
        return streamingPricesSpotMask;
    }

    public void setStreamingPricesSpotMask(boolean streamingPricesSpotMask)
    {
        this.streamingPricesSpotMask = streamingPricesSpotMask;
    }

    public boolean isCanTradeOutright()
    {
        return canTradeOutright;
    }

    public void setCanTradeOutright(boolean canTradeOutright)
    {
        this.canTradeOutright = canTradeOutright;
    }

    public boolean isRfsPricesOutright()
    {
        return rfsPricesOutright;
    }

    public void setRfsPricesOutright(boolean rfsPricesOutright)
    {
        this.rfsPricesOutright = rfsPricesOutright;
    }

    public boolean isStreamingPricesOutright()
    {
        return streamingPricesOutright;
    }

    public void setStreamingPricesOutright(boolean streamingPricesOutright)
    {
        this.streamingPricesOutright = streamingPricesOutright;
    }

    public boolean isCanTradeOutrightMask()
    {
        return canTradeOutrightMask;
    }

    public void setCanTradeOutrightMask(boolean canTradeOutrightMask)
    {
        this.canTradeOutrightMask = canTradeOutrightMask;
    }

    public boolean isRfsPricesOutrightMask()
    {
        return rfsPricesOutrightMask;
    }

    public void setRfsPricesOutrightMask(boolean rfsPricesOutrightMask)
    {
        this.rfsPricesOutrightMask = rfsPricesOutrightMask;
    }

    public boolean isStreamingPricesOutrightMask()
    {
        return streamingPricesOutrightMask;
    }

    public void setStreamingPricesOutrightMask(boolean streamingPricesOutrightMask)
    {
        this.streamingPricesOutrightMask = streamingPricesOutrightMask;
    }

    public boolean isCanTradeSwap()
    {
        return canTradeSwap;
    }

    public void setCanTradeSwap(boolean canTradeSwap)
    {
        this.canTradeSwap = canTradeSwap;
    }

    public boolean isRfsPricesSwap()
    {
        return rfsPricesSwap;
    }

    public void setRfsPricesSwap(boolean rfsPricesSwap)
    {
        this.rfsPricesSwap = rfsPricesSwap;
    }

    public boolean isStreamingPricesSwap()
    {
        return streamingPricesSwap;
    }

    public void setStreamingPricesSwap(boolean streamingPricesSwap)
    {
        this.streamingPricesSwap = streamingPricesSwap;
    }

    public boolean isCanTradeSwapMask()
    {
        return canTradeSwapMask;
    }

    public void setCanTradeSwapMask(boolean canTradeSwapMask)
    {
        this.canTradeSwapMask = canTradeSwapMask;
    }

    public boolean isRfsPricesSwapMask()
    {
        return rfsPricesSwapMask;
    }

    public void setRfsPricesSwapMask(boolean rfsPricesSwapMask)
    {
        this.rfsPricesSwapMask = rfsPricesSwapMask;
    }

    public boolean isStreamingPricesSwapMask()
    {
        return streamingPricesSwapMask;
    }

    public void setStreamingPricesSwapMask(boolean streamingPricesSwapMask)
    {
        this.streamingPricesSwapMask = streamingPricesSwapMask;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes show up in this object
     * and in what writeExternal later sends.
     */
    public String[] getStandardTenors()
    {
        return standardTenors;
    }

    public void setStandardTenors(String[] standardTenors)
    {
        this.standardTenors = standardTenors;
    }

    /**
     * Builds "(pair|near|far|SSS|OOO|WWW)", where the three characters of each group stand for
     * trade, RFS and streaming, in that order.
     */
    public String toString()
    {
        // A null pair or tenor appears as the text "null" through string concatenation.
        String str = "(" + ccyPair + "|" + nearTenor + "|" + farTenor + "|";

        // A masked-off flag prints 'x'; otherwise true prints '+' and false prints '-'. For
        // example, with canTradeSpotMask and canTradeSpot true, rfsPricesSpotMask false, and
        // streamingPricesSpotMask true with streamingPricesSpot false, the spot group reads "+x-".
        str = str + (canTradeSpotMask ? (canTradeSpot ? '+' : '-') : 'x');
        str = str + (rfsPricesSpotMask ? (rfsPricesSpot ? '+' : '-') : 'x');
        str = str + (streamingPricesSpotMask ? (streamingPricesSpot ? '+' : '-') : 'x');
        str = str + "|";
        str = str + (canTradeOutrightMask ? (canTradeOutright ? '+' : '-') : 'x');
        str = str + (rfsPricesOutrightMask ? (rfsPricesOutright ? '+' : '-') : 'x');
        str = str + (streamingPricesOutrightMask ? (streamingPricesOutright ? '+' : '-') : 'x');
        str = str + "|";
        str = str + (canTradeSwapMask ? (canTradeSwap ? '+' : '-') : 'x');
        str = str + (rfsPricesSwapMask ? (rfsPricesSwap ? '+' : '-') : 'x');
        str = str + (streamingPricesSwapMask ? (streamingPricesSwap ? '+' : '-') : 'x');
        
        str = str + ")";
        
        return str;
    }
    
    /**
     * Reads the fields in the order writeExternal wrote them; changing one side without the other
     * shifts every later value, so a single missing boolean would make each following flag take
     * its neighbour's value.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        ccyPair = DataExternalizableUtil.readString(in); 
        nearTenor = DataExternalizableUtil.readString(in); 
        farTenor = DataExternalizableUtil.readString(in); 
        
        // Six spot values come first, three flags and then their three masks; outright and swap
        // follow the same pattern.
        canTradeSpot = in.readBoolean();
        rfsPricesSpot = in.readBoolean();
        streamingPricesSpot = in.readBoolean();
        canTradeSpotMask = in.readBoolean();
        rfsPricesSpotMask = in.readBoolean();
        streamingPricesSpotMask = in.readBoolean();
        
        canTradeOutright = in.readBoolean();
        rfsPricesOutright = in.readBoolean();
        streamingPricesOutright = in.readBoolean();
        canTradeOutrightMask = in.readBoolean();
        rfsPricesOutrightMask = in.readBoolean();
        streamingPricesOutrightMask = in.readBoolean();
        
        canTradeSwap = in.readBoolean();
        rfsPricesSwap = in.readBoolean();
        streamingPricesSwap = in.readBoolean();
        canTradeSwapMask = in.readBoolean();
        rfsPricesSwapMask = in.readBoolean();
        streamingPricesSwapMask = in.readBoolean();
        
        // A negative count means the writer had a null array, since writeExternal sends -1 only
        // for that case; a count of zero gives an empty array, not null.
        int length = in.readShort();
        if (length < 0)
            standardTenors = null;
        else
        {
            standardTenors = new String[length];
            for (int i = 0; i < length; i++)
                standardTenors[i] = DataExternalizableUtil.readString(in);
        }
    }

    /**
     * Writes the three strings, the eighteen booleans and the tenor list in the fixed order
     * readExternal expects.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        DataExternalizableUtil.writeString(out, ccyPair);
        DataExternalizableUtil.writeString(out, nearTenor);
        DataExternalizableUtil.writeString(out, farTenor);

        out.writeBoolean(canTradeSpot);
        out.writeBoolean(rfsPricesSpot);
        out.writeBoolean(streamingPricesSpot);
        out.writeBoolean(canTradeSpotMask);
        out.writeBoolean(rfsPricesSpotMask);
        out.writeBoolean(streamingPricesSpotMask);
        
        out.writeBoolean(canTradeOutright);
        out.writeBoolean(rfsPricesOutright);
        out.writeBoolean(streamingPricesOutright);
        out.writeBoolean(canTradeOutrightMask);
        out.writeBoolean(rfsPricesOutrightMask);
        out.writeBoolean(streamingPricesOutrightMask);

        out.writeBoolean(canTradeSwap);
        out.writeBoolean(rfsPricesSwap);
        out.writeBoolean(streamingPricesSwap);
        out.writeBoolean(canTradeSwapMask);
        out.writeBoolean(rfsPricesSwapMask);
        out.writeBoolean(streamingPricesSwapMask);
        
        // writeShort keeps only the low 16 bits, so the tenor count must stay between 0 and 32767.
        // A larger length would be read back as a different, possibly negative, count, and the
        // strings after it would be misread.
        if (standardTenors != null)
        {
            out.writeShort(standardTenors.length);
            for (int i = 0; i < standardTenors.length; i++)
                DataExternalizableUtil.writeString(out, standardTenors[i]);
        }
        else
            out.writeShort(-1);
    }
}
