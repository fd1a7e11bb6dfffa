/*
 * Stand-in for the market-data system's client library: the RMS area and portfolio a book
 * belongs to, as kept in the RMS database (table BOOK_AREA_PORTFOLIO).
 */
package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class AreaPortfolio {

    private final String area;
    private final String portfolio;

    public AreaPortfolio(String area, String portfolio) {
        this.area = area;
        this.portfolio = portfolio;
    }

    public String getArea() {
        return area;
    }

    public String getPortfolio() {
        return portfolio;
    }

    /**
     * The area and portfolio of every book, by book name.
     */
    public static Map loadAll(DBConnection connection) throws DBException {
        Statement statement = null;
        try {
            statement = connection.getConnection().createStatement();
            ResultSet rs = statement.executeQuery("SELECT BOOK_NAME, AREA, PORTFOLIO FROM BOOK_AREA_PORTFOLIO");
            Map areaPortfolioByBook = new HashMap();
            while (rs.next()) {
                areaPortfolioByBook.put(rs.getString(1), new AreaPortfolio(rs.getString(2), rs.getString(3)));
            }
            return areaPortfolioByBook;
        } catch (SQLException e) {
            throw new DBException("Failed to load the books' areas and portfolios", e);
        } finally {
            CcyConfigLoad.close(statement);
        }
    }

    public String toString() {
        return area + "/" + portfolio;
    }
}
