package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxplus.coreserver.quoteadapter.RateMessageConverter;
import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Splits one buffer of back-to-back Reflex messages into rate messages. Only header types 7 and 8
 * produce output; any other type is skipped using its header length.
 */
public class ReflexRateMessageConverter implements RateMessageConverter
{
  private String rateReceivedFrom;

  public ReflexRateMessageConverter(String rateReceivedFrom)
  {
    this.rateReceivedFrom = rateReceivedFrom;
  }

  public Iterator convertToRateMessage(byte[] rawMessage) throws ReflexMessageException
  {
    ArrayList rateMessages = new ArrayList();

    ReflexXDRUnpacker unpacker = new ReflexXDRUnpacker();
    unpacker.reset(rawMessage);

    int messageBufSize = rawMessage.length;
    // Each pass must move the cursor past messageStartPosition, or the loop would never end.
    while (unpacker.getInputPosition() < messageBufSize)
    {
      int messageStartPosition = unpacker.getInputPosition();

      long longHeaderType = unpacker.readLong();
      long longHeaderVersion = unpacker.readLong();

      // The first header long holds the message length in its low word and the type in its high
      // word. The second holds the version and the record count.
      int headerLength = ReflexMessageXDR.getLoWord(longHeaderType);
      int headerType = ReflexMessageXDR.getHiWord(longHeaderType);
      int headerVersion = ReflexMessageXDR.getHiWord(longHeaderVersion);

      int messageNumRecords = ReflexMessageXDR.getLoWord(longHeaderVersion);

      int headerFieldsLength = unpacker.getInputPosition() - messageStartPosition;
      // A length shorter than the two header longs just read cannot describe a message. It would
      // also move the cursor backwards when the message is skipped.
      if (headerLength < headerFieldsLength)
      {
        throw new ReflexMessageException(ExceptionType.BUSINESS_NORMAL, "Reflex message length invalid: min is " + headerFieldsLength + ", got " + headerLength);
      }

      // Only major version 3 with at most 32 records is accepted. Either failure throws and ends
      // the whole call, so messages already converted from this buffer are not returned.
      if (ReflexMessageXDR.getMajorVersion(headerVersion) != 3)
      {
        //  Set position to the beginning of the next message
        unpacker.setInputPosition(messageStartPosition + headerLength);
        throw new ReflexMessageException(ExceptionType.BUSINESS_NORMAL, "Reflex major version mismatch: expected 3, got " + ReflexMessageXDR.getMajorVersion(headerVersion));
      }

      if (messageNumRecords > 32)
      {
        //  Set position to the beginning of the next message
        unpacker.setInputPosition(messageStartPosition + headerLength);
        throw new ReflexMessageException(ExceptionType.BUSINESS_NORMAL, "Reflex message exceeds max number of records: max is 32, got " + messageNumRecords);
      }

      //  Reset the stream pointer to the beginning of this ReflexMessage.
      //  Instead of going back to the beginning and repeating what we've just done, 
      //  we should ideally go back to just before the recordheaders.
      unpacker.setInputPosition(messageStartPosition);

      RateMessageXDR rateMessage = null;
      ReflexSourceRecord sourceRecord = null;
      // The message constructors read again from the message start, header included.
      switch (headerType)
      {
      case 7: // spot rate message
        // Later messages in the same buffer are built with the source record taken from the first
        // converted message.
        sourceRecord = (rateMessages.isEmpty()) ? null : ((RateMessageXDR) (rateMessages.get(0))).getClonedSourceRecord();
        rateMessage = (rateMessages.isEmpty()) ? (new SpotRateMessageXDR(unpacker)) : (new SpotRateMessageXDR(unpacker, sourceRecord));
        break;
      case 8: // forward rate message
        sourceRecord = (rateMessages.isEmpty()) ? null : ((RateMessageXDR) (rateMessages.get(0))).getClonedSourceRecord();
        rateMessage = (rateMessages.isEmpty()) ? (new ForwardRateMessageXDR(unpacker)) : (new ForwardRateMessageXDR(unpacker, sourceRecord));
        break;
      default:
        unpacker.setInputPosition(messageStartPosition + headerLength);
        break;
      }

      // If a constructor left the cursor at or before the message start, the cursor jumps by the
      // header length so the loop still advances.
      if (unpacker.getInputPosition() <= messageStartPosition)
      {
        //  Set position to the beginning of the next message
        unpacker.setInputPosition(messageStartPosition + headerLength);
      }

      // Unknown types leave rateMessage null and add nothing.
      if (rateMessage != null)
      {
        //  record times this message was received
        rateMessage.setTimeReceived(Utilities.now());
        rateMessage.setReceivedFrom(rateReceivedFrom);
        rateMessages.add(rateMessage);
      }
    }

    return rateMessages.iterator();
  }
}
