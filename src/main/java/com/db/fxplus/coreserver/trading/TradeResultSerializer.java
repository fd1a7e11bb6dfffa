/*
 * Turns a TradeResult into a byte array and back, using an object stream with a hand-written field
 * order instead of default serialization of the whole result. Each write method has a read twin
 * that must consume exactly the same fields in the same order. The result carries its trade, and
 * the trade carries its legs. Two trailing fields are optional on read: the trade's raw state char
 * and the RFS flag. This lets a stream without them still decode. Serializing is timed through the
 * Profiler.
 */
package com.db.fxplus.coreserver.trading;

import com.db.fxit.fxplusimpl.coreserver.trading.DefaultTradeResult;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLegLite;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLite;
import com.db.fxplus.entitylite.TradeLegLite;
import com.db.fxplus.entitylite.TradeLite;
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

public class TradeResultSerializer {
	private static final Log log = LogFactory.getLog(TradeResultSerializer.class);

  /**
   * The layout is requestRef, the booked flag, then either a trade-present flag with its trade or
   * the booking exception, then the SSP flag with its legs, and finally the RFS flag.
   * readTradeResult relies on this exact order.
   */
  private static void writeTradeResult(ObjectOutput output,TradeResult result) throws IOException {
    output.writeObject(result.getRequestRef());
    output.writeBoolean(result.isTradeBooked());
    if(result.isTradeBooked()) {
        output.writeBoolean(result.getTrade() != null);
        if(result.getTrade() != null) {
        	writeTradeLite(output,result.getTrade());
        }
    }
    else {
      output.writeObject(result.getBookingException());
    }
    output.writeBoolean(result.isSsp());
    if(( result.isSsp() )) {
    	// SSP legs go through writeObject, so the array gets the stream's default serialization
    	// rather than the field format used for the main trade.
    	output.writeObject(result.getSspLegs());    
    }
    
    // write RFS flag
    if(result.isTradeBooked() && result.getTrade() != null) {
    	output.writeBoolean(result.getTrade().isRfs());
    }
    
  }

  private static TradeResult readTradeResult(ObjectInput input) throws IOException,ClassNotFoundException {
    String requestRef = (String) input.readObject();
    DefaultTradeResult result;
    if(input.readBoolean()) {
      boolean hasTrade = input.readBoolean();
      TradeLite trd = null;
      if(hasTrade) {
          trd = readTradeLite(input);
      }
      result = new DefaultTradeResult(requestRef,trd);
    }
    else {
      BookingException bookingException = (BookingException)input.readObject();
      result = new DefaultTradeResult(requestRef,bookingException);
    }
    boolean isSsp = input.readBoolean();
    result.setSsp(isSsp);
    if(( isSsp )) {
    	result.setSspLegs((TradeResult[])input.readObject());    
    }
    
    // The condition matches the writer's. An EOFException here means the stream ended before the
    // RFS flag, and the trade keeps the RFS value it was built with.
    if(result.isTradeBooked() && result.getTrade() != null) {
    	TradeLite trd = result.getTrade();
    	try {
    		trd.setRfs(input.readBoolean());
    	}
    	catch(EOFException eofe) {
    		log.info("old trade result deserialized");
    		return result;
    	}
    }
    return result;
  }

  private static void writeTradeLite(ObjectOutput output,TradeLite trd) throws java.io.IOException {
    output.writeBoolean(trd.isServerView());
    output.writeObject(trd.getTradeId());
    output.writeObject(trd.getProductClass());
    output.writeObject(trd.getCcyPair());
    output.writeObject(trd.getClientName());
    output.writeObject(trd.getClientId());
    output.writeObject(trd.getClientShortCode());
    output.writeObject(trd.getServerCounterpartyName());
    output.writeObject(trd.getDealerUserId());
    output.writeChar(trd.getTradeWith());
    output.writeBoolean(trd.isRiskRouted());
    output.writeObject(trd.getTradeDate());
    // A null trade time is written as 0, so it reads back as new Date(0) rather than null.
    output.writeLong(trd.getTradeTime()!=null?trd.getTradeTime().getTime():0);

    // marketplace support: map 'W' to 'B' and 'A' to 'C'
    char state=trd.getTradeState();
    char writeableState;
    // The state is written twice. Here 'W' becomes 'B' and 'A' becomes 'C'; the unmapped state
    // goes at the end of the trade. For example, 'W' is written as 'B' here and 'W' at the end. A
    // reader that finds the trailing char gets 'W' back; otherwise it keeps 'B'.
    if(state=='W') {
      writeableState='B';
    }
    else if(state=='A') {
      writeableState='C';
    }
    else {
      writeableState=state;
    }
    output.writeChar(writeableState);

    output.writeDouble(trd.getSpotRate());
    output.writeByte(trd.getSpotTickSize());
    output.writeByte(trd.getFwdTickSize());
    output.writeByte(trd.getSpotDecimals());
    output.writeByte(trd.getFwdDecimals());
    output.writeChar(trd.getLeftRight());
    // The leg count is a single byte followed by each leg. A null legs array is written as count 0
    // and reads back as an empty array, not null.
    output.writeByte(trd.getLegs()!=null?trd.getLegs().length:0);
    if(trd.getLegs()!=null) {
      for(int i=0;i<trd.getLegs().length;i++) {
        writeTradeLegLite(output,trd.getLegs()[i]);
      }
    }
    output.writeByte(trd.getCcy1AmountDecimals());
    output.writeByte(trd.getCcy2AmountDecimals());
    output.writeChar(trd.getTradeAction());
    output.writeChar(trd.getBuySell());
    output.writeObject(trd.getParentId());
    output.writeObject(trd.getChildId());
    output.writeChar(trd.getSource());
    output.writeObject(trd.getOrderLegId());
    output.writeObject(trd.getClientType());
    output.writeObject(trd.getNDFDate());
    // readTradeLite reads this value into a variable named kdbRequestRef.
    output.writeObject(trd.getRequestRef());
    output.writeObject(trd.getDeliveryInstruction());
    // marketplace support
    output.writeLong(trd.getMarketplaceOrderRemainingAmount());
    output.writeLong(trd.getMarketplaceOrderAmount());
    output.writeChar(state);
  }

  private static TradeLite readTradeLite(ObjectInput input) throws IOException,ClassNotFoundException {
    boolean serverView = input.readBoolean();
    String tradeId = (String) input.readObject();
    String productClass = (String) input.readObject();
    String ccyPair = (String) input.readObject();
    String clientName = (String) input.readObject();
    String clientId = (String) input.readObject();
    String clientShortCode = (String) input.readObject();
    String serverCounterpartyName = (String) input.readObject();
    String dealerUserId = (String) input.readObject();
    char tradeWith = input.readChar();
    boolean isRiskRouted = input.readBoolean();
    String tradeDate = (String) input.readObject();
    long tradeTime = input.readLong();
    char tradeState = input.readChar();
    double spotRate = input.readDouble();
    byte spotTickSize = input.readByte();
    byte fwdTickSize = input.readByte();
    byte spotDecimals = input.readByte();
    byte fwdDecimals = input.readByte();
    char leftRight = input.readChar();
    // The array is sized from the count byte written by writeTradeLite, and that many legs are
    // then read in order.
    byte numLegs = input.readByte();
    TradeLegLite[] legs = new TradeLegLite[numLegs];
    for(int i=0;i<numLegs;i++) {
      legs[i] = readTradeLegLite(input);
    }
    byte ccy1Decimals = input.readByte();
    byte ccy2Decimals = input.readByte();
    char tradeAction = input.readChar();
    char buySell = input.readChar();
    String parentId = (String) input.readObject();
    String childId = (String) input.readObject();
    char source = input.readChar();
    String orderLegId = (String) input.readObject();
    String clientType = (String) input.readObject();
    String ndfDate = (String) input.readObject();
    String kdbRequestRef=(String)input.readObject();
    String deliveryInstruction = (String)input.readObject();
    long marketplaceOrderRemainingAmount = input.readLong();
    long marketplaceOrderAmount = input.readLong();
    if (input.available() > 0) { // the unmapped trade state is always serialized but only read if present
    	tradeState = input.readChar();
    }
    // The argument order follows the DefaultTradeLite constructor, not the stream order. For
    // example, clientId is read right after clientName but passed after orderLegId.
    return new DefaultTradeLite(serverView,
      tradeId,
      productClass,
      ccyPair,
      clientName,
      clientShortCode,
      serverCounterpartyName,
      dealerUserId,
      tradeWith,
      isRiskRouted,
      tradeDate,
      new Date(tradeTime),
      tradeState,
      spotRate,
      spotTickSize,
      fwdTickSize,
      spotDecimals,
      fwdDecimals,
      leftRight,
      legs,
      ccy1Decimals,
      ccy2Decimals,
      tradeAction,
      buySell,
      parentId,
      childId,
      source,
      orderLegId,
      clientId,
      clientType,
      ndfDate,
      kdbRequestRef,
      deliveryInstruction,
      marketplaceOrderRemainingAmount,
      marketplaceOrderAmount,
      false);
  }

  /**
   * This writes three objects and then three doubles. readTradeLegLite reads them back in the same
   * order.
   */
  private static void writeTradeLegLite(ObjectOutput output,TradeLegLite leg) throws IOException {
    output.writeObject(leg.getValueDate());
    output.writeObject(leg.getCcy1());
    output.writeObject(leg.getCcy2());
    output.writeDouble(leg.getCcy1Amount());
    output.writeDouble(leg.getCcy2Amount());
    output.writeDouble(leg.getRate());
  }

  private static TradeLegLite readTradeLegLite(ObjectInput input) throws IOException,ClassNotFoundException {
    String valueDate = (String) input.readObject();
    String ccy1 = (String) input.readObject();
    String ccy2 = (String) input.readObject();
    double ccy1Amt = input.readDouble();
    double ccy2Amt = input.readDouble();
    double rate = input.readDouble();
    // The constructor takes each currency next to its amount, so this order differs from the read
    // order.
    return new DefaultTradeLegLite(valueDate,ccy1,ccy1Amt,ccy2,ccy2Amt,rate);
  }

  /**
   * Both IOException and ClassNotFoundException are rethrown as RuntimeException, so callers see
   * no checked exception.
   */
  public static TradeResult toTradeResult(byte[] bytes) {
    ObjectInputStream bais = null;
    ByteArrayInputStream buf_orig = null;
    try {
      buf_orig = new ByteArrayInputStream(bytes);
      // The ObjectInputStream constructor reads the stream header at once. Bytes that do not start
      // with one fail here, and the failure is rethrown unchecked.
      bais = new ObjectInputStream( buf_orig );
      TradeResult tr = readTradeResult(bais);
      bais.close();
      return tr;
    }
    catch(IOException ioe) {
    	throw new RuntimeException(ioe);
    }
    catch(ClassNotFoundException cnfe) {
    	throw new RuntimeException(cnfe);
    }
    finally {
      try {
        // Closing the ObjectInputStream also closes the buffer beneath it. The buffer is closed on
        // its own only when the object stream was never created.
        if(bais!=null) {
          bais.close();
        }
        else if(buf_orig!=null) {
          buf_orig.close();
        }
      }
      catch(IOException ioe) {
        throw new RuntimeException(ioe);
      }
    }
  }

  public static byte[] toByteArray(TradeResult executionResult) {
    ObjectOutputStream oos = null;
    ByteArrayOutputStream baos = null;
    // The timer starts before any work and is stopped in finally, so failed serializations are
    // timed as well.
    Date startTime= Profiler.getInstance().startTimer();
    try {
      // The 1024-byte capacity is only a starting size; the buffer grows as needed.
      baos = new ByteArrayOutputStream( 1024 );
      oos = new ObjectOutputStream(baos);
      writeTradeResult(oos,executionResult);
      // Closing flushes the ObjectOutputStream's internal buffer. Without this, baos.toByteArray
      // could miss the last written fields.
      oos.close();
      byte[] byteArray = baos.toByteArray();
      return byteArray;
    }
    catch(Exception ioe) {
    	throw new RuntimeException(ioe);
    }
    finally {
      Profiler.getInstance().stopTimer("Booking", "Serialize trade result", startTime);
      try {
        // The same close pattern as in toTradeResult applies: closing the object stream closes
        // baos too.
        if(oos!=null) {
          oos.close();
        }
        else if(baos!=null) {
          baos.close();
        }
      }
      catch(IOException ioe) {
        throw new RuntimeException(ioe);
      }

    }
  }
}
