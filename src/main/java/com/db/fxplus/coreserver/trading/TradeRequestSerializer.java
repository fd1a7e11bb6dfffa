/*
 * Converts a TradeRequest to and from a byte array built on Java object streams, writing most
 * fields one by one as primitives or strings in a fixed order. toBytes drives writeTradeRequest,
 * which writes the request fields, then the PriceTO, then the ProductTraded with its PR, then
 * liquidity and trailing groups; fromBytes drives readTradeRequest, which reads the same sequence
 * back and rebuilds DefaultTradeRequest, PriceTO, DefaultProductTraded and a PR subclass. Each
 * reader must consume exactly what its writer produced, in the same order, or every later field is
 * misread. Later reads depend on earlier ones: PriceTO decoding needs the request's client id, and
 * PR decoding needs the decoded PriceTO.
 */
package com.db.fxplus.coreserver.trading;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.client.domain.PriceLegTO;
import com.db.abfx.cash.client.domain.PriceTO;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.abfx.cash.common.domain.trade.FboInstruction;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultOutrightPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSwapPR;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultProductTraded;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultTradeRequest;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * Handles serialization and deserialization of trade requests.
 * Fields appended at the end of the stream are read leniently, so data
 * written without them can still be deserialized.
 */
public class TradeRequestSerializer {

    /**
     * Logger used only to record that a stream ended before its trailing fields.
     */
    private static final Log log = LogFactory.getLog(TradeRequestSerializer.class);
    /**
     * Shared instance behind the static convenience methods; the class holds no instance fields,
     * so each call works only on the streams it creates itself.
     */
    private static final TradeRequestSerializer serializer = new TradeRequestSerializer();

    /*
        Convenience methods
     */
    public static byte[] toByteArray(TradeRequest tradeRequest) {
        // Delegates to the shared instance; an IOException during encoding reaches the caller as
        // an unchecked RuntimeException wrapping the cause.
        return serializer.toBytes(tradeRequest);
    }

    /**
     * The layout carries no field names or tags, so the bytes must come from toByteArray for the
     * field-by-field reads to line up.
     */
    public static TradeRequest toTradeRequest(byte[] bytes) {
        return serializer.fromBytes(bytes);
    }

    /*
        Stuff to do the actual work
     */
    byte[] toBytes(TradeRequest tradeRequest) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            // The 1024-byte initial capacity only sizes the buffer; it grows as needed, and the
            // result is the stream header plus the encoded fields.
            baos = new ByteArrayOutputStream(1024);
            oos = new ObjectOutputStream(baos);

            writeTradeRequest(oos, tradeRequest);

            // Closing before toByteArray flushes the ObjectOutputStream's internal block-data
            // buffer into baos; taking the array first could return a truncated encoding.
            oos.close();
            return baos.toByteArray();

        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so the static entry points declare no
            // checked exceptions.
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing the object stream also closes the byte stream under it, so baos is
                // closed directly only when the object stream was never created.
                if (oos != null) {
                    oos.close();
                } else if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private TradeRequest fromBytes(byte[] bytes) {
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;

        // The timer starts before any stream is opened and is stopped in finally, so failed
        // decodes are also timed under the same profiler label.
        Date timerstart = Profiler.getInstance().startTimer();
        try {
            // A null array makes this constructor throw NullPointerException, which is not one of
            // the caught types and propagates unwrapped.
            bais = new ByteArrayInputStream(bytes);
            // The ObjectInputStream constructor reads and checks the stream header at once, so
            // bytes not produced by ObjectOutputStream fail here with an IOException, rethrown as
            // RuntimeException.
            ois = new ObjectInputStream(bais);
            TradeRequest tr = readTradeRequest(ois);
            ois.close();
            return tr;

        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            // Raised when a readObject call meets a class not on the classpath, for example inside
            // the fboInstructions or sspLegs arrays.
            throw new RuntimeException(e);
        } finally {
            Profiler.getInstance().stopTimer("Booking", "Deserialize trade request", timerstart);
            try {
                if (ois != null) {
                    ois.close();
                } else if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * This field order is the wire format; any change must be mirrored at the same position in
     * readTradeRequest, and fields added at the end must be read inside that method's try block to
     * keep the lenient tail read working.
     */
    private void writeTradeRequest(final ObjectOutput out, final TradeRequest tradeRequest) throws IOException {
        out.writeObject(tradeRequest.getRequestRef());
        out.writeChar(tradeRequest.getSource());
        out.writeObject(tradeRequest.getUserId());
        out.writeObject(tradeRequest.getMediatingUserId());
        out.writeObject(tradeRequest.getClientId());
        // Null dates are written as 0 and read back as null, so a Date at exactly epoch 0 also
        // comes back as null.
        out.writeLong(tradeRequest.getTradeDate() == null ? 0 : tradeRequest.getTradeDate().getTime());
        out.writeLong(tradeRequest.getRequestTime() == null ? 0 : tradeRequest.getRequestTime().getTime());
        out.writeObject(tradeRequest.getChildTradeId());
        out.writeObject(tradeRequest.getClientRef());
        out.writeObject(tradeRequest.getComments());
        out.writeChar(tradeRequest.getBuySell());
        out.writeChar(tradeRequest.getLeftRight());
        out.writeDouble(tradeRequest.getDealtAmount());
        out.writeDouble(tradeRequest.getFarDealtAmount());
        out.writeBoolean(tradeRequest.isSplitSwap());
        out.writeDouble(tradeRequest.getOverrideMarketPrice());
        out.writeDouble(tradeRequest.getOverrideClientPrice());
        out.writeBoolean(tradeRequest.isCheckLiquidity());
        out.writeBoolean(tradeRequest.isUpdateLiquidity());
        out.writeBoolean(tradeRequest.isPartialsPermitted());
        out.writeBoolean(tradeRequest.isMultiPartTrade());
        out.writeBoolean(tradeRequest.isGuaranteedPrice());
        out.writeObject(tradeRequest.getOrderLegId());
        // The type name is mapped to its enum and stored as a one-byte ordinal; readTradeRequest
        // reverses this with valueOf(byte).getName(), so writer and reader must share the same
        // ordinal numbering.
        out.writeByte(com.db.abfx.cash.common.domain.trade.TradeRequestType.valueOf(tradeRequest.getTradeRequestType()).getOrdinal());

        // PriceTO goes out before the product because readPR uses the already decoded PriceTO for
        // the product kind and currency pair.
        writePriceTO(out, tradeRequest);
        writeProductTraded(out, tradeRequest.getTradedProduct(), tradeRequest.getPriceTO());
        out.writeObject(tradeRequest.getRealmServer());
        out.writeObject(tradeRequest.getBasePositionId());
        out.writeObject(tradeRequest.getQuotedPositionId());
        out.writeBoolean(tradeRequest.isForceBooking());
        // Only SERVER_SUPPLIED survives the round trip; any other rate type is written as false
        // and read back as CLIENT_SUPPLIED. A null rate type throws NullPointerException here.
        out.writeBoolean(tradeRequest.getRateType().equals(RateType.SERVER_SUPPLIED));
        out.writeLong(tradeRequest.getTimestamp());
        // Trade-level liquidity is written as six raw doubles, whereas the PR's LiquidityTO in
        // writePR goes through writeObject; each reader mirrors its own encoding.
        writeLiquidityTO(out, tradeRequest.getLiquidityTO());
        out.writeObject(tradeRequest.getClientQuoteId());
        out.writeObject(tradeRequest.getFboInstructions());
        out.writeBoolean(tradeRequest.isSsp());
        // SSP legs are present in the stream only when the flag is true, so the reader tests the
        // same flag before reading the array.
        if (tradeRequest.isSsp()) {
            out.writeObject(tradeRequest.getSspLegs());
        }
        // Written with writeObject, so the nested request goes through Java serialization of the
        // whole object rather than this class's field-by-field layout.
        out.writeObject(tradeRequest.getSspNetTradeRequest());
        out.writeBoolean(tradeRequest.isInterestPricing());
        out.writeInt(tradeRequest.getRungNumber());

        // The trailing groups start here; readTradeRequest reads them inside a try that tolerates
        // end of stream, applying the markup flag and rung count, then the two order amounts, then
        // the legal entity.
        write53Fields(out, tradeRequest);
        write54Fields(out, tradeRequest);

        write81Fields(out, tradeRequest);
    }

    /**
     * Writes the legal entity, the last field of the stream.
     */
    protected void write81Fields(final ObjectOutput out, final TradeRequest tradeRequest) throws IOException {
        // Writes null when no legal entity is specified; readTradeRequest passes whatever it
        // reads, null included, to setLegalEntity.
        out.writeObject(tradeRequest.isLegalEntitySpecified() ? tradeRequest.getLegalEntity() : null);
    }

    /**
     * Writes the order amount and the remaining order amount.
     */
    private void write54Fields(final ObjectOutput out, final TradeRequest tradeRequest) throws IOException{
        // Read back in this order straight after the interpolated rung count.
        out.writeDouble(tradeRequest.getOrderAmount());
        out.writeDouble(tradeRequest.getOrderRemainingAmount());
    }

    /**
     * Writes the markup override flag and the number of interpolated rungs.
     */
    private void write53Fields(final ObjectOutput out, final TradeRequest tradeRequest) throws IOException {
        // The markup flag belongs to the PriceTO but sits here, after the main PriceTO block;
        // readTradeRequest applies it to the decoded PriceTO before attaching that PriceTO to the
        // request.
        out.writeBoolean(tradeRequest.getPriceTO().isMarkupOverridden());
        out.writeInt(tradeRequest.getNumberOfInterpolatedRungs());
    }

    /**
     * Reads every field into locals in write order, builds DefaultTradeRequest from the subset its
     * constructor takes, then applies the rest through setters and finally the tolerant tail.
     */
    private TradeRequest readTradeRequest(ObjectInput in) throws IOException, ClassNotFoundException {
        // <editor-fold defaultstate="collapsed" desc="read fields">
        String requestRef = (String) in.readObject();
        char source = in.readChar();
        String userId = (String) in.readObject();
        String mediatingUserId = (String) in.readObject();
        // Read before the PriceTO because readPriceTO reuses it as the ClientPK client id when the
        // same-id flag is set.
        String clientId = (String) in.readObject();
        long time = in.readLong();
        // 0 stands for a null date, matching the writer.
        Date tradeDate = (time == 0) ? null : new Date(time);
        long millis = in.readLong();
        Date requestTime = (millis == 0) ? null : new Date(millis);
        String childTradeId = (String) in.readObject();
        String clientRef = (String) in.readObject();
        String comments = (String) in.readObject();
        char buySell = in.readChar();
        char leftRight = in.readChar();
        double dealtAmount = in.readDouble();
        double farDealtAmount = in.readDouble();
        boolean splitSwap = in.readBoolean();
        double overrideMarketPrice = in.readDouble();
        double overrideClientPrice = in.readDouble();
        boolean checkLiquidity = in.readBoolean();
        boolean updateLiquidity = in.readBoolean();
        boolean partialsPermitted = in.readBoolean();
        boolean multiPartTrade = in.readBoolean();
        boolean guaranteedPrice = in.readBoolean();
        String orderLegId = (String) in.readObject();
        // The stored byte ordinal is turned back into the type's name string, which is what the
        // constructor takes.
        String tradeRequestType = com.db.abfx.cash.common.domain.trade.TradeRequestType.valueOf(in.readByte()).getName();
        // Must come before readProductTraded, which uses this PriceTO to choose the PR type.
        PriceTO priceTO = readPriceTO(in, clientId);
        ProductTraded productTraded = readProductTraded(in, priceTO);
        String realmServer = (String) in.readObject();
        String basePositionId = (String) in.readObject();
        String quotedPositionId = (String) in.readObject();
        // forceBooking is read but not restored
        in.readBoolean();
        // false always becomes CLIENT_SUPPLIED, whatever rate type was set before encoding.
        RateType rateType = in.readBoolean() ? RateType.SERVER_SUPPLIED : RateType.CLIENT_SUPPLIED;
        long timestamp = in.readLong();
        LiquidityTO liquidityTO = readLiquidityTO(in);
        String clientQuoteId = (String) in.readObject();
        // The cast needs the stored object to be an FboInstruction array or null; anything else
        // throws ClassCastException.
        FboInstruction[] fboInstructions = (FboInstruction[]) in.readObject();
        boolean isSsp = in.readBoolean();
        TradeRequest[] sspLegs = null;
        if (isSsp) {
            sspLegs = (TradeRequest[]) in.readObject();
        }
        // Read unconditionally because the writer always writes it; the value may be null.
        TradeRequest sspNetTrade = (TradeRequest) in.readObject();
        boolean interestPricing = in.readBoolean();
        int rungNumber = in.readInt();
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Create object, set fields">
        DefaultTradeRequest tradeRequest = new DefaultTradeRequest(source,
                userId,
                mediatingUserId,
                clientId,
                productTraded,
                buySell,
                leftRight,
                dealtAmount,
                farDealtAmount,
                tradeDate,
                overrideMarketPrice,
                overrideClientPrice,
                checkLiquidity,
                updateLiquidity,
                guaranteedPrice,
                childTradeId,
                clientRef,
                orderLegId,
                comments,
                tradeRequestType,
                isSsp);


        tradeRequest.setRequestRef(requestRef);
        tradeRequest.setRequestTime(requestTime);
        tradeRequest.isPartialsPermitted(partialsPermitted);
        tradeRequest.isMultiPartTrade(multiPartTrade);
        tradeRequest.setSplitSwap(splitSwap);
        tradeRequest.setRealmServer(realmServer);
        tradeRequest.setBasePositionId(basePositionId);
        tradeRequest.setQuotedPositionId(quotedPositionId);
        tradeRequest.setFboInstructions(fboInstructions);
        tradeRequest.setRateType(rateType);
        tradeRequest.setTimestamp(timestamp);
        tradeRequest.setLiquidityTO(liquidityTO);
        tradeRequest.setClientQuoteId(clientQuoteId);
        tradeRequest.setSspLegs(sspLegs);
        tradeRequest.setSspNetTradeRequest(sspNetTrade);
        tradeRequest.setInterestPricing(interestPricing);
        tradeRequest.setRungNumber(rungNumber);
        // Each setter runs only if its own read succeeds: a stream ending right after the rung
        // number leaves all five values unset here. Only EOFException is tolerated; any other
        // IOException still propagates.
        try {
            priceTO.setMarkupOverridden(in.readBoolean());
            tradeRequest.setNumberOfInterpolatedRungs(in.readInt());
            tradeRequest.setOrderAmount(in.readDouble());
            tradeRequest.setOrderRemainingAmount(in.readDouble());
            tradeRequest.setLegalEntity((String) in.readObject());

        } catch (EOFException e) {
            log.info("old trade request deserialized");
        }
        // Attached after the tail read so the PriceTO carries the markup flag although it was
        // decoded earlier; it is attached even when the tail was absent.
        tradeRequest.setPriceTO(priceTO);
        return tradeRequest;
        // </editor-fold>
    }

    /**
     * Writes the PR first, then the quote-set ids, the spot, near and far prices, the RFS flag,
     * the NDF date (0 for null) and the PI settings.
     */
    private static void writeProductTraded(final ObjectOutput out, final ProductTraded productTraded, final PriceTO priceTO) throws IOException {
        final PR pr = productTraded.getPR();
        writePR(out, pr, priceTO);
        out.writeObject(productTraded.getSpotQuoteSetId());
        out.writeObject(productTraded.getFwdQuoteSetId());
        out.writeDouble(productTraded.getSpotPrice());
        out.writeDouble(productTraded.getNearPrice());
        out.writeDouble(productTraded.getFarPrice());
        out.writeBoolean(productTraded.isRFSTrade());
        out.writeLong(productTraded.getNDFDate() == null ? 0 : productTraded.getNDFDate().getTime());
        out.writeBoolean(productTraded.isSpotPI());
        out.writeBoolean(productTraded.isFwdPI());
        out.writeObject(productTraded.getSpotPIStreamId());
        out.writeObject(productTraded.getFwdPIStreamId());
    }

    /**
     * The constructor takes the first eight values; PI flags and stream ids are applied afterwards
     * through setters.
     */
    private static ProductTraded readProductTraded(final ObjectInput in, final PriceTO priceTO) throws IOException, ClassNotFoundException {
        final PR pr = readPR(in, priceTO);
        final String spotQuoteSetId = (String) in.readObject();
        final String fwdQuoteSetId = (String) in.readObject();
        final double spotPrice = in.readDouble();
        final double nearPrice = in.readDouble();
        final double farPrice = in.readDouble();
        final boolean isRFS = in.readBoolean();
        final long NDFTime = in.readLong();
        // An NDF time of 0 decodes to null, mirroring the writer.
        final Date NDFDate = (NDFTime == 0) ? null : new Date(NDFTime);
        final boolean isSpotPI = in.readBoolean();
        final boolean isFwdPI = in.readBoolean();
        final String spotPIStreamId = (String) in.readObject();
        final String fwdPIStreamId = (String) in.readObject();

        final DefaultProductTraded pt = new DefaultProductTraded(pr, spotQuoteSetId, fwdQuoteSetId, spotPrice, nearPrice, farPrice, isRFS, NDFDate);
        pt.setSpotPI(isSpotPI);
        pt.setFwdPI(isFwdPI);
        pt.setSpotPIStreamId(spotPIStreamId);
        pt.setFwdPIStreamId(fwdPIStreamId);
        return pt;
    }

    /**
     * Branches on the PR's runtime class, while readPR branches on the PriceTO product;
     * DefaultSpotPR must pair with SPOT, DefaultOutrightPR with OUTRIGHT and DefaultSwapPR with
     * SWAP, or the reader consumes the wrong fields.
     */
    private static void writePR(final ObjectOutput out, final PR pr, final PriceTO priceTO) throws IOException {
        out.writeObject(pr.getId());
        out.writeChar(pr.getLeftRight());
        // Written with writeObject, so this liquidity uses Java serialization and may be null.
        out.writeObject(pr.getLiquidityTO());
        if (pr instanceof DefaultSpotPR) {
            final DefaultSpotPR spotPR = (DefaultSpotPR) pr;
            out.writeChar(spotPR.getSpotPRLeg().getBuySell());
            out.writeDouble(spotPR.getSpotPRLeg().getAmount());
            out.writeObject(spotPR.getSpotPRLeg().getOrderType());
        } else {
            if (pr instanceof DefaultOutrightPR) {
                final DefaultOutrightPR outrightPR = (DefaultOutrightPR) pr;
                out.writeChar(outrightPR.getFwdPRLeg().getBuySell());
                out.writeDouble(outrightPR.getFwdPRLeg().getAmount());
                final MaturityDate md = outrightPR.getFwdPRLeg().getMaturityDate();
                // A null maturity is written as 0; readPR turns any value not above 0 back into
                // null, so a stored -1 would also read as null.
                out.writeLong((md == null) ? 0 : md.getTime());
                out.writeObject(outrightPR.getFwdPRLeg().getTenorId());
            } else if (pr instanceof DefaultSwapPR) {
                final DefaultSwapPR swapPR = (DefaultSwapPR) pr;
                // Only the near leg's buy/sell side is written; the far leg adds amount, maturity
                // and tenor, and readPR passes the single side to the DefaultSwapPR constructor.
                out.writeChar(swapPR.getNearPRLeg().getBuySell());
                out.writeDouble(swapPR.getNearPRLeg().getAmount());
                final MaturityDate nearMD = swapPR.getNearPRLeg().getMaturityDate();
                out.writeLong((nearMD == null) ? 0 : nearMD.getTime());
                out.writeObject(swapPR.getNearPRLeg().getTenorId());
                out.writeDouble(swapPR.getFarPRLeg().getAmount());
                final MaturityDate farMD = swapPR.getFarPRLeg().getMaturityDate();
                out.writeLong((farMD == null) ? 0 : farMD.getTime());
                out.writeObject(swapPR.getFarPRLeg().getTenorId());
            } else {
                // toBytes catches only IOException, so this IllegalArgumentException reaches the
                // caller unwrapped.
                throw new IllegalArgumentException("Unsupported PR type: " + pr.getProductClassId() + ", class: " + pr.getClass() + ", product: " + priceTO.getProduct());
            }
        }
    }

    /**
     * The currency pair is not stored with the PR; it is taken from priceTO, so a PR can only be
     * rebuilt together with its PriceTO.
     */
    private static PR readPR(final ObjectInput in, PriceTO priceTO) throws IOException, ClassNotFoundException {
        PR pr;
        try {
            final String id = (String) in.readObject();
            final char leftRight = in.readChar();
            final String ccyPair = priceTO.getCcyPair();
            final LiquidityTO liquidityTO = (LiquidityTO) in.readObject();

            if (priceTO.getProduct().equals(Product.SPOT)) {
                final char buySell = in.readChar();
                final double amount = in.readDouble();
                final String orderType = (String) in.readObject();
                pr = new DefaultSpotPR(id, ccyPair, buySell, leftRight, amount, orderType);
            } else if (priceTO.getProduct().equals(Product.OUTRIGHT)) {
                final char buySell = in.readChar();
                final double amount = in.readDouble();
                final long maturityDateMillis = in.readLong();
                final DefaultMaturityDate md = maturityDateMillis > 0 ? new DefaultMaturityDate(new Date(maturityDateMillis)) : null;
                final String tenorId = (String) in.readObject();
                pr = new DefaultOutrightPR(id, ccyPair, buySell, leftRight, amount, md, tenorId);
            } else if (priceTO.getProduct().equals(Product.SWAP)) {
                final char buySell = in.readChar();
                final double nearAmount = in.readDouble();
                final long nearMaturityDateMillis = in.readLong();
                final String nearTenorId = (String) in.readObject();
                final double farAmount = in.readDouble();
                final long farMaturityDateMillis = in.readLong();
                final String farTenorId = (String) in.readObject();
                // Reads match the writer: near amount, date and tenor, then far amount, date and
                // tenor; millis are turned into dates only after all reads.
                final DefaultMaturityDate nearMD = nearMaturityDateMillis > 0 ? new DefaultMaturityDate(new Date(nearMaturityDateMillis)) : null;
                final DefaultMaturityDate farMD = farMaturityDateMillis > 0 ? new DefaultMaturityDate(new Date(farMaturityDateMillis)) : null;
                pr = new DefaultSwapPR(id, ccyPair, buySell, leftRight, nearAmount, farAmount, nearMD, nearTenorId, farMD, farTenorId);
            } else {
                // Reached after id, side and liquidity have already been consumed; fromBytes does
                // not catch this exception, so it propagates as is.
                throw new IllegalArgumentException("Unsupported product: " + priceTO.getProduct());
            }
            // Liquidity is applied after construction because none of the PR constructors used
            // here take it.
            pr.setLiquidityTO(liquidityTO);
            return pr;
        } catch (ValidationException e) {
            // ValidationException from the PR constructors is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes identity, flags, the spot leg and any product-specific legs, then scale bytes,
     * timestamps, ids and override rates; readPriceTO mirrors this order exactly.
     */
    private static void writePriceTO(final ObjectOutput out, TradeRequest tradeRequest) throws IOException {
        final PriceTO priceTO = tradeRequest.getPriceTO();
        out.writeObject(priceTO.getCcyPair());
        out.writeObject(priceTO.getAmountCcy());
        // Optimize by only writing the clientId in ClientPK if it differs
        // from the clientId on the trade request
        if (tradeRequest.getClientId().equals(priceTO.getClientPK().getClientId())) {
            // tradeRequest.getClientId() must be non-null, since equals is called on it above.
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeObject(priceTO.getClientPK().getClientId());
        }
        out.writeObject(priceTO.getClientPK().getNodeId());
        // Product stored as a one-byte ordinal and decoded with Product.valueOf(byte).
        out.writeByte((byte) priceTO.getProduct().getOrdinal());
        out.writeBoolean(priceTO.isCorePrice());
        out.writeBoolean(priceTO.isTradable(MarketSide.BID));
        out.writeBoolean(priceTO.isTradable(MarketSide.ASK));
        out.writeBoolean(priceTO.isValid());
        writePriceLegTO(out, priceTO.getSpotLeg());
        // The spot leg is always written; OUTRIGHT adds one leg and SWAP adds near and far legs.
        // Any other product writes only the spot leg, and readPriceTO reads the same count.
        if (priceTO.getProduct().equals(Product.OUTRIGHT)) {
            writePriceLegTO(out, priceTO.getOutrightLeg());
        } else if (priceTO.getProduct().equals(Product.SWAP)) {
            writePriceLegTO(out, priceTO.getNearSwapLeg());
            writePriceLegTO(out, priceTO.getFarSwapLeg());
        }
        // Narrowing casts keep only the low 8 bits: a tick size of 200 would be written and read
        // back as -56. The rounding value is stored as a float, so precision beyond about seven
        // significant digits is lost.
        out.writeByte((byte) priceTO.getSpotTicksize());
        out.writeFloat((float) priceTO.getReflexSpotRounding());
        out.writeByte((byte) priceTO.getTraderSpotDecimals());
        out.writeByte((byte) priceTO.getSalesExtraDecimals());
        out.writeBoolean(priceTO.isWlcSpreadApplied());
        out.writeByte((byte) priceTO.getWlcExtraDecimals());
        out.writeByte((byte) priceTO.getFwdTicksize());
        out.writeByte((byte) priceTO.getFwdPointsDecimals());
        out.writeLong(priceTO.getPublishedByABFXTimestamp());
        out.writeLong(priceTO.getReceivedByClientTimestamp());
        out.writeLong(priceTO.getPublishedByClientTimestamp());
        out.writeObject(priceTO.getInvalidityReason());
        out.writeObject(priceTO.getSpotRateId());
        out.writeObject(priceTO.getShadeId());
        out.writeObject(priceTO.getFwdQuoteSetId());
        out.writeBoolean(priceTO.isBidOverridden());
        out.writeBoolean(priceTO.isAskOverridden());
        out.writeDouble(priceTO.getBidOverriddenClientRate());
        out.writeDouble(priceTO.getAskOverriddenClientRate());
    }

    private static PriceTO readPriceTO(final ObjectInput in, String clientId) throws IOException, ClassNotFoundException {
        final PriceTO priceTO = new PriceTO();
        priceTO.setCcyPair((String) in.readObject());
        priceTO.setAmountCcy((String) in.readObject());
        final boolean isSameClientId = in.readBoolean();
        // When the flag is true no id is in the stream and the request's client id is reused;
        // either way the node id follows.
        final String pkClientId = isSameClientId ? clientId : (String) in.readObject();
        priceTO.setClientPK(ClientPK.valueOf(pkClientId, (String) in.readObject()));
        priceTO.setProduct(Product.valueOf(in.readByte()));
        priceTO.setCorePrice(in.readBoolean());
        priceTO.setTradable(in.readBoolean(), MarketSide.BID);
        priceTO.setTradable(in.readBoolean(), MarketSide.ASK);
        priceTO.setValid(in.readBoolean());
        priceTO.setSpotLeg(readPriceLegTO(in));
        if (priceTO.getProduct().equals(Product.OUTRIGHT)) {
            priceTO.setOutrightLeg(readPriceLegTO(in));
        } else if (priceTO.getProduct().equals(Product.SWAP)) {
            priceTO.setNearSwapLeg(readPriceLegTO(in));
            priceTO.setFarSwapLeg(readPriceLegTO(in));
        }
        priceTO.setSpotTicksize(in.readByte());
        priceTO.setReflexSpotRounding(in.readFloat());
        priceTO.setTraderSpotDecimals(in.readByte());
        priceTO.setSalesExtraDecimals(in.readByte());
        priceTO.setWlcSpreadApplied(in.readBoolean());
        priceTO.setWlcExtraDecimals(in.readByte());
        priceTO.setFwdTicksize(in.readByte());
        priceTO.setFwdPointsDecimals(in.readByte());
        priceTO.setPublishedByABFXTimestamp(in.readLong());
        priceTO.setReceivedByClientTimestamp(in.readLong());
        priceTO.setPublishedByClientTimestamp(in.readLong());
        priceTO.setInvalidityReason((String) in.readObject());
        priceTO.setSpotRateId((String) in.readObject());
        priceTO.setShadeId((String) in.readObject());
        priceTO.setFwdQuoteSetId((String) in.readObject());
        priceTO.setBidOverridden(in.readBoolean());
        priceTO.setAskOverridden(in.readBoolean());
        priceTO.setBidOverriddenClientRate(in.readDouble());
        priceTO.setAskOverriddenClientRate(in.readDouble());
        return priceTO;
    }

    private static void writePriceLegTO(final ObjectOutput out, final PriceLegTO legTO) throws IOException {
        // The value date is split into an int year and byte month and day; a null value date
        // throws NullPointerException.
        out.writeInt(legTO.getValueDate().getYear());
        out.writeByte(legTO.getValueDate().getMonth());
        out.writeByte(legTO.getValueDate().getDay());
        out.writeObject(legTO.getTenor());
        out.writeDouble(legTO.getAmount());
        out.writeObject(legTO.getReflexDealer());
        out.writeObject(legTO.getArea());
        out.writeObject(legTO.getPortfolio());
        // Each price component is written BID then ASK, and the reader sets them in that same
        // order.
        out.writeDouble(legTO.getTraderSpot(MarketSide.BID));
        out.writeDouble(legTO.getTraderSpot(MarketSide.ASK));
        out.writeDouble(legTO.getUnroundedTraderSpot(MarketSide.BID));
        out.writeDouble(legTO.getUnroundedTraderSpot(MarketSide.ASK));
        out.writeDouble(legTO.getSalesSpotMarkup(MarketSide.BID));
        out.writeDouble(legTO.getSalesSpotMarkup(MarketSide.ASK));
        out.writeDouble(legTO.getWlcSpotMarkup(MarketSide.BID));
        out.writeDouble(legTO.getWlcSpotMarkup(MarketSide.ASK));
        out.writeDouble(legTO.getTraderSwapPoints(MarketSide.BID));
        out.writeDouble(legTO.getTraderSwapPoints(MarketSide.ASK));
        out.writeDouble(legTO.getUnroundedTraderSwapPoints(MarketSide.BID));
        out.writeDouble(legTO.getUnroundedTraderSwapPoints(MarketSide.ASK));
        out.writeDouble(legTO.getSalesSwapPointsMarkup(MarketSide.BID));
        out.writeDouble(legTO.getSalesSwapPointsMarkup(MarketSide.ASK));
        out.writeDouble(legTO.getWlcSwapPointsMarkup(MarketSide.BID));
        out.writeDouble(legTO.getWlcSwapPointsMarkup(MarketSide.ASK));
        out.writeBoolean(legTO.isUsingOppositeSpotSide());
    }

    private static PriceLegTO readPriceLegTO(final ObjectInput in) throws IOException, ClassNotFoundException {
        final PriceLegTO legTO = new PriceLegTO();
        // Java evaluates constructor arguments left to right, so year, month and day are read in
        // the order they were written.
        legTO.setValueDate(new DateTO(in.readInt(), in.readByte(), in.readByte()));
        legTO.setTenor((String) in.readObject());
        legTO.setAmount(in.readDouble());
        legTO.setReflexDealer((String) in.readObject());
        legTO.setArea((String) in.readObject());
        legTO.setPortfolio((String) in.readObject());
        legTO.setTraderSpot(in.readDouble(), MarketSide.BID);
        legTO.setTraderSpot(in.readDouble(), MarketSide.ASK);
        legTO.setUnroundedTraderSpot(in.readDouble(), MarketSide.BID);
        legTO.setUnroundedTraderSpot(in.readDouble(), MarketSide.ASK);
        legTO.setSalesSpotMarkup(in.readDouble(), MarketSide.BID);
        legTO.setSalesSpotMarkup(in.readDouble(), MarketSide.ASK);
        legTO.setWlcSpotMarkup(in.readDouble(), MarketSide.BID);
        legTO.setWlcSpotMarkup(in.readDouble(), MarketSide.ASK);
        legTO.setTraderSwapPoints(in.readDouble(), MarketSide.BID);
        legTO.setTraderSwapPoints(in.readDouble(), MarketSide.ASK);
        legTO.setUnroundedTraderSwapPoints(in.readDouble(), MarketSide.BID);
        legTO.setUnroundedTraderSwapPoints(in.readDouble(), MarketSide.ASK);
        legTO.setSalesSwapPointsMarkup(in.readDouble(), MarketSide.BID);
        legTO.setSalesSwapPointsMarkup(in.readDouble(), MarketSide.ASK);
        legTO.setWlcSwapPointsMarkup(in.readDouble(), MarketSide.BID);
        legTO.setWlcSwapPointsMarkup(in.readDouble(), MarketSide.ASK);
        legTO.setUsingOppositeSpotSide(in.readBoolean());
        return legTO;
    }

    /**
     * Six doubles, BID before ASK, for spot used, spot available and forward percent used; a null
     * LiquidityTO throws NullPointerException.
     */
    private static void writeLiquidityTO(final ObjectOutput out, final LiquidityTO liquidityTO) throws IOException {
        out.writeDouble(liquidityTO.getSpotLiquidityUsed(MarketSide.BID));
        out.writeDouble(liquidityTO.getSpotLiquidityUsed(MarketSide.ASK));
        out.writeDouble(liquidityTO.getSpotLiquidityAvailable(MarketSide.BID));
        out.writeDouble(liquidityTO.getSpotLiquidityAvailable(MarketSide.ASK));
        out.writeDouble(liquidityTO.getFwdLiquidityPercentUsed(MarketSide.BID));
        out.writeDouble(liquidityTO.getFwdLiquidityPercentUsed(MarketSide.ASK));
    }

    /**
     * Reads only primitives, so unlike the other readers it cannot throw ClassNotFoundException.
     */
    private static LiquidityTO readLiquidityTO(final ObjectInput in) throws IOException {
        // A new LiquidityTO is always returned, so a decoded request never carries a null
        // trade-level liquidity.
        final LiquidityTO liquidityTO = new LiquidityTO();
        liquidityTO.setSpotLiquidityUsed(MarketSide.BID, in.readDouble());
        liquidityTO.setSpotLiquidityUsed(MarketSide.ASK, in.readDouble());
        liquidityTO.setSpotLiquidityAvailable(MarketSide.BID, in.readDouble());
        liquidityTO.setSpotLiquidityAvailable(MarketSide.ASK, in.readDouble());
        liquidityTO.setFwdLiquidityPercentUsed(MarketSide.BID, in.readDouble());
        liquidityTO.setFwdLiquidityPercentUsed(MarketSide.ASK, in.readDouble());
        return liquidityTO;
    }


}
