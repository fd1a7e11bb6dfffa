package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.domain.Ccy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The data sent to the ABFX client when there is an update for dealing calendars to be sent
 */
public class HolidaysUpdateTO implements Externalizable
{
  /**
   * Changing this value stops streams written with the old value from being read back.
   */
  private static final long serialVersionUID = 2L;

  /**
   * The externalizer tag for this message.
   */
  public final static String TAG = "HOLIDAYS_UPDATE";

  /**
   * The dates that should be added to calculations. Empty if nothing needs to be added.
   */
  private Map added = new HashMap();

  /**
   * The dates that should be removed from calculations. Empty if nothing needs to be removed.
   */
  private Map removed = new HashMap();

  /**
   * @return The dates that should be added to calculations. Empty if nothing needs to be added.
   */
  public Map getAdded()
  {
    return added;
  }

  /**
   * @param added The dates that should be added to calculations. Empty if nothing needs to be added.
   */
  public void setAdded(Map added)
  {
    this.added = added;
  }

  /**
   * @return The dates that should be removed from calculations. Empty if nothing needs to be removed.
   */
  public Map getRemoved()
  {
    return removed;
  }

  /**
   * @param removed The dates that should be removed from calculations. Empty if nothing needs to be removed.
   */
  public void setRemoved(Map removed)
  {
    this.removed = removed;
  }

  /**
   * Null elements throw NullPointerException. A null or empty array gives an empty result.
   */
  private long[] getHolidays(Date[] newHolidays)
  {
    long[] result = new long[newHolidays.length];

    for (int i=0; i<result.length; i++) {
      result[i] = newHolidays[i].getTime();
    }
    return result;
  }

  /**
   * Adding a currency twice merges the two lists instead of replacing the first. Additions and
   * removals sit in separate maps, so the same date can appear in both.
   */
  private void addToMap(Map map, Ccy ccy, Date[] holidays)
  {
    if (map.containsKey(ccy)) {
      // stored values are epoch millis, turn them back into dates before merging
      long[] existing = (long[])map.get(ccy);
      Set existingSet = new HashSet();
      for (int i=0; i<existing.length; i++) {
        existingSet.add(new Date(existing[i]));
      }
      // Date equality compares millis, so a date already stored is kept only once.
      existingSet.addAll(Arrays.asList(holidays));
      // The merged array follows HashSet order, not the order the dates were given in.
      map.put(ccy, getHolidays((Date[])existingSet.toArray(new Date[] {})));
    }
    else {
      map.put(ccy, getHolidays(holidays));
    }
  }

  /**
   * Declares that the specified currency should have the given holidays added to it
   * @param newCcy The currency for which the holidays should be added
   * @param newHolidays The new holiday list to add
   */
  public void add(Ccy newCcy, Date[] newHolidays)
  {
    addToMap(added, newCcy, newHolidays);
  }

  /**
   * Declares that the specified currency should have the given holidays removed from it
   * @param oldCcy The currency for which the holidays should be removed
   * @param oldHolidays The holiday list to remove
   */
  public void remove(Ccy oldCcy, Date[] oldHolidays)
  {
    addToMap(removed, oldCcy, oldHolidays);
  }

  /**
   * Wire format per map is an int entry count, then for each entry the currency code string
   * followed by its long array. This must stay in step with writeMap.
   */
  private Map readMap(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    Map result = new HashMap();
    int size = in.readInt();

    for (int i=0; i<size; i++)
    {
      Ccy ccy = Ccy.createCcy((String)in.readObject());
      long[] holidays = DataExternalizableUtil.readLongArray(in);
      result.put(ccy, holidays);
    }

    return result;
  }

  /**
   * @see Externalizable#readExternal(ObjectInput)
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Added is read before removed, matching the order in writeExternal.
    added = readMap(in);
    removed = readMap(in);
  }

  /**
   * Every value must be a long[], or the cast throws ClassCastException. setAdded and setRemoved
   * accept any Map. Entries go out in the map's iteration order.
   */
  public void writeMap(ObjectOutput out, Map map)
    throws IOException
  {
    final int mapSize = map.size();
    Set entries = map.entrySet();

    out.writeInt(mapSize);

    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry)iterator.next();
      Ccy ccy = (Ccy)entry.getKey();
      long[] holidays = (long[])entry.getValue();

      out.writeObject(ccy.getCode());
      DataExternalizableUtil.writeLongArray(out, holidays);
    }
  }

  /**
   * @see Externalizable#writeExternal(ObjectOutput)
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    writeMap(out, added);
    writeMap(out, removed);
  }

}
