/*
 * Converts positions between the internal Position form and the client PositionTO, and packs
 * arrays of positions into a compact byte form. The single-object converters copy field by field.
 * convertPositionsToByteArray and convertByteArrayToPositions must stay in step, because the
 * reader consumes exactly the sequence the writer emits: a short count, two shared timestamps when
 * the count is above zero, then id, currency and amount for each position.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.Position;
import com.db.reflex.messages.config.ArmPosition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Convert between {@link PositionTO} and {@link com.db.abfx.cash.common.domain.Position}. */
public class PositionConverter
{
  /** Convert Position to PositionTO. Never returns null. */
  public static PositionTO convertPosition(final Position position)
  {
    // Only currency, amount, id, published timestamp and valid flag are carried over; PositionTO
    // has no field for the received timestamp.
    PositionTO externalPosition = new PositionTO();
    externalPosition.setCcy(position.getPosition().getCcy());
    externalPosition.setAmount(position.getPosition().getAmount());
    externalPosition.setUniqueId(position.getUniqueId());
    externalPosition.setPublishedToClientTimestamp(position.getPublishedToClientTimestamp());
    externalPosition.setValid(position.isValid());
    return externalPosition;
  }

  /** Convert PositionTO to Position. Never returns null. */
  public static Position convertPositionTO(final PositionTO externalPosition)
  {
    Position position = new Position();

    // A fresh ArmPosition holds currency and amount, since Position keeps them in that nested
    // object.
    ArmPosition armPosition = new ArmPosition();
    armPosition.setCcy(externalPosition.getCcy());
    armPosition.setAmount(externalPosition.getAmount());

    position.setPosition(armPosition);
    position.setUniqueId(externalPosition.getUniqueId());
    position.setPublishedToClientTimestamp(externalPosition.getPublishedToClientTimestamp());
    position.setValid(externalPosition.isValid());

    return position;
  }

  public static byte[] convertPositionsToByteArray(Position[] positions)
  {
    // This is only the starting buffer size; for 10 positions it is 100 + 150 = 250 bytes, and the
    // stream grows past it as needed.
    int guessSize = 100 + 15 * positions.length;
    try {
      ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream(guessSize);
      ObjectOutputStream oos = new ObjectOutputStream(byteArrayOS);
      // The count is written as a short, so more than 32767 positions would not fit; they are
      // refused before anything is written.
      if (positions.length > Short.MAX_VALUE) {
        throw new RuntimeException("Unable to serialize positions, array is too long, length: " + positions.length);
      }
      oos.writeShort(positions.length);
      // timestamps are shared by all positions and only written when there is at least one
      if (positions.length > 0) {
        // Both timestamps are taken from the first position and applied to every position on
        // reading, so all positions in one batch are treated as sharing them.
        oos.writeLong(positions[0].getReceivedByAbfxTimestamp());
        oos.writeLong(positions[0].getPublishedToClientTimestamp());
      }
      for (int i = 0; i < positions.length; i++) {
        oos.writeObject(positions[i].getUniqueId());
        oos.writeObject(positions[i].getPosition().getCcy());
        oos.writeDouble(positions[i].getPosition().getAmount());
      }
      // Closing flushes the object stream's buffered data into the byte array before it is copied
      // out.
      oos.close();
      return byteArrayOS.toByteArray();
    }
    catch (IOException e) {
      throw new RuntimeException("Unable to serialize positions", e);
    }
  }

  public static Position[] convertByteArrayToPositions(byte[] data)
  {
    try {
      ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(data);
      ObjectInputStream ois = new ObjectInputStream(byteArrayIS);
      int positionsCount = ois.readShort();
      Position[] positions = new Position[positionsCount];
      // A zero count returns the empty array at once, matching the writer, which emits no
      // timestamps in that case.
      if (positionsCount == 0) {
        return positions;
      }
      long receivedByAbfxTimestamp = ois.readLong();
      long publishedToClientTimestamp = ois.readLong();

      for (int i = 0; i < positions.length; i++) {
        String uniqueId = (String)ois.readObject();
        String ccy = (String)ois.readObject();
        double amount = ois.readDouble();
        Position position = new Position();
        positions[i] = position;
        position.setReceivedByAbfxTimestamp(receivedByAbfxTimestamp);
        position.setPublishedToClientTimestamp(publishedToClientTimestamp);
        position.setUniqueId(uniqueId);
        // The valid flag is not part of the byte form, so every decoded position is marked valid.
        position.setValid(true);
        position.setPosition(new ArmPosition());
        position.getPosition().setCcy(ccy);
        position.getPosition().setAmount(amount);
      }
      return positions;
    }
    catch (ClassNotFoundException e) {
      throw new RuntimeException("Unable to deserialize positions", e);
    }
    catch (IOException e) {
      throw new RuntimeException("Unable to deserialize positions", e);
    }
  }


}
