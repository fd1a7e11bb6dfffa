/*
 * Writes price configs for a requested set of currency pairs in a packed binary layout. The layout
 * is a one-byte all-pairs flag, an optional count with fixed-width pair codes, and a config count
 * where -1 stands for null, followed by each config through CcyConfigSerializer. writeReplace
 * routes serialization through the nested class E, whose readExternal fills a new command and
 * whose readResolve hands it back.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.CcyConfigSerializer;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.tradingplus.common.command.PreExternalizable;
import com.db.tradingplus.common.domain.CcyPair;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetCompactPriceConfigsCommand extends GetPriceConfigsCommand implements PreExternalizable {
    private static final long serialVersionUID = 1L;

    private PriceConfig[] configs;

    public PriceConfig[] getConfigs() {
        return configs;
    }

    public void setConfigs(PriceConfig[] configs) {
        this.configs = configs;
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The flag is written as byte 1 or 0, and the reader treats only 1 as true.
        out.writeByte(allCcyPairsRequested ? 1 : 0);
        if(!allCcyPairsRequested) {
            CcyPair[] ccyPairs = getCcyPairsRequested();
            // writeBytes sends the low byte of each character with no length prefix, while the
            // reader takes exactly 6 bytes per code. Every code must therefore be 6 characters;
            // for example, 2 pairs become a count of 2 followed by 12 bytes.
            out.writeShort((short)ccyPairs.length);
            for(int i = 0; i < ccyPairs.length; i++) {
                out.writeBytes(ccyPairs[i].getCode());
            }
        }

        if(configs == null) {
            // -1 marks a null array so the reader can tell it apart from an empty one, which is
            // written as 0.
            out.writeShort((short)-1);
        }
        else {
            out.writeShort((short)configs.length);
            for(int i = 0; i < configs.length; i++) {
                CcyConfigSerializer.writePriceConfig52(configs[i], out);
            }
        }
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        allCcyPairsRequested = in.readByte() == 1;
        if(!allCcyPairsRequested) {
            // The mask reads the count as unsigned, giving a range of 0 to 65535.
            int count = in.readShort() & 0xffff;
            ccyPairsRequested = new String[count];

            // One buffer is reused for every code. Each String decodes its own copy of the bytes
            // with the platform default charset.
            byte[] codeBytes = new byte[6];
            for(int i = 0; i < count; i++) {
                in.readFully(codeBytes);
                ccyPairsRequested[i] = new String(codeBytes);
            }
        }

        short count = in.readShort();
        // A negative count, written for a null array, ends the read and leaves configs null on a
        // new instance.
        if(count < 0) {
            return;
        }

        configs = new PriceConfig[count];
        for(int i = 0; i < count; i++) {
            configs[i] = CcyConfigSerializer.readPriceConfig52(in);
        }
    }

    /**
     * Java serialization calls this and writes an E in place of this command. E's readResolve
     * returns the rebuilt command on the receiving side.
     */
    private Object writeReplace() {
        return new E(this);
    }

    /** Serialized stand-in that delegates the stream format to the wrapped command. */
    public static class E implements Externalizable {
        private static final long serialVersionUID = 1L;

        /**
         * This is transient because E writes no fields of its own: all the stream content comes
         * from the delegate's writeExternal.
         */
        private transient PreExternalizable delegate;

        public E() {
            // Externalizable needs this public no-argument constructor. It creates the empty
            // command that readExternal then fills and readResolve returns.
            delegate = new GetCompactPriceConfigsCommand();
        }

        public E(PreExternalizable delegate) {
            this.delegate = delegate;
        }

        public void writeExternal(ObjectOutput out) throws IOException {
            delegate.writeExternal(out);
        }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            delegate.readExternal(in);
        }

        Object readResolve() {
            return delegate;
        }
    }
}
