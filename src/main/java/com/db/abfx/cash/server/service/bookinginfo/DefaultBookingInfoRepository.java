/*
 * Serves book-to-area/portfolio and RMS-to-Reflex user lookups from maps loaded lazily over the
 * RMS connection of the registry's ReflexSubscriber. Each lookup calls load first: the first call
 * reads the area portfolios and the RMS_USER table, and later calls return at once. The routing
 * info, trader info and business date methods throw UnsupportedOperationException.
 */
package com.db.abfx.cash.server.service.bookinginfo;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.server.service.reflex.subscriber.ReflexSubscriber;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.database.load.AreaPortfolio;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The books' areas and portfolios and the RMS users' Reflex users, read from the RMS database of
 * the "ReflexSubscriber" (tables BOOK_AREA_PORTFOLIO and RMS_USER) on first use. Routing and trader
 * info are not built or read on this server.
 */
public class DefaultBookingInfoRepository implements BookingInfoRepository {

	/**
	 * Null until a load succeeds, and load uses it as its loaded flag.
	 */
	private Map areaPortfolioByBook;
	private Map reflexUserByRmsUser;
	/**
	 * Keyed by Reflex user, so when several RMS users share one Reflex user, the last row read
	 * sets the account.
	 */
	private Map oracleAccountByReflexUser;

	/**
	 * Synchronized so that concurrent first calls load only once; because every getter enters it,
	 * they also see the maps it assigned.
	 */
	private synchronized void load() {
		if (areaPortfolioByBook != null) {
			return;
		}
		DBConnection connection = ((ReflexSubscriber) Registry.getInstance().lookup("ReflexSubscriber")).getRmsConnection();
		try {
			Map books = AreaPortfolio.loadAll(connection);
			Map reflexUsers = new HashMap();
			Map oracleAccounts = new HashMap();
			Statement statement = connection.getConnection().createStatement();
			try {
				ResultSet rs = statement.executeQuery("SELECT RMS_USER, REFLEX_USER, ORACLE_ACCOUNT FROM RMS_USER");
				while (rs.next()) {
					// A repeated RMS_USER keeps the Reflex user of its last row.
					reflexUsers.put(rs.getString(1), rs.getString(2));
					oracleAccounts.put(rs.getString(2), rs.getString(3));
				}
			} finally {
				// Under JDBC, closing the statement also closes its result set.
				statement.close();
			}
			// The maps are assigned only after every read has succeeded, so a failed load leaves
			// them null and the next call tries again.
			areaPortfolioByBook = books;
			reflexUserByRmsUser = reflexUsers;
			oracleAccountByReflexUser = oracleAccounts;
		} catch (DBException e) {
			throw new RuntimeException("Cannot load the booking info", e);
		} catch (SQLException e) {
			throw new RuntimeException("Cannot load the RMS users", e);
		} finally {
			// The connection is dropped after each load attempt, successful or not.
			connection.disconnect();
		}
	}

	/**
	 * The area of the book, or the given area when the book is not known.
	 */
	public String findAreaByBook(String book, String area) {
		AreaPortfolio areaPortfolio = getAreaPortfolioByBookName(book);
		return areaPortfolio == null ? area : areaPortfolio.getArea();
	}

	/**
	 * The portfolio of the book, or the book itself when it is not known.
	 */
	public String findPortfolioByBook(String book) {
		AreaPortfolio areaPortfolio = getAreaPortfolioByBookName(book);
		return areaPortfolio == null ? book : areaPortfolio.getPortfolio();
	}

	public AreaPortfolio getAreaPortfolioByBookName(String book) {
		load();
		return (AreaPortfolio) areaPortfolioByBook.get(book);
	}

	public String getBookNameByAreaPortfolio(String area, String portfolio) {
		load();
		// Linear scan; when several books share the area and portfolio, the one returned depends
		// on HashMap order, and null is returned when none match.
		for (Iterator it = areaPortfolioByBook.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			AreaPortfolio areaPortfolio = (AreaPortfolio) entry.getValue();
			if (areaPortfolio.getArea().equals(area) && areaPortfolio.getPortfolio().equals(portfolio)) {
				return (String) entry.getKey();
			}
		}
		return null;
	}

	public String getReflexUserByRmsUser(String rmsUser) {
		load();
		return (String) reflexUserByRmsUser.get(rmsUser);
	}

	public String getRmsUserOracleAccountByReflexUser(String reflexUser) {
		load();
		return (String) oracleAccountByReflexUser.get(reflexUser);
	}

	/**
	 * True when a Reflex user is mapped to the RMS user.
	 */
	public boolean hasReflexUser(String rmsUser) {
		load();
		return reflexUserByRmsUser.containsKey(rmsUser);
	}

	/**
	 * True when an RMS user is mapped to the Reflex user.
	 */
	public boolean hasRmsUser(String reflexUser) {
		load();
		// Unlike the key checks, this is a linear scan over the values.
		return reflexUserByRmsUser.containsValue(reflexUser);
	}

	public boolean isRmsUser(String user) {
		load();
		// Same check as hasReflexUser.
		return reflexUserByRmsUser.containsKey(user);
	}

	/**
	 * This and the following routing, trader and date methods always throw, so callers on this
	 * server must not reach them.
	 */
	public String getBookFromRoutingInfo(String routingInfo) {
		throw new UnsupportedOperationException("routing info is not read on this server");
	}

	public String getTraderIdFromRoutingInfo(String routingInfo) {
		throw new UnsupportedOperationException("routing info is not read on this server");
	}

	public String getTraderLocationFromRoutingInfo(String routingInfo) {
		throw new UnsupportedOperationException("routing info is not read on this server");
	}

	public String getLocationFromTraderInfo(String traderInfo) {
		throw new UnsupportedOperationException("trader info is not read on this server");
	}

	public String getTraderIdFromTraderInfo(String traderInfo) {
		throw new UnsupportedOperationException("trader info is not read on this server");
	}

	public String buildSpotRoutingInfo(Trade trade) {
		throw new UnsupportedOperationException("routing info is not built on this server");
	}

	public String buildForwardRoutingInfo(Trade trade) {
		throw new UnsupportedOperationException("routing info is not built on this server");
	}

	public String buildReflexTrader(String traderId, String traderLocation) {
		throw new UnsupportedOperationException("trader info is not built on this server");
	}

	public FinDate getCurrentBusinessDate(CcyPair ccyPair) {
		throw new UnsupportedOperationException("business dates are not kept here");
	}
}
