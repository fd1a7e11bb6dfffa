package com.db.fxit.fxplusimpl.abrc.gui.management.common.tablevalidator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that validates its cells and keeps an error message per invalid cell
 */
public abstract class ValidateTableModel extends AbstractTableModel {


    /**
     * Comparator to compare points by x coordinate in ascending order
     */
    protected static final Comparator ascCmp = new RowsComparator(true);
    /**
     * Comparator to compare points by x coordinate in descending order
     */
    protected static final Comparator descCmp = new RowsComparator(false);

    /**
     * Map of cell coordinates to error message
     */
    protected Map cellCoordinateToErrorMessage = new HashMap();
    /**
     * map of column number to CellValidator
     */
    protected Map columnToCellValidator = new HashMap();

    /**
     * @param rowIndex int row index
     * @param columnIndex int column index
     * @return boolean - true if cell being validated at rowIndex, columnIndex has error
     */
    public boolean hasErrorMessage(int rowIndex, int columnIndex) {
        // Keys are Point(row, column), so x is the row and y the column. The row comparators sort
        // on x.
        return cellCoordinateToErrorMessage.containsKey(new Point(rowIndex, columnIndex));
    } //end hasErrorMessage

    /**
     * @return boolean - true if table  has error messages
     */
    public boolean hasErrorMessages() {
        return cellCoordinateToErrorMessage.size() > 0;
    } //end hasErrorMessages

    /**
     * add message to the cell at rowIndex, columnIndex
     * @param rowIndex int row index
     * @param columnIndex int column index
     * @param message String Error Message
     */
    public void addErrorMessage(int rowIndex, int columnIndex, String message) {
        cellCoordinateToErrorMessage.put(new Point(rowIndex, columnIndex), message);
    } //end addErrorMessage

    /**
     * @param rowIndex int row index
     * @param columnIndex int column index
     * @return String - error message at location rowIndex, columnIndex
     */
    public String getErrorMessage(int rowIndex, int columnIndex) {
        return (String) cellCoordinateToErrorMessage.get(new Point(rowIndex, columnIndex));
    } // end getErrorMessage


    /**
     * Remove error message at location rowIndex, columnIndex
     * @param rowIndex int row index
     * @param columnIndex int column index
     */
    public void removeErrorMessage(int rowIndex, int columnIndex) {
        cellCoordinateToErrorMessage.remove(new Point(rowIndex, columnIndex));
    } //end removeErrorMessage

    /**
     * Set cell validator for the column
     * @param columnIndex int column index
     * @param cellValidator CellValidator - validator object reference to be used
     * for the column
     */
    public void setCellValidator(int columnIndex, CellValidator cellValidator) {
        columnToCellValidator.put(new Integer(columnIndex), cellValidator);
    }

    /**
     * Remove cell validator for the column
     * @param columnIndex int column index
     */
    public void removeCellValidator(int columnIndex) {
        columnToCellValidator.remove(new Integer(columnIndex));
    }


    /**
     * validate cell and set error if found at location rowIndex, columnIndex
     * @param rowIndex int row index
     * @param columnIndex int column index
     * @param value Object - the value to be validated
     * @return boolean - true if cell is validated successfully
     */
    public boolean validateCell(int rowIndex, int columnIndex, Object value) {
        // The old message is dropped first, so a cell with no validator, or one that now passes,
        // ends up with no error.
        removeErrorMessage(rowIndex, columnIndex);
        CellValidator cellValidator = (CellValidator) columnToCellValidator.get(new Integer(columnIndex));
        if (cellValidator != null) {
            String message = cellValidator.validate(rowIndex, columnIndex, this, value);
            if (message != null) {
                addErrorMessage(rowIndex, columnIndex, message);
                return false;
            }
        }

        return true;
    } //end validateCell

    /**
     * validate all cells in the row
     * @param rowIndex int row index
     */
    public void validateRow(int rowIndex) {
        for (int j = 0; j < getColumnCount(); j++) {
            validateCell(rowIndex, j, getValueAt(rowIndex, j));
        }//end for
    } //end validateRow

    /**
     * validate whole table
     */
    public void validateTable() {
        clearAllErrorMessages();
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                validateCell(i, j, getValueAt(i, j));
            }
        }
    } //end validateTable

    /**
     * @return boolean - true if table validated successfully
     */
    public boolean validateModelAndReturnResult() {
        // This stops at the first failing cell and does not clear errors first. Cells after that
        // one keep whatever messages they already had.
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                if (!validateCell(i, j, getValueAt(i, j))) {
                    return false;
                }
            }
        }

        return true;
    } //end validateModelAndReturnResult

    /**
     * remove all error messages for the specified row
     * @param rowIndex int row index
     */
    public void clearRowErrorMessages(int rowIndex) {
        for (int i = 0; i < getColumnCount(); i++) {
            removeErrorMessage(rowIndex, i);
        }
    } //end clearRowErrorMessages

    /**
     * remove all error messages from the table
     */
    public void clearAllErrorMessages() {
        cellCoordinateToErrorMessage.clear();
    } //end clearAllErrorMessages

    // overriden to handle errors
    public void fireTableRowsDeleted(int firstRow, int lastRow) {
        // The deleted rows' errors are dropped before the shift, so they never move onto surviving
        // rows.
        for (int i = firstRow; i <= lastRow; i++) {
            clearRowErrorMessages(i);
        }
        // Example: deleting rows 2..4 gives rangeSize 3, and an error at row 7 moves to row 4.
        int rangeSize = lastRow - firstRow + 1;
        // move error messages of the rows after the deleted range up, lowest rows first
        List keys = new ArrayList(cellCoordinateToErrorMessage.keySet());
        // Ascending order means each shifted key lands on a row that was already cleared or
        // already moved, so no message is overwritten.
        Collections.sort(keys, ascCmp);
        for (int i = 0; i < keys.size(); i++) {
            Point point = (Point) keys.get(i);
            if (point.x > lastRow) {
                // The key is removed before its x is changed, because a Point's hash depends on
                // its coordinates. Changing it while it is still in the HashMap would lose the
                // entry.
                Object value = cellCoordinateToErrorMessage.remove(point);
                point.x -= rangeSize;
                cellCoordinateToErrorMessage.put(point, value);
            } // end if
        } // end for keys
        // Listeners are notified only after the error map matches the new row numbers.
        super.fireTableRowsDeleted(firstRow, lastRow);
    }

    // overriden to handle errors
    public void fireTableRowsInserted(int firstRow, int lastRow) {
        int rangeSize = lastRow - firstRow + 1;
        // move error messages from the first inserted row on down, highest rows first
        List keys = new ArrayList(cellCoordinateToErrorMessage.keySet());
        // Descending order moves the highest rows first, so a shifted key never lands on a key
        // that has not moved yet. Example: inserting rows 3..4 gives rangeSize 2, and an error at
        // row 3 moves to row 5.
        Collections.sort(keys, descCmp);
        for (int i = 0; i < keys.size(); i++) {
            Point point = (Point) keys.get(i);
            if (point.x >= firstRow) {
                Object value = cellCoordinateToErrorMessage.remove(point);
                point.x += rangeSize;
                cellCoordinateToErrorMessage.put(point, value);
            } // end if
        } // end for keys
        // The new rows are validated only after existing errors have moved out of their positions.
        for (int i = firstRow; i <= lastRow; i++) {
            validateRow(i);
        }
        super.fireTableRowsInserted(firstRow, lastRow);
    } // end fireTableRowsInserted

    // overriden to handle errors
    public void fireTableCellUpdated(int row, int column) {
        // The cell is revalidated before listeners are told, so renderers see its current error
        // state.
        validateCell(row, column, getValueAt(row, column));
        super.fireTableCellUpdated(row, column);
    } //end fireTableCellUpdated


    // overriden to handle errors
    public void fireTableDataChanged() {
        // Validation runs before notification, and validateTable clears every message before
        // rechecking all cells.
        validateTable();
        super.fireTableDataChanged();
    } //end fireTableDataChanged

    // overriden to handle errors
    public void fireTableRowsUpdated(int firstRow, int lastRow) {
        for (int i = firstRow; i <= lastRow; i++) {
            validateRow(i);
        }
        super.fireTableRowsUpdated(firstRow, lastRow);
    } //end fireTableRowsUpdated

    // overriden to handle errors
    public void fireTableStructureChanged() {
        validateTable();
        super.fireTableStructureChanged();
    }

    /**
     * A Comparator to compare Points by x coordinate
     */
    public static class RowsComparator implements Comparator {

        private boolean asc;

        /**
         * Constructor
         * @param asc boolean If true comparison would be in ascending order, otherwise in descending
         */
        public RowsComparator(boolean asc) {
            this.asc = asc;
        } // end Constructor

        /**
         * Compares ints
         * @param arg1 int
         * @param arg2 int
         * @return int -1 if arg1 < arg2, 0 if they equal and 1 otherwise
         */
        public int compare(int arg1, int arg2) {
            // This returns only -1, 0 or 1, so negating it for descending order cannot overflow.
            return (arg1 < arg2 ? -1 : (arg1 == arg2 ? 0 : 1)); // end return
        } // end compare

        /**
         * Compares objects that must be of Points type and calls int compare(int,int)
         * @param arg1 Point
         * @param arg2 Point
         * @return int -1 if arg1 < arg2, 0 if they equal and 1 otherwise in ascending order and other way back in descending
         */
        public int compare(Object arg1, Object arg2) {
            Point p1 = (Point) arg1;
            Point p2 = (Point) arg2;
            // Only x (the row) is compared. Points in the same row compare as equal whatever their
            // column.
            return (asc ? compare(p1.x, p2.x) : (-compare(p1.x, p2.x))); // end return
        } // end compare
    } // end class RowsComparator

} //end class ValidateTableModel
