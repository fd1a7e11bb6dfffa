/*
 * Stand-in for the desktop host's table model whose cells may span several rows.
 */
package com.db.abrc.table;

import javax.swing.table.TableModel;

public interface RowSpannableTableModel extends TableModel {

    /**
     * @return the number of rows the cell spans; -1 for a cell covered by one above
     */
    int getRowSpan(int row, int column);

    /**
     * @return false for a cell covered by a spanning cell
     */
    boolean isCellVisible(int row, int column);
}
