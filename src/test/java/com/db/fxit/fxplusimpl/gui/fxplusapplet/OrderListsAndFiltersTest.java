/*
 * Builds a GUI user with one client, whose product permissions and operations feed a permission
 * manager. The currency lists derived from them are checked. It then turns tilde-separated filter
 * text into an SQL WHERE clause and sort criteria into an ORDER BY clause.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import com.db.fxit.fxplusimpl.entity.DefaultGuiClient;
import com.db.fxit.fxplusimpl.entity.DefaultGuiFXPermission;
import com.db.fxit.fxplusimpl.entity.DefaultGuiUser;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.permission.CurrencyPermissions;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.permission.DefaultPermissionManager;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.screen.OrderLegFilter;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.screen.OrdersSortBy;
import com.db.fxplus.permissioning.OperationsList;

public class OrderListsAndFiltersTest {

    @Test
    public void buildsPairListsFromPermissionsAndOrderQueriesFromFilters() throws Exception {
        // Keyed by each permission's own key, so one pair can hold several products (EURUSD has
        // SPOT and OUTRIGHT here).
        Hashtable products = new Hashtable();
        add(products, new DefaultGuiFXPermission("USDJPY", "SPOT", null, null, true, true, false, false, false));
        add(products, new DefaultGuiFXPermission("EURUSD", "SPOT", null, null, false, false, true, false, false));
        add(products, new DefaultGuiFXPermission("EURUSD", "OUTRIGHT", null, null, true, true, true, false, false));
        add(products, new DefaultGuiFXPermission("GBPUSD", "SWAP", null, null, true, true, false, false, true));
        Vector operations = new Vector();
        operations.add(OperationsList.ENTER_AUTO_SL_ORDERS);
        DefaultGuiUser user = new DefaultGuiUser("user1", "Una", "User", "", "", "", 0, 'N', "en", false, false);
        Hashtable clients = new Hashtable();
        clients.put("C1", new DefaultGuiClient("C1", "Client One", "USD", null, null, products, operations.elements(), false,
                null, null, null, null, null));
        // Assigns the clients and makes C1 the client whose permissions the manager reads.
        user.assignClientHashtable(clients, "C1");

        DefaultPermissionManager permissions = new DefaultPermissionManager(user);
        CurrencyPermissions lists = permissions.getCurrencyPermissions();
        // Each list comes out in alphabetical order, whatever order the Hashtable returns. EURUSD
        // reaches the spot list through its SPOT entry even though that entry's first two flags
        // are false.
        assertEquals(Arrays.asList(new String[] {"EURUSD", "USDJPY"}), lists.getSpotList());
        assertEquals(Arrays.asList(new String[] {"EURUSD"}), lists.getSpotRfsList());
        assertEquals(Arrays.asList(new String[] {"USDJPY"}), lists.getOrderEntryList());
        assertEquals(Arrays.asList(new String[] {"EURUSD"}), lists.getListByName(CurrencyPermissions.OUTRIGHT_RFS_LIST));
        assertEquals(Arrays.asList(new String[] {"GBPUSD"}), lists.getEfpRollList());
        assertTrue(lists.getSwapList().isEmpty());
        // The filter list holds every permitted pair once.
        assertEquals(Arrays.asList(new String[] {"EURUSD", "GBPUSD", "USDJPY"}), lists.getFilterList());
        // The single list splits every pair into its currencies, removes duplicates and sorts
        // them.
        assertEquals(Arrays.asList(new String[] {"EUR", "GBP", "JPY", "USD"}), lists.getSingleList());
        assertTrue(permissions.isMatchTypeAuto());
        assertFalse(permissions.isMatchTypeManual());
        // The TPM flag comes back as the string "0", not as a boolean.
        assertEquals("0", permissions.isTPMUser());

        // order type, leg type, pairs, ccy, client, originator, accepted by, match, status, side, watched by
        OrderLegFilter filter = OrderLegFilter.init("TP~ ~EURUSD,GBPUSD~ ~c1~ ~ ~AUTO~CANCELLED~BUY~ab", "~,");
        // Blank fields add no condition. The codes expand: TP matches TAKEPR, CANCELLED matches
        // both the C and AC leg statuses, and the values are uppercased (c1 to C1, ab to AB) and
        // matched as prefixes with like.
        assertEquals(" WHERE CCY_PAIR IN ('EURUSD','GBPUSD') AND WATCHED_BY like 'AB%' AND CLIENT_ID like 'C1%'"
                + " AND ORDER_TYPE like 'TAKEPR%' AND  ( LEG_STATUS = 'C'  OR LEG_STATUS = 'AC' )  AND MATCH_TYPE like 'AUTO%'"
                + " AND BUY_SELL like 'B%'", filter.getFilterAsSQLWhereClause());
        // Text with fewer fields than the filter expects gives null instead of a filter.
        assertNull(OrderLegFilter.init("TP~ ~EURUSD", "~,"));
        filter = OrderLegFilter.init(" ~ ~ ~EUR~ ~ ~ ~ ~ ~ ~ ", "~,");
        // A currency field matches either side of the pair, the first three or the last three
        // characters.
        assertEquals(" WHERE ( substr( CCY_PAIR,1,3) = 'EUR'  OR  substr( CCY_PAIR,4,3) = 'EUR')", filter.getFilterAsSQLWhereClause());

        OrdersSortBy sortBy = new OrdersSortBy();
        // false sorts descending and true ascending, in the order the criteria are added.
        sortBy.addSortCriteria(false, OrdersSortBy.TARGET_RATE);
        sortBy.addSortCriteria(true, OrdersSortBy.CCY_PAIR);
        assertEquals(" ORDER BY TARGET_RATE DESC ,CCY_PAIR ASC ", sortBy.getFilterAsSQLOrderByClause());
    }

    static void add(Hashtable products, DefaultGuiFXPermission permission) {
        // Stores the permission under its own key, so adding one pair and product twice keeps only
        // the last.
        products.put(permission.getKey(), permission);
    }
}
