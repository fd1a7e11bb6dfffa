package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SpreadAlert;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.config.admin.AdminSubLadder;
import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class CcyConfigSerializer {

    private static final long MSB_LONG = 0xFFFFFFL<<(7*8);
    private static final int MSB_INT = 0xFFFFFF<<(3*8);

    private static final int LSB = 0xFF;

    private static final int IS_VALID_FLAG = 0x1;
    private static final int IS_NDF_FLAG = 0x1<<1;
    private static final int IS_EFP_FLAG = 0x1<<2;

    private static final String AFTER_ALL_STRING = ((char) ((1<<16)-1)) + "";

    private static ThreadLocal threadLocalBitSet = new ThreadLocal() {
        protected synchronized Object initialValue() {
            return new BitSet(8*8);
        }
    };

    private static ThreadLocal threadLocalBuffer = new ThreadLocal() {
        protected synchronized Object initialValue() {
            return new byte[16*8];
        }
    };

    private static ThreadLocal threadLocalStrings = new ThreadLocal() {
        protected synchronized Object initialValue() {
            return new String[8*2];
        }
    };

    private static ThreadLocal threadLocalSet = new ThreadLocal() {
        protected synchronized Object initialValue() {
            return new TreeSet();
        }
    };

    private static ThreadLocal threadLocalOutputStream = new ThreadLocal() {
        protected synchronized Object initialValue() {
            return new ByteArrayOutputStream();
        }
    };

    private static final LadderAlert fakeAlert = new LadderAlert() {
        public String getType() {
            return "Fake";
        }

        public boolean isActive(BasicSpotPrice spotPrice, SubLadder subLadder) {
            return false;
        }

        public String toString(BasicSpotPrice spotPrice, SubLadder subLadder) {
            return "Fake Alert";
        }

        public String getClassName() {
            return this.getClass().getName();
        }

        public Object clone() {
            return null;
        }
    };

    private static BitSet byteArrayToThreadLocalBitSet(final byte[] bits, int size) {
        final BitSet bitSet = (BitSet) threadLocalBitSet.get();
        bitSet.clear();

        for (int i = 0; i < (size * 8); i++) {
            if ((bits[size - (i >>> 3) - 1] & (1 << (i & 7))) > 0) {
                bitSet.set(i);
            }
        }

        return bitSet;
    }

    private static int bitSetToThreadLocalBuffer(final BitSet bitSet) {
        int byteSize = (bitSet.length()/8) + 1;

        byte[] buffer = (byte[]) threadLocalBuffer.get();
        if (buffer.length < byteSize) {
            buffer = new byte[byteSize];
            threadLocalBuffer.set(buffer);
        } else {
            Arrays.fill(buffer, (byte) 0);
        }

        for (int i = 0; i < bitSet.length(); i++) {
            if (bitSet.get(i)) {
                buffer[byteSize - (i >>> 3) - 1] |= (1 << (i & 7));
            }
        }

        return byteSize;
    }

    public static PriceConfig readPriceConfig52(final ObjectInput stream) throws IOException, ClassNotFoundException {
        final PriceConfig priceConfig = new PriceConfig();

        final CcyConfig ccyConfig = readCcyConfig52(stream);
        priceConfig.setCcyConfig(ccyConfig);

        String uniqueId = (String) stream.readObject();
        priceConfig.setUniqueId(uniqueId);

        String reflexDealer = (String) stream.readObject();
        if (reflexDealer != null) {
            priceConfig.setReflexDealer(reflexDealer);
        }

        double spotRounding = readPackedDouble(stream);
        priceConfig.setSpotRounding(spotRounding);

        int fwdTicksize = (int) readPackedLong(stream);
        priceConfig.setFwdTicksize(fwdTicksize);

        int fwdDecimals = (int) readPackedLong(stream);
        priceConfig.setFwdDecimals(fwdDecimals);

        int dpsBase = (int) readPackedLong(stream);
        priceConfig.setAmountDecimals(priceConfig.getCcyPair().getBaseCcy(), dpsBase);

        int dpsContra = (int) readPackedLong(stream);
        priceConfig.setAmountDecimals(priceConfig.getCcyPair().getQuotedCcy(), dpsContra);

        final long ssd = priceConfig.getSpotDate().getDate().getTime();

        long received = readPackedLong(stream) + ssd;
        priceConfig.setReceivedByAbfxTimestamp(received);

        byte flags = stream.readByte();

        boolean valid = (flags & IS_VALID_FLAG) != 0;
        priceConfig.setValid(valid);

        boolean isNdf = (flags & IS_NDF_FLAG) != 0;
        priceConfig.setNdf(isNdf);

        if ((flags & IS_EFP_FLAG) != 0) {
            EfpConfig efpConfig = readEfpConfig(stream);
            priceConfig.setEfpConfig(efpConfig);

            priceConfig.getEfpConfig().setFwdDecimals(priceConfig.getFwdDecimals());
            priceConfig.getEfpConfig().setFwdTicksize(priceConfig.getFwdTicksize());
        }
        
        return priceConfig;
    }

    public static PriceConfig readPriceConfig53(final ObjectInput stream) throws IOException, ClassNotFoundException {
        final PriceConfig priceConfig = readPriceConfig52(stream);
        readLadders53(priceConfig.getCcyConfig(), stream);
        return priceConfig;
    }

    public static void writePriceConfig52(final PriceConfig priceConfig, final ObjectOutput stream) throws IOException {
        writeCcyConfig52(priceConfig.getCcyConfig(), stream);

        stream.writeObject(priceConfig.getUniqueId());
        stream.writeObject(priceConfig.isOwnedByReflexDealer() ? priceConfig.getReflexDealer() : null);

        writePackedDouble(priceConfig.getSpotRounding(), 3, stream);
        writePackedLong(priceConfig.getFwdTicksize(), stream);
        writePackedLong(priceConfig.getFwdDecimals(), stream);

        writePackedLong(priceConfig.getAmountDecimals(priceConfig.getCcyPair().getBaseCcy()), stream);
        writePackedLong(priceConfig.getAmountDecimals(priceConfig.getCcyPair().getQuotedCcy()), stream);

        final long ssd = priceConfig.getSpotDate().getDate().getTime();
        writePackedLong(priceConfig.getReceivedByAbfxTimestamp() - ssd, stream);

        int flags = 0;
        if (priceConfig.isValid()) {
            flags |= IS_VALID_FLAG;
        }
        if (priceConfig.isNdf()) {
            flags |= IS_NDF_FLAG;
        }
        if (priceConfig.isEfp()) {
            flags |= IS_EFP_FLAG;
        }

        stream.writeByte(flags);

        if (priceConfig.isEfp()) {
            writeEfpConfig(priceConfig.getEfpConfig(), stream);
        }
    }

    public static void writePriceConfig53(final PriceConfig priceConfig, final ObjectOutput stream) throws IOException {
        writePriceConfig52(priceConfig, stream);
        writeLadders53(priceConfig.getCcyConfig(), stream);
    }

    public static String compare(final PriceConfig a, final PriceConfig b) {
        return new Comparator().compare(a, b);
    }

    public static byte[] serializePriceConfig52(final PriceConfig priceConfig) {
        final ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) threadLocalOutputStream.get();
        byteArrayOutputStream.reset();

        try {            
            final ObjectOutput objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            writePriceConfig52(priceConfig, objectOutputStream);
            objectOutputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to serialize PriceConfig", e);
        }

        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] serializePriceConfig53(final PriceConfig priceConfig) {
        final ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) threadLocalOutputStream.get();
        byteArrayOutputStream.reset();

        try {
            final ObjectOutput objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            writePriceConfig53(priceConfig, objectOutputStream);
            objectOutputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to serialize PriceConfig", e);
        }

        return byteArrayOutputStream.toByteArray();
    }

    private static ObjectInputStream newStringOnlyInputStream(final byte[] bytes) throws IOException {
        return new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in PriceConfig stream");
                }
                return super.resolveClass(desc);
            }

            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in PriceConfig stream");
            }
        };
    }

    public static PriceConfig deserializePriceConfig52(final byte[] bytes) {
        try {
            return readPriceConfig52(newStringOnlyInputStream(bytes));
        } catch (Exception e) {
            throw new RuntimeException("Failed to deserialize PriceConfig", e);
        }
    }

    public static PriceConfig deserializePriceConfig53(final byte[] bytes) {
        try {
            return readPriceConfig53(newStringOnlyInputStream(bytes));
        } catch (Exception e) {
            throw new RuntimeException("Failed to deserialize PriceConfig", e);
        }
    }

    public static CcyConfig readCcyConfig52(final ObjectInput stream) throws IOException, ClassNotFoundException {
        //Input must mirror output

        final String ccyPair = (String) stream.readObject();
        final String depoCcy = "";
        final String valueDate = (String) stream.readObject();
        final String source;

        final boolean manualTradeable;

        if (stream.readByte() == 1) {
            manualTradeable = true;
        } else {
            manualTradeable = false;
        }

        final double manualShade = readPackedDouble(stream);
        final double maxSpread = 0.0;
        final double minCoreSpreadFactor = 0.0;

        final boolean boogleable = false;
        LadderGroup ladders[];
        final double ticksize = readPackedDouble(stream);
        final double roundingTicks = readPackedDouble(stream);
        final int displayDecimals = (int) readPackedLong(stream);

        CrossConfig crossConfig;

        ladders = null;
        crossConfig = null;

        final char sourceCode = stream.readChar();
        switch (sourceCode) {
            case 'O': //Other
                source = "Other";
                ladders = readLadders52(stream);
                break;
            case 'R': //Reciprocal
                source = "Reciprocal";
                break;
            case 'C': //Cross
                source = "Cross";
                crossConfig = readCrossConfig(stream);
                break;
            default:
                throw new RuntimeException("Illegal price source code:" + sourceCode);
        }

        return new CcyConfig(0L,
                ccyPair,
                depoCcy,
                valueDate,
                source,
                "",
                manualTradeable,
                manualShade,
                ticksize,
                roundingTicks,
                displayDecimals,
                maxSpread,
                minCoreSpreadFactor,
                boogleable,
                ladders,
                crossConfig);
    }

    public static CcyConfig readCcyConfig53(final ObjectInput stream) throws IOException, ClassNotFoundException {
        final CcyConfig ccyConfig = readCcyConfig52(stream);
        readLadders53(ccyConfig, stream);
        return ccyConfig;
    }

    public static void writeCcyConfig52(final CcyConfig ccyConfig, final ObjectOutput stream) throws IOException {
        stream.writeObject(ccyConfig.getCcyPair());
        //depoCcy não usado
        //boogleable não used
        stream.writeObject(ccyConfig.getValueDate());

        if (ccyConfig.getManualTradeable()) {
            stream.writeByte(1);
        } else {
            stream.writeByte(0);
        }

        writePackedDouble(ccyConfig.getManualShade(), 3, stream);
        //maxSpread não used
        //minCoreSpreadFactor não used

        writePackedDouble(ccyConfig.getTicksize(), 3, stream);
        writePackedDouble(ccyConfig.getRoundingTicks(), 3, stream);
        writePackedLong(ccyConfig.getDispayDecimals(), stream);

        //PriceSource
        final String source = ccyConfig.getSource();

        if (source.equals("Reciprocal")) {
            stream.writeChar('R');
        } else if (source.equals("Cross")) {
            stream.writeChar('C');
            writeCrossConfig(ccyConfig.getCrossConfig(), stream);
        } else {
            stream.writeChar('O');
            writeLadders52((ccyConfig.getLadders()), stream);
        }
    }

    public static void writeCcyConfig53(final CcyConfig ccyConfig, final ObjectOutput stream) throws IOException {
        writeCcyConfig52(ccyConfig, stream);
        writeLadders53(ccyConfig, stream);
    }

    private static EfpConfig readEfpConfig(final ObjectInput stream) throws IOException, ClassNotFoundException {
        final EfpConfig efpConfig = new EfpConfig();

        //read in same order as written
        efpConfig.setContractCcyPair(CcyPair.createCcyPair((String) stream.readObject()));
        efpConfig.setUnderlyingCcyPair(CcyPair.createCcyPair((String) stream.readObject()));
        efpConfig.setExchange((String) stream.readObject());
        efpConfig.setExchangeChargesCcy(Ccy.createCcy((String) stream.readObject()));
        efpConfig.setFutureExchangeCharge(readPackedDouble(stream));
        efpConfig.setFutureClearingCharge(readPackedDouble(stream));
        efpConfig.setRollExchangeCharge(readPackedDouble(stream));
        efpConfig.setRollClearingCharge(readPackedDouble(stream));
        efpConfig.setExchangeContractCode((String) stream.readObject());
        efpConfig.setFutureCode((String) stream.readObject());
        efpConfig.setContractSize(readPackedDouble(stream));
        efpConfig.setOutrightRounding(readPackedDouble(stream));
        efpConfig.setSpotDecimals((int) readPackedLong(stream));
        efpConfig.setSpotTicksize((int) readPackedLong(stream));

        return efpConfig;
    }

    private static void writeEfpConfig(final EfpConfig efpConfig, final ObjectOutput stream) throws IOException {
        //write in same order
        stream.writeObject(efpConfig.getContractCcyPair().getCode());
        stream.writeObject(efpConfig.getUnderlyingCcyPair().getCode());
        stream.writeObject(efpConfig.getExchange());
        stream.writeObject(efpConfig.getExchangeChargesCcy().getCode());

        writePackedDouble(efpConfig.getFutureExchangeCharge(), 3, stream);
        writePackedDouble(efpConfig.getFutureClearingCharge(), 3, stream);
        writePackedDouble(efpConfig.getRollExchangeCharge(), 3, stream);
        writePackedDouble(efpConfig.getRollClearingCharge(), 3, stream);

        stream.writeObject(efpConfig.getExchangeContractCode());


        stream.writeObject(efpConfig.getFutureCode());
        writePackedDouble(efpConfig.getContractSize(), 3, stream);
        writePackedDouble(efpConfig.getOutrightRounding(), 3, stream);
        writePackedLong(efpConfig.getSpotDecimals(), stream);
        writePackedLong(efpConfig.getSpotTicksize(), stream);
    }

    private static void writeLadders52(final LadderGroup ladders[], final ObjectOutput stream) throws IOException {
        if (ladders == null) {
            throw new RuntimeException("No ladders");
        }

        double p;

        //Extract data

        final int nLadders = ladders.length;

        final Set stringSet = (Set) threadLocalSet.get();
        stringSet.clear();

        final BitSet bitSet = (BitSet) threadLocalBitSet.get();
        bitSet.clear();

        int bitSetIndex = 0;

        for (int iLadder = 0; iLadder < nLadders; iLadder++) {
            //ladder flag
            bitSet.set(bitSetIndex++, ((LadderGroup) ladders[iLadder]).getActiveSubLadder().isAlwaysTradeable());

            //rung flags
            LadderRung rungs[] = ((LadderGroup) ladders[iLadder]).getActiveSubLadder().getRungs();

            if (rungs == null) {
                throw new RuntimeException("No rungs for ladder #" + iLadder);
            }

            for (int iRung = 0; iRung < rungs.length; iRung++) {
                bitSet.set(bitSetIndex++, rungs[iRung].isEnabled());
                bitSet.set(bitSetIndex++, rungs[iRung].isCoreRung());

                stringSet.add(rungs[iRung].getBook());
            }
        }

        //book names

        final int nUniqueNames = stringSet.size();

        String[] uniqueNames = (String[]) threadLocalStrings.get();

        if (uniqueNames.length < nUniqueNames) {
            uniqueNames = new String[nUniqueNames];
            threadLocalStrings.set(uniqueNames);
        } else {
            Arrays.fill(uniqueNames, nUniqueNames, uniqueNames.length, AFTER_ALL_STRING);
        }

        //WRITE

        //book names

        int namesIndex = 0;

        stream.writeShort((short) nUniqueNames);

        for (Iterator itName = stringSet.iterator(); itName.hasNext();) {
            String name = (String) itName.next();
            uniqueNames[namesIndex++] = name;

            stream.writeByte(name.length());
            stream.writeBytes(name);
        }

        //flags

        final int byteArraySize = bitSetToThreadLocalBuffer(bitSet);
        stream.writeByte(byteArraySize);
        stream.write((byte[]) threadLocalBuffer.get(), 0, byteArraySize);

        //ladders

        stream.writeByte(nLadders);

        for (int iLadder = 0; iLadder < nLadders; iLadder++) {
            LadderGroup ladderGroup = ladders[iLadder];

            String ladderName = ladderGroup.getName();

            byte specialLadderCode = BaseSpotRateConverter.ladderNameCode(ladderName);
            if (specialLadderCode != 0) {
                stream.writeByte(specialLadderCode);
            } else {
                if (ladderName.startsWith("Ladder")) {
                    ladderName = "\u0000" + ladderName.substring("Ladder".length());
                }

                int ladderNameLength = ladderName.length();
                stream.writeByte(ladderNameLength >>> 8);
                stream.writeByte(ladderNameLength & LSB);
                stream.writeBytes(ladderName);
            }

            p = ladderGroup.getSpreadAdjust();
            writePackedDouble(p, 3, stream);

            final SubLadder subLadder = ladderGroup.getActiveSubLadder();           

            //spread alert
            SpreadAlert spreadAlert = subLadder.getSpreadAlert();

            if (spreadAlert == null) {
                stream.writeByte((byte) 0x00);
            } else {
                stream.writeByte((byte) 0x01);
                p = spreadAlert.getSpreadFactor();
                writePackedDouble(p, 3, stream);
            }

            

            final LadderRung rungs[] = subLadder.getRungs();
            final int nRungs = rungs.length;

            stream.writeByte((byte) nRungs);

            for (int iRung = 0; iRung < nRungs; iRung++) {
                LadderRung ladderRung = rungs[iRung];
                final String bookName = ladderRung.getBook();

                int bookCode = Arrays.binarySearch(uniqueNames, bookName);
                if (bookCode < 0) {
                    throw new RuntimeException("Failed to encode book name:" + bookName);
                }

                if (bookCode <= 0x7F) {
                    stream.writeByte(bookCode | 0x80);
                } else {
                    stream.writeByte(bookCode >>> 8);
                    stream.writeByte(bookCode & LSB);
                }

                p = ladderRung.getMaxTradingLimit();
                writePackedDouble(p, 3, stream);

                p = ladderRung.getMinSpread();
                writePackedDouble(p, 3, stream);

                p = ladderRung.getMaxSpread();
                writePackedDouble(p, 3, stream);
            }
        }
    }    

    private static void writeLadders53(final CcyConfig ccyConfig, final ObjectOutput stream) throws IOException {
        final String source = ccyConfig.getSource();

        if(source.equals("Reciprocal") || source.equals("Cross")) {
            return;
        }

        final LadderGroup ladders[] = ccyConfig.getLadders();

        for (int iLadder = 0; iLadder < ladders.length; iLadder++) {
            final SubLadder subLadder = ladders[iLadder].getActiveSubLadder();

            final double phi = subLadder.getPhi();

            writePackedDouble(phi, 5, stream);
        }
    }

    private static LadderGroup[] readLadders52(final ObjectInput stream) throws IOException {
        byte[] buffer = (byte[]) threadLocalBuffer.get();
        //noinspection UnusedAssignment
        String ladderName = null;

        //book names

        final short nUniqueNames = stream.readShort();

        String[] uniqueNames = (String[]) threadLocalStrings.get();

        if (uniqueNames.length < nUniqueNames) {
            uniqueNames = new String[nUniqueNames];
            threadLocalStrings.set(uniqueNames);
        } else {
            Arrays.fill(uniqueNames, nUniqueNames, uniqueNames.length, AFTER_ALL_STRING);
        }

        for (int iName = 0; iName < nUniqueNames; iName++) {
            byte nameLength = stream.readByte();

            stream.readFully(buffer, 0, nameLength);
            String name = new String(buffer, 0, nameLength);
            uniqueNames[iName] = name;
        }

        //flags

        int byteStringLength = stream.readByte();

        if (buffer.length < byteStringLength) {
            buffer = new byte[byteStringLength];
            threadLocalBuffer.set(buffer);
        }

        stream.readFully(buffer, 0, byteStringLength);

        //read bit set
        BitSet bitSet = byteArrayToThreadLocalBitSet(buffer, byteStringLength);

        int bitSetIndex = 0;

        //ladders

        final byte nLadders = stream.readByte();

        LadderGroup[] ladders = new LadderGroup[nLadders];

        for (int iLadder = 0; iLadder < nLadders; iLadder++) {

            //ladder flag

            final boolean boogleLadder = bitSet.get(bitSetIndex++);

            //ladder name

            byte specialLadderCode = stream.readByte();
            if ((specialLadderCode & 0x80) != 0) {
                ladderName = "Ladder" + ((specialLadderCode & 0x7F) + "");
            } else {
                int ladderNameLength = ((((int) specialLadderCode) << 8) | (stream.readByte() & LSB));
                stream.readFully(buffer, 0, ladderNameLength);
                if (buffer[0] == 0) {
                    ladderName = "Ladder" + new String(buffer, 1, ladderNameLength - 1);
                } else {
                    ladderName = new String(buffer, 0, ladderNameLength);
                }
            }

            final double ladderSpreadAdjust = readPackedDouble(stream);

            //get spread alert spread factor

            final Double spreadFactor = (stream.readByte() == (byte) 0)? Double.POSITIVE_INFINITY : (Double) readPackedDouble(stream);

            //rungs

            byte nRungs = stream.readByte();

            LadderRung rungs[] = new LadderRung[nRungs];

            for (int iRung = 0; iRung < nRungs; iRung++) {

                //rung flags

                boolean enabled = bitSet.get(bitSetIndex++);
                boolean coreRung = bitSet.get(bitSetIndex++);

                //rung book name

                int bookCode;
                byte bookNameLength = stream.readByte();
                if ((bookNameLength & 0x80) != 0) {
                    bookCode = bookNameLength & 0x7F;
                } else {
                    bookCode = ((int) bookNameLength << 8) | (stream.readByte() & LSB);
                }

                String book = uniqueNames[bookCode];

                final double maxTradingLimit = readPackedDouble(stream);
                final double minSpread = readPackedDouble(stream);
                final double maxSpread = readPackedDouble(stream);

                rungs[iRung] = new LadderRung(maxTradingLimit, minSpread, maxSpread, book, enabled, coreRung);
            }

            final LadderAlert alerts[] = {fakeAlert, new SpreadAlert(spreadFactor.doubleValue(), true)};

            AdminSubLadder subLadder = new AdminSubLadder(
                    new SubLadder(ladderName, "Active", true, boogleLadder, null, null, null, 0.0D, alerts, rungs));

            ladders[iLadder] = new LadderGroup(
                    ladderName,
                    0,
                    true,
                    ladderSpreadAdjust,
                    new SubLadder[]{subLadder});
        }

        return ladders;
    }

    private static void readLadders53(final CcyConfig ccyConfig, final ObjectInput stream) throws IOException {
        final String source = ccyConfig.getSource();

        if(! source.equals("Other")) {
            return;
        }

        final LadderGroup ladders[] = ccyConfig.getLadders();

        for (int iLadder = 0; iLadder < ladders.length; iLadder++) {
            final AdminSubLadder subLadder = (AdminSubLadder) ((LadderGroup) ladders[iLadder]).getActiveSubLadder();
            final double phi = readPackedDouble(stream);
            subLadder.setPhi(phi);
        }
    }

    private static void writeCrossConfig(final CrossConfig crossConfig, final ObjectOutput stream) throws IOException {
        if (crossConfig == null) {
            throw new RuntimeException("No cross config");
        }

        stream.writeObject(crossConfig.getCcyPair());
        stream.writeObject(crossConfig.getCcyPair1());
        stream.writeObject(crossConfig.getCcyPair2());
        stream.writeByte((byte) (crossConfig.isDivision()? 1 : 0x00));
        stream.writeDouble(crossConfig.getPercentage());
        stream.writeDouble(crossConfig.getAdjustment());
    }

    private static CrossConfig readCrossConfig(final ObjectInput stream) throws IOException, ClassNotFoundException {
        return new CrossConfig((String) stream.readObject(),
                "",
                (String) stream.readObject(),
                "",
                (String) stream.readObject(),
                stream.readByte() == (byte) 1,
                stream.readDouble(),
                stream.readDouble());

    }

    public static void writePackedLong(long value, ObjectOutput stream) throws IOException {
        int nBytes = 8;
        int hi = 0;

        //get sign of value
        if (value >= 0) {
            hi = 0x00;
        } else {
            hi = 0x10;
            value = -value;
        }

        //get number of bytes to write
        while (nBytes > 0 && (value & MSB_LONG) == 0) {
            nBytes--;
            value <<= 8;
        }

        stream.writeByte(hi + nBytes);

        while (nBytes-- > 0) {
            stream.writeByte((int) ((value & MSB_LONG) >>> (7 * 8)));
            value <<= 8;
        }
    }

    public static long readPackedLong(ObjectInput stream) throws IOException {
        final byte header = stream.readByte();

        int ilb = header & 0xF;
        long r = 0;

        while (ilb-- > 0) {
            r = (r << 8) | (stream.readByte() & LSB);
        }

        if ((header & 0xF0) != 0) {
            r = -r;
        }

        return r;
    }

    private static final double[] powers = new double[]{1e-16, 1e-15,1e-14, 1e-13, 1e-12, 1e-11, 1e-10, 1e-9, 1e-8, 1e-7, 1e-6, 1e-5, 1e-4, 1e-3, 1e-2, 1e-1, 1.0, 10, 100, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8, 1e9, 1e10, 1e11, 1e12, 1e13, 1e14, 1e15};

    private static void writeDouble(final double p, final ObjectOutput stream) throws IOException {
        stream.writeByte(7); //unique header for unpacked double
        stream.writeDouble(p);
    }

    public static void writePackedDouble(final double p, final int decimals, final ObjectOutput stream) throws IOException {
        if (Double.isNaN(p) || p < 0.0 || p > powers[powers.length - 1]) {
            writeDouble(p, stream);
            return;
        }

        int n, pn;

        if (p < powers[decimals - 1]) {
            n = 16;
            pn = 0;
        } else {
            int searchResult = Arrays.binarySearch(powers, p);

            if (searchResult > 0) {
                n = searchResult;
                pn = 1;
            } else {
                n = -searchResult - 1 - decimals;
                pn = (int) (p / powers[n] + 0.5D);
            }
        }

        if (pn > LSB) {
            while (pn % 10 == 0) {
                n++;
                pn /= 10;
            }
        }

        int nBytes = 4;

        while (nBytes > 0 && (pn & MSB_INT) == 0) {
            nBytes--;
            pn <<= 8;
        }

        stream.writeByte(n << 3 | nBytes);

        while (nBytes-- > 0) {
            stream.writeByte((pn & MSB_INT) >>> (3 * 8));
            pn <<= 8;
        }
    }

    public static double readPackedDouble(final ObjectInput stream) throws IOException {
        final byte header = stream.readByte();

        if (header == 7) {
            return stream.readDouble();
        }

        int n = (header >> 3) & 0x1F;
        int ilb = header & 7;
        int pn = 0;

        while (ilb-- > 0) {
            pn = (pn << 8) | (stream.readByte() & LSB);
        }

        return pn * powers[n];
    }

    public static PriceConfig deserializePriceConfig81(final byte bytes[]) {
        try {
            ObjectInputStream ois = newStringOnlyInputStream(bytes);

            return readPriceConfig81(ois);
        } catch (Exception e) {
            throw new RuntimeException("Failed to deserialize PriceConfig", e);
        }
    }

    public static PriceConfig readPriceConfig81(final ObjectInput ois) throws IOException, ClassNotFoundException {
        final PriceConfig priceConfig = new PriceConfig();

        String uniqueId = (String) ois.readObject();
        priceConfig.setUniqueId(uniqueId);

        final String ccyPair = (String) ois.readObject();
        priceConfig.setCcyPair(CcyPair.createCcyPair(ccyPair));

        final int spotDateYear = ois.readInt();
        final int spotDateMonth = ois.readInt();
        final int spotDateDay = ois.readInt();
        final FinDate spotDate = FinDate.forYMD(spotDateYear, spotDateMonth, spotDateDay);
        priceConfig.setSpotDate(spotDate);

        String reflexDealer = (String) ois.readObject();
        if (reflexDealer != null) {
            priceConfig.setReflexDealer(reflexDealer);
        }

        final int fwdDecimals = ois.readInt();
        priceConfig.setFwdDecimals(fwdDecimals);

        final int fwdTicksize = ois.readInt();
        priceConfig.setFwdTicksize(fwdTicksize);

        final double spotRounding = ois.readDouble();
        priceConfig.setSpotRounding(spotRounding);

        final int baseDps = ois.readShort();
        priceConfig.setAmountDecimals(priceConfig.getCcyPair().getBaseCcy(), baseDps);

        final int contraDps = ois.readShort();
        priceConfig.setAmountDecimals(priceConfig.getCcyPair().getQuotedCcy(), contraDps);

        final boolean valid = ois.readBoolean();
        priceConfig.setValid(valid);

        final boolean isNdf = ois.readBoolean();
        priceConfig.setNdf(isNdf);

        final long received = ois.readLong();
        priceConfig.setReceivedByAbfxTimestamp(received);

        final long published = ois.readLong();
        priceConfig.setPublishedToClientTimestamp(published);

        final String nonValidReason = (String) ois.readObject();
        priceConfig.setInvalidityReason(nonValidReason);

        final int spotTickSize = ois.readInt();
        priceConfig.setSpotTickSize(spotTickSize);

        return priceConfig;

    }

    public static byte[] serializePriceConfig81(final PriceConfig priceConfig) {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
            writePriceConfig81(priceConfig, oos);
            oos.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Failed to serialize PriceConfig", e);
        }
    }

    public static void writePriceConfig81(final PriceConfig priceConfig, final ObjectOutput oos) throws IOException {
        oos.writeObject(priceConfig.getUniqueId());
        oos.writeObject(priceConfig.getCcyPair().getCode());

        final FinDate spotDate = priceConfig.getSpotDate();
        oos.writeInt(spotDate.getYear());
        oos.writeInt(spotDate.getMonth());
        oos.writeInt(spotDate.getDay());

        if (priceConfig.isOwnedByReflexDealer()) {
            oos.writeObject(priceConfig.getReflexDealer());
        } else {
            oos.writeObject(null);
        }

        oos.writeInt(priceConfig.getFwdDecimals());
        oos.writeInt(priceConfig.getFwdTicksize());

        oos.writeDouble(priceConfig.getSpotRounding());

        oos.writeShort(priceConfig.getAmountDecimals(priceConfig.getCcyPair().getBaseCcy()));
        oos.writeShort(priceConfig.getAmountDecimals(priceConfig.getCcyPair().getQuotedCcy()));

        oos.writeBoolean(priceConfig.isValid());
        oos.writeBoolean(priceConfig.isNdf());

        oos.writeLong(priceConfig.getReceivedByAbfxTimestamp());
        oos.writeLong(priceConfig.getPublishedToClientTimestamp());

        oos.writeObject(priceConfig.getInvalidityReason());

        // spot tick size as number of decimal places of the ticksize
        oos.writeInt((int) Math.floor(-(Math.log(priceConfig.getCcyConfig().getTicksize()) / Math.log(10)) + 0.1));
    }
}
