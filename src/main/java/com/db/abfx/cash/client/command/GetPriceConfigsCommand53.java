/*
 * Price-configuration request and answer with a hand-written binary form. The request part is a
 * flag byte and, for a subset, an unsigned short count followed by each pair code as exactly 6 raw
 * bytes. The answer part is a short count, which is -1 when no configs are attached, followed by
 * each config in either the 8.1 or the 5.3 layout of `CcyConfigSerializer`. The layout is chosen
 * on each side from the `DecimalPricingSwitcher` found in the `Registry`. The stream carries no
 * marker of the layout used, so writer and reader must see the same switch setting.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.CcyConfigSerializer;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Command for requesting price configuration (53 Format).
 *
 */
public class GetPriceConfigsCommand53 extends AbstractServerCommand implements Externalizable
{
    private static final long serialVersionUID = 1L;

    private boolean allCcyPairsRequested = true;

    /**
     * Codes kept as strings; the wire form reads each one back as a fixed 6-byte block.
     */
    private String[] ccyPairsRequested;

    private PriceConfig[] configs;

    public PriceConfig[] getPriceConfigs()
    {
        return configs;
    }

    public void setPriceConfigs(PriceConfig[] configs)
    {
        this.configs = configs;
    }

    public boolean isAllCcyPairsRequested()
    {
        return allCcyPairsRequested;
    }

    public void setCcyPairsRequested(CcyPair[] ccyPairsRequested)
    {
        allCcyPairsRequested = false;
        this.ccyPairsRequested = new String[ccyPairsRequested.length];
        for (int i = 0; i < ccyPairsRequested.length; i++)
            this.ccyPairsRequested[i] = ccyPairsRequested[i].getCode();
    }

    public CcyPair[] getCcyPairsRequested()
    {
        CcyPair[] answer = new CcyPair[ccyPairsRequested.length];
        for (int i = 0; i < ccyPairsRequested.length; i++)
            answer[i] = CcyPair.createCcyPair(ccyPairsRequested[i]);

        return answer;
    }

    public String formatArguments()
    {
        Stringifier stringifier = new Stringifier(this);

        stringifier.add("allCcyPairsRequested", allCcyPairsRequested);
        if (!allCcyPairsRequested)
            stringifier.add("ccyPairsRequested", ccyPairsRequested);

        return stringifier.toString();
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any byte other than 1 is taken as "subset follows"; `writeExternal` only ever writes 1
        // or 0.
        allCcyPairsRequested = in.readByte() == 1;

        if (!allCcyPairsRequested)
        {
            // The mask reads the count as unsigned, 0 to 65535; for example, a stored short of -1
            // becomes 65535.
            int length = (in.readShort()) & 0xffff;
            ccyPairsRequested = new String[length];
            // One buffer is reused for every code, which is possible because `new String(byte[])`
            // copies the bytes, decoding them with the platform default charset.
            byte[] ccyPairBytes = new byte[6];

            for (int i = 0; i < length; i++)
            {
                in.readFully(ccyPairBytes);
                ccyPairsRequested[i] = new String(ccyPairBytes);
            }
        }

        // answer
        short numberOfConfigs = in.readShort();
        // -1 is what `writeExternal` writes for a null `configs`, so the field is left untouched
        // (null on a fresh instance); 0 instead yields an empty array.
        if (numberOfConfigs < 0)
            return; // no configs attached

        configs = new PriceConfig[numberOfConfigs];

        // Requires the `Registry` to hold a `DecimalPricingSwitcher` under this name; otherwise
        // the cast or the call fails and deserialization aborts.
        boolean decimalPricingEnabled = ((DecimalPricingSwitcher) Registry.getInstance().lookup(
                "DecimalPricingSwitcher")).isDecimalPricingEnabled();

        for (int i = 0; i < numberOfConfigs; i++)
        {
            // We issue command in 5_3 format, so we have to decide should we
            // serialize the answer in 5_3 or 8_1 format.

            configs[i] = decimalPricingEnabled
                    ? CcyConfigSerializer.readPriceConfig81(in)
                    : CcyConfigSerializer.readPriceConfig53(in);
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {

        // Write order must mirror `readExternal` exactly: flag, optional codes, then config count
        // and configs.
        out.writeByte(allCcyPairsRequested ? 1 : 0);
        if (!allCcyPairsRequested)
        {
            CcyPair[] ccyPairsRequested = getCcyPairsRequested();
            out.writeShort((short) ccyPairsRequested.length);
            for (int i = 0; i < ccyPairsRequested.length; i++)
                out.writeBytes(ccyPairsRequested[i].getCode());
        }

        if (configs == null)
        {
            // Marks "no answer attached", keeping it distinct from 0, which means an empty answer.
            out.writeShort(-1);
        }
        else
        {
            out.writeShort((short) configs.length);

            boolean decimalPricingEnabled = ((DecimalPricingSwitcher) Registry.getInstance().lookup(
                    "DecimalPricingSwitcher")).isDecimalPricingEnabled();

            for (int i = 0; i < configs.length; i++)
            {
                if (decimalPricingEnabled)
                {
                    CcyConfigSerializer.writePriceConfig81(configs[i], out);
                }
                else
                {
                    CcyConfigSerializer.writePriceConfig53(configs[i], out);
                }
            }
        }
    }
}
