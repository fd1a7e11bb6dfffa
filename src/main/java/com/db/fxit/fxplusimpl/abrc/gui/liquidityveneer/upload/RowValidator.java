package com.db.fxit.fxplusimpl.abrc.gui.liquidityveneer.upload;

import com.db.fxit.fxplusimpl.abrc.gui.management.common.tablevalidator.CellValidator;
import com.db.fxit.fxplusimpl.abrc.gui.management.common.tablevalidator.ValidateTableModel;

import javax.swing.table.TableModel;

/**
 * This is abstract class uses to validate specefic row's values
 */
public abstract class RowValidator implements CellValidator {

    /**
     * this method should never be called externally, as rowIndex is not supplied
     * @param value Object value to validate
     * @return String, null- if valid, error description otherwise
     */
    public String validate(int row, int column, TableModel tableModel, Object value) {
        // The per-cell entry point always throws. A RowValidator therefore must not be registered
        // with setCellValidator, or validateCell will throw for that column.
        throw new UnsupportedOperationException("Unsupported, use validate(int, ValidateTableModel) method instead");
    } //end validate

    /**
     * Validate specific row
     * @param row  row number to be validated
     * @param tableModel ValidateTableModel - model of the table to ckeck
     * @return boolean - result of the row validation
     */
    public abstract boolean validate(int row, ValidateTableModel tableModel);

} //end class RowValidator
