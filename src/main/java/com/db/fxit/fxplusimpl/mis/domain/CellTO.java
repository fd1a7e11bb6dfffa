/*
 * Holds one report cell as a text value plus a bold flag, and is serializable so it can travel
 * inside the reply grid of a report command.
 */
package com.db.fxit.fxplusimpl.mis.domain;

import java.io.Serializable;

/**
 * Contains data for a single cell of a report.
 */
public class CellTO implements Serializable {

    private static final long serialVersionUID = 1L;

	private String value;
    private boolean bold;

    /**
     * Bold keeps its default of false with this constructor.
     */
    public CellTO(String value) {
        this.value = value;
    }

    public CellTO(String value, boolean bold) {
        this.value = value;
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public String getValue() {
        return value;
    }

    /**
     * Formats as CellTO {value=x, bold=false}; a null value prints as null.
     */
    public String toString() {
        return new StringBuffer().append("CellTO {").append("value=").append(value).append(", bold=")
                .append(bold).append("}").toString();
    }

}
