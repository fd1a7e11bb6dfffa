/*
 * Converts shades between the domain Shade, which keeps currency pair, odd pip and shade value
 * inside a nested ArmShade, and the flat ShadeTO. It also packs a Shade array into a compact byte
 * array and reads it back. convertShadesToByteArray and convertByteArrayToShade must stay in step:
 * the reader takes fields in exactly the order the writer emits them, so any change to one needs
 * the same change in the other. The byte form holds one pair of timestamps for the whole array and
 * no valid flag. Checked I/O failures in either direction surface as RuntimeException.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.Shade;
import com.db.reflex.messages.config.ArmShade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class ShadeConverter {
  
  public static ShadeTO convertShade(Shade shade) {
    ShadeTO shadeTO = new ShadeTO();
    shadeTO.setReceivedByAbfxTimestamp(shade.getReceivedByAbfxTimestamp());
    shadeTO.setUniqueId(shade.getUniqueId());
    shadeTO.setValid(shade.isValid());
    // The currency pair is flattened to its code string, which convertShadeTO later hands to
    // ArmShade.setCcyPair.
    shadeTO.setCcyPair(shade.getCcyPair().getCode());
    shadeTO.setOddPip(shade.getOddPip());
    shadeTO.setShade(shade.getShade());
    shadeTO.setMarketMove(shade.getMarketMove());
    return shadeTO;
  }

  public static Shade convertShadeTO(ShadeTO shadeTO) {
    Shade shade = new Shade();
    shade.setReceivedByAbfxTimestamp(shadeTO.getReceivedByAbfxTimestamp());
    shade.setUniqueId(shadeTO.getUniqueId());
    shade.setValid(shadeTO.isValid());
    // The int is narrowed to short, so values outside -32768..32767 wrap: 40000 becomes -25536.
    shade.setMarketMove((short) shadeTO.getMarketMove());
    // ShadeTO holds pair, odd pip and shade flat, so a new ArmShade is built to carry them.
    ArmShade armShade = new ArmShade();
    armShade.setCcyPair(shadeTO.getCcyPair());
    armShade.setOddPip(shadeTO.getOddPip());
    armShade.setShade(shadeTO.getShade());
    shade.setArmShade(armShade);
    return shade;
  }
  
  /**
   * Serializes below fields:
   * <ol>
   * <li><b>short</b> number of shades
   * <li><b>long</b> receivedByAbfxTimestamp
   * <li><b>long</b> publishedToClientTimestamp
   * <li>{@link String} uniqueId
   * <li>{@link String} ccyPair
   * <li><b>short</b> oddPip
   * <li><b>short</b> marketMove
   * <li><b>double</b> shade
   * </ol>
   * The timestamps are written once, taken from the first shade; the
   * remaining fields are written for each shade.
   */
  public static byte[] convertShadesToByteArray(Shade[] shades) {
    // This is only the starting buffer capacity, and the stream grows past it if needed; for 10
    // shades it starts at 100 + 10 * 19 = 290 bytes.
    final int estimatedSerializedSize = 100 + shades.length * 19;
    try {
      final ByteArrayOutputStream byteArrayOutputStream =
          new ByteArrayOutputStream(estimatedSerializedSize);
      final ObjectOutputStream objectOutputStream =
          new ObjectOutputStream(byteArrayOutputStream);
      // The count goes out as a signed short, so more than 32767 shades could not be represented;
      // the check runs before the count is written.
      if (shades.length > Short.MAX_VALUE) {
        throw new RuntimeException("Unable to serialize shades, "
            + "array is too long, length: " + shades.length);
      }
      objectOutputStream.writeShort(shades.length);
      // An empty array is encoded as the count alone, with no timestamps, which is the case the
      // reader stops on.
      if (shades.length == 0) {
        // flush the buffered length before returning
        objectOutputStream.close();
        return byteArrayOutputStream.toByteArray();
      }
      // Only the first shade's timestamps are kept; those of every other shade are dropped and
      // replaced by these on decoding.
      objectOutputStream.writeLong(shades[0].getReceivedByAbfxTimestamp());
      objectOutputStream.writeLong(shades[0].getPublishedToClientTimestamp());
      for(int i = 0; i < shades.length; i++) {
        final Shade shade = shades[i];
        // Strings go through writeObject, which also accepts null and lets the stream refer back
        // to a String instance it has already written rather than repeating it.
        objectOutputStream.writeObject(shade.getUniqueId());
        objectOutputStream.writeObject(shade.getArmShade().getCcyPair());
        objectOutputStream.writeShort(shade.getOddPip());
        objectOutputStream.writeShort(shade.getMarketMove());
        objectOutputStream.writeDouble(shade.getArmShade().getShade());
      }
      // Closing flushes the stream's internal block buffer; reading the byte array before this
      // could miss the trailing fields.
      objectOutputStream.close();
      return byteArrayOutputStream.toByteArray();
    }
    catch(IOException ex) {
      throw new RuntimeException("Unable to serialize shades", ex);
    }
  }
  
  /**
   * Rebuilds the array written by convertShadesToByteArray, reading fields back in the same order.
   */
  public static Shade[] convertByteArrayToShade(byte[] byteArray) {
    try {
      // The anonymous subclass refuses every class and proxy descriptor, so a stream holding
      // anything but primitives and strings fails with InvalidClassException instead of creating
      // objects.
      final ObjectInputStream objectInputStream =
          new ObjectInputStream(new ByteArrayInputStream(byteArray)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
              // the shade stream only carries primitives and strings
              throw new InvalidClassException(desc.getName(),
                  "Unexpected class in shades stream");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces)
                throws IOException, ClassNotFoundException {
              throw new InvalidClassException(
                  "Unexpected proxy class in shades stream");
            }
          };
      // A negative count read here makes the array allocation below throw
      // NegativeArraySizeException, which is not caught in this method.
      final int length = objectInputStream.readShort();
      final Shade[] shades = new Shade[length];
      if (length == 0) {
        return shades;
      }
      // These two timestamps are applied to every decoded shade.
      final long receivedByAbfxTimestamp = objectInputStream.readLong();
      final long publishedToClientTimestamp = objectInputStream.readLong();
      for(int i = 0; i < shades.length; i++) {
        // A null written for a missing uniqueId comes back as null; any other object type would
        // already have been rejected in resolveClass.
        final String uniqueId = (String) objectInputStream.readObject();
        final String ccyPair = (String) objectInputStream.readObject();
        final short oddPip = objectInputStream.readShort();
        final short marketMove = objectInputStream.readShort();
        final double shadeValue = objectInputStream.readDouble();
        final Shade shade = new Shade();
        shades[i] = shade;
        shade.setReceivedByAbfxTimestamp(receivedByAbfxTimestamp);
        shade.setPublishedToClientTimestamp(publishedToClientTimestamp);
        shade.setUniqueId(uniqueId);
        shade.setMarketMove(marketMove);
        // The byte form carries no valid flag, so every decoded shade is marked valid.
        shade.setValid(true);
        final ArmShade armShade = new ArmShade();
        shade.setArmShade(armShade);
        shade.getArmShade().setCcyPair(ccyPair);
        shade.getArmShade().setOddPip(oddPip);
        shade.getArmShade().setShade(shadeValue);
      }
      return shades;
    }
    catch(ClassNotFoundException ex) {
      throw new RuntimeException("Unable to deserialize shades", ex);
    }
    catch(IOException ex) {
      // Truncated input ends in EOFException, an IOException, and lands here.
      throw new RuntimeException("Unable to deserialize shades", ex);
    }
  }

}
