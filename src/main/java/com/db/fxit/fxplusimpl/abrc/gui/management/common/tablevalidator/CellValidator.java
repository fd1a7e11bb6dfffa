package com.db.fxit.fxplusimpl.abrc.gui.management.common.tablevalidator;

import javax.swing.table.TableModel;

/**
 * Return null when the value is valid. ValidateTableModel stores any non-null result as that
 * cell's error message.
 */
public interface CellValidator {

    /**
     * @param row row index of the cell value to validate
     * @param column column index of the cell value to validate
     * @param tableModel reference to table model, in case it's necessary to check other values in table
     * @param value Object value of specified cell
     * @return String, null- if valid, error description otherwise
     */
    public String validate(int row, int column, TableModel tableModel, Object value);
}
