/*
 * Stand-in for the trading platform's blotter row: an object shown as a row of a trade or order
 * blotter, which asks it for the text of its cells.
 */
package com.db.tradingplus.common.blotter;

import java.util.Hashtable;

public interface BlotterRow {

    /**
     * The cell texts by column name, one table per displayed row, for the named set of columns.
     */
    Hashtable[] getColumnValues(String columnSet);

    /** A state name the blotter uses to style the row. */
    String getRowState();

    /** Extra attributes of the row by name, for the named set of columns. */
    Hashtable getRowAttributes(String columnSet);
}
