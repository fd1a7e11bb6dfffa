/*
 * Backs a one-column table whose row 0 is a header title, followed by one row per ticket only
 * while the model is opened. populate merges tickets by trade id into a list kept sorted by id. It
 * then recomputes the aggregates (smallest remaining amount, latest trade time, amount-weighted
 * average rate) and fires TICKETS_CHANGED. Opening and closing arrive from the header button as
 * isOpened changes, which the model applies, forwards and follows with a full table refresh. Row r
 * above 0 maps to list index r - 1.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 *
 * Table model with a header row that, when opened, shows the tickets below it.
 */

public class TicketsModel
    extends AbstractTableModel
    implements PropertyChangeListener {
  /**
   * Must equal ExpandableJButton.IS_OPENED_PROPERTY for propertyChange to react to the header
   * button.
   */
  public static final String IS_OPENED = "isOpened";
  public static final String TICKETS_ADDED_PROPERTY = "TICKETS_CHANGED";
  public static final int HEADER_ROW = 0;
  /**
   * The header row; a closed table shows only this row.
   */
  public static final int MIN_ROW_COUNT = 1;
  private String titleClosed;
  private String titleOpened;
  private boolean titleCountable;
  private boolean opened;
  private long remainingAmount;
  private double avgRate;
  private Date lastestTradeTime;
  /**
   * Kept sorted by trade id, which the binary search in populate requires.
   */
  private ArrayList tickets = new ArrayList();
  // Support
  protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public TicketsModel(String titleClosed, String titleOpened, boolean titleCountable, boolean opened) {
    this.titleClosed = titleClosed;
    this.titleOpened = titleOpened;
    this.titleCountable = titleCountable;
    this.opened = opened;
  }

  public int getColumnCount() {
    return 1;
  }

  public int getRowCount() {
    // For example, three tickets give 4 rows when opened and 1 when closed.
    return opened ? tickets.size() + MIN_ROW_COUNT : MIN_ROW_COUNT;
  }

  public Class getColumnClass(int column) {
    return String.class;
  }

  public boolean isCellEditable(int row, int column) {
    return row == HEADER_ROW;
  }

  public Object getValueAt(int row, int column) {
    if (row == HEADER_ROW) { // 1st line
      String title = opened ? titleOpened : titleClosed;
      // A countable title appends the ticket count even when closed: "Trades" with three tickets
      // reads "Trades : 3".
      return titleCountable ? (new StringBuffer().append(title)).append(" : ").
          append(tickets.size()).
          toString() : title;
    }
    else {
      return (Ticket) (tickets.get(row - MIN_ROW_COUNT));
    }
  }

  public long getRemainingAmount() {
    return remainingAmount;
  }

  public double getAvgRate() {
    return avgRate;
  }

  public Date getLastestTradeTime() {
    return lastestTradeTime;
  }

  public void recalculate() {
    // Needs at least one ticket, because the minimum and the latest time are seeded from the first
    // one.
    Ticket[] t = (Ticket[]) tickets.toArray(new Ticket[0]);
    remainingAmount = t[0].getRemainingAmount();
    avgRate = 0;
    lastestTradeTime = t[0].getTradeTime();
    double totalAmount = 0;
    for (int i = 0; i < t.length; i++) {
      if (remainingAmount > t[i].getRemainingAmount()) {
        remainingAmount = t[i].getRemainingAmount();
      }
      if (lastestTradeTime.before(t[i].getTradeTime())) {
        lastestTradeTime = t[i].getTradeTime();
      }
      // Rates are weighted by amount: 1.10 on 100 and 1.20 on 300 give (110 + 360) / 400 = 1.175.
      avgRate += (t[i].getRate() * t[i].getAmount());
      totalAmount += t[i].getAmount();
    }
    avgRate /= totalAmount;
  }

  /**
   * Fires no event and leaves the aggregates unchanged.
   */
  public void clear() {
    tickets.clear();
  }

  public void populate(Ticket[] tickets) {
    for (int i = 0; i < tickets.length; i++) {
      // A ticket with a known tradeId replaces the old one; any other is inserted in order. The list is
      // re-sorted after the loop.
      int index = Collections.binarySearch(this.tickets, tickets[i]);
      if (index >= 0) {
        this.tickets.set(index, tickets[i]);
      }
      else {
        this.tickets.add(-index - 1, tickets[i]);
      }
    }
    Collections.sort(this.tickets);
    recalculate();
    // A closed, non-countable table shows nothing that depends on the tickets, so no table event
    // is needed.
    if (opened || titleCountable) {
      fireTableDataChanged();
    }
    // The old and new values always differ, so listeners are always notified.
    pcs.firePropertyChange(TICKETS_ADDED_PROPERTY, true, false);
  }

  public boolean isOpened() {
    return opened;
  }

  public void addPropertyChangeListener(String propertyName,
                                        PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(String propertyName,
                                           PropertyChangeListener listener) {
    pcs.removePropertyChangeListener(propertyName, listener);
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (IS_OPENED.equals(event.getPropertyName())) {
      // The button's boolean firePropertyChange boxes with Boolean.valueOf, so an identity
      // comparison with Boolean.TRUE matches a true value.
      opened = event.getNewValue() == Boolean.TRUE;
      // The same event is passed on to this model's own isOpened listeners before the table
      // refreshes.
      pcs.firePropertyChange(event);
      fireTableDataChanged();
    }
  }

}
