package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeRequestSerializer;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradeResultSerializer;
import com.db.tradingplus.common.command.AbstractServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;

/**
 * Carries either a trade request or a trade result, one per command, in a compact binary form.
 * Each one is turned into bytes by its own serializer, and a length header is written before the
 * bytes. The header is a single short when the length fits, with its high bit marking a request.
 * Otherwise the header is a short marker, 0 for request or 1 for result, followed by an int
 * length. readExternal decodes the same header and sets only the matching field, leaving the other
 * null.
 */
public class SubmitTradeRequestCommand extends AbstractServerCommand implements Externalizable {
    
    private TradeRequest tradeRequest;
    private TradeResult tradeResult;

    @Override
    public String formatArguments() {
        // A request takes priority in the text. String.valueOf keeps a null result printable as
        // "null".
        return tradeRequest != null ? tradeRequest.toString() : String.valueOf(tradeResult);
    }

    public TradeRequest getTradeRequest() {
        return tradeRequest;
    }

    public void setTradeRequest(TradeRequest tradeRequest) {
        this.tradeRequest = tradeRequest;
    }

    public TradeResult getTradeResult() {
        return tradeResult;
    }

    public void setTradeResult(TradeResult tradeResult) {
        this.tradeResult = tradeResult;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // A set tradeResult always wins. The request path is taken only when the result is null,
        // and in that case tradeRequest is passed to its serializer as is.
        boolean isRequest = tradeResult == null;
        byte[] tr;
        if (isRequest)
            tr = TradeRequestSerializer.toByteArray(tradeRequest);
        else
            tr = TradeResultSerializer.toByteArray(tradeResult);
        if (tr.length <= Short.MAX_VALUE) {
            // length fits in the short; the high bit
            // marks a request
            short shortLength = (short) tr.length;
            if (isRequest)
                shortLength |= Short.MIN_VALUE;
            out.writeShort(shortLength);
        }
        else {
            // This path is used only for lengths above 32767. The marker tells the reader that a
            // full int length follows.
            out.writeShort(isRequest ? 0 : 1);
            out.writeInt(tr.length);
        }
        out.write(tr);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        short l = in.readShort();
        boolean isRequest;
        int length;
        // 0 and 1 are read as long-form markers. Any other value is read as a packed length.
        if (l == 0 || l == 1) {
            // length follows as an int
            isRequest = l == 0;
            length = in.readInt();
        }
        else {
            // length is packed into the short
            isRequest = (l & Short.MIN_VALUE) != 0;
            length = l & Short.MAX_VALUE;
        }
        byte[] tr = readBytes(in, length);
        if (isRequest)
            tradeRequest = TradeRequestSerializer.toTradeRequest(tr);
        else
            tradeResult = TradeResultSerializer.toTradeResult(tr);
    }

    private static byte[] readBytes(ObjectInput in, int length) throws IOException {
        // A negative length from the stream means damaged data, so it is rejected before any
        // buffer is created.
        if (length < 0)
            throw new StreamCorruptedException("Invalid length: " + length);
        // The scratch buffer is capped at 8192 bytes, so a large length read from the stream does
        // not allocate the whole array up front. The output grows only as bytes actually arrive.
        byte[] buffer = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int chunk = Math.min(remaining, buffer.length);
            // readFully blocks until the chunk is complete and throws EOFException if the stream
            // ends first.
            in.readFully(buffer, 0, chunk);
            bytes.write(buffer, 0, chunk);
            remaining -= chunk;
        }
        return bytes.toByteArray();
    }

}
