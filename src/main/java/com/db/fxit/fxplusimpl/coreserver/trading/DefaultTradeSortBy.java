/*
 * Collects an ordered list of sort clauses for trades. Each clause is itself a DefaultTradeSortBy
 * holding one column code and a direction. addOrderBy validates a column and appends a clause,
 * getOrderBy hands back the list, and toString turns the clauses into readable column names. The
 * outer instance built by the public constructor keeps its own column and ascending at their
 * defaults, 0 and false; only its clauses carry sort information.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.TradeSortBy;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultTradeSortBy implements TradeSortBy {

	private static final long serialVersionUID = 1;

	/**
	 * Public, and getOrderBy returns this same Vector, so callers that add to or remove from it
	 * change this object's sort order directly.
	 */
	public Vector clauses;
	private byte column;
	private boolean ascending;

	public DefaultTradeSortBy() {
		// Only the public constructor creates the list; clause instances made through the private
		// constructor leave clauses null.
		clauses = new Vector(6);
	}

	/**
	 * Constructor for trade sort by clause.
	 * 
	 * @param column
	 *            the order by column
	 * @param ascending
	 *            the order in which the column should be sorted
	 */
	private DefaultTradeSortBy(byte column, boolean ascending) {
		// The byte is signed, so codes from -128 to 127 can arrive; only 0 to 10 pass, matching
		// the names in getColumnName. For example, 11 or -1 throws and no clause is appended.
		if (0 <= column && 10 >= column)
			this.column = column;
		else
			throw new IllegalArgumentException("Order By Column not recognised");
		this.ascending = ascending;
	}

	public void addOrderBy(byte column, boolean ascending) {
		clauses.addElement(new DefaultTradeSortBy(column, ascending));
	}

	public Vector getOrderBy() {
		return clauses;
	}

	public byte getOrderByColumn() {
		return column;
	}

	public boolean isAscending() {
		return ascending;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("[DefaultTradeSortBy(");
		// Clauses render in insertion order; adding (2, true) then (3, false) yields
		// "[DefaultTradeSortBy(CcyPair, ValueDate DESC)]".
		for (Enumeration e = getOrderBy().elements(); e.hasMoreElements();) {
			TradeSortBy clause = (TradeSortBy) e.nextElement();
			buffer.append(getColumnName(clause.getOrderByColumn()));
			if (!clause.isAscending())
				buffer.append(" DESC");
			if (e.hasMoreElements())
				buffer.append(", ");
		}
		buffer.append(")]");
		return buffer.toString();
	}

	/**
	 * Returns null for any code outside 0 to 10, which clauses built through addOrderBy cannot
	 * hold.
	 */
	private String getColumnName(byte column) {
		String name = null;
		switch (column) {
		case 0:
			name = "TradeId";
			break;
		case 1:
			name = "Product";
			break;
		case 2:
			name = "CcyPair";
			break;
		case 3:
			name = "ValueDate";
			break;
		case 4:
			name = "Amount1";
			break;
		case 5:
			name = "Amount2";
			break;
		case 6:
			name = "Account";
			break;
		case 7:
			name = "TradeDate";
			break;
		case 8:
			name = "TradeTime";
			break;
		case 9:
			name = "TraderID";
			break;
		case 10:
			name = "Status";
			break;
		}
		return name;
	}
}
