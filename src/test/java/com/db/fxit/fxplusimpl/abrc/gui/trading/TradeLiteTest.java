/*
 * Checks how TradeLite converts a marketplace trade, on a client started with a handler that
 * serves the EURUSD price config. The trade helper writes each field in the order
 * Trade.readExternal reads it, then reads the bytes back, so it depends on that order. start puts
 * the price-config handler ahead of any class-and-handler pairs a caller passes. Both helpers are
 * also used by the affirmation test.
 */
package com.db.fxit.fxplusimpl.abrc.gui.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class TradeLiteTest {

    @Test
    public void showsAMarketplaceTradeFromTheClientsSideWithLocalisedSourceAndState() throws Exception {
        Main main = start(new Object[0]);
        try {
            TradeLite bought = TradeLite.convert(trade(101, "user1", "MP7", 1000000, 1.0851, 3000000, 2000000));
            // Buy side, pair and the 'L' value are checked together in one joined string.
            assertEquals("101 B EURUSD L", bought.getTradeId() + " " + bought.getBuySell() + " " + bought.getCcyPair() + " " + bought.getLeftRight());
            assertEquals("Client One / Bank", bought.getOurPartyName() + " / " + bought.getTheirPartyName());
            assertEquals(1000000, bought.getLegs()[0].getCcy1Amount(), 0);
            assertEquals("03-Jan-2030", bought.getLegs()[0].getValueDate());
            assertEquals(5, bought.getSpotDecimals());
            assertEquals("Marketplace Booked", bought.getLocalisedTradeSource() + " " + bought.getLocalisedTradeState());
            assertFalse(bought.isEfp());
            // A negative amount turns the side from 'B' to 'S'.
            assertEquals('S', TradeLite.convert(trade(102, "user1", "MP7", -1000000, 1.0851, 3000000, 1000000)).getBuySell());
            // An unrecognised state code gives a message naming the code instead of failing.
            assertEquals("Unknown state X", TradeLite.getLocalisedTradeState('X'));
        } finally {
            main.stop();
        }
    }

    /** The client as client.xml joins it, the FX server knowing the EURUSD price config. */
    public static Main start(Object[] handlers) throws Exception {
        // Handlers come as alternating command class and handler, so two slots are added in front
        // for the price-config pair.
        Object[] all = new Object[handlers.length + 2];
        all[0] = GetPriceConfigsCommand53.class;
        all[1] = new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "1")});
                return command;
            }
        };
        // The caller's pairs are copied after the first two slots, keeping the class and handler
        // alternation.
        System.arraycopy(handlers, 0, all, 2, handlers.length);
        return ClientRun.start(all);
    }

    /**
     * A marketplace spot trade of EURUSD for CLIENT1 as the server sends it, read through its own
     * external form: the client buys amount EUR (sells when negative) on the order leg, whose
     * order amount and remaining amount it carries.
     */
    public static Trade trade(long tradeId, String dealer, String orderLegId, long amount, double rate, long orderAmount,
            long remaining) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        Object[] details = {TradeState.BOOKED, TradeAction.NEW, TradeSource.DBMP, null, "R" + tradeId, null, dealer,
                ClientPK.valueOf("CLIENT1", "dbag"), null, null, new Date(), null, CcyPair.createCcyPair("EURUSD"),
                Ccy.createCcy("EUR"), Product.SPOT, FinDate.forYMD(2030, 1, 3), null};
        for (int i = 0; i < details.length; i++) {
            out.writeObject(details[i]);
        }
        // The first amount is the EUR amount and the second is its opposite USD amount: 1,000,000
        // at 1.0851 gives -1,085,100. The rate is written twice.
        double[] amountsAndRates = {amount, -amount * rate, 0, 0, rate, rate, 0, 0, 0};
        for (int i = 0; i < amountsAndRates.length; i++) {
            out.writeDouble(amountsAndRates[i]);
        }
        // The order leg id is read back as the trade's order identity, which the affirmation cache
        // is looked up by.
        out.writeObject(orderLegId);
        out.writeObject(new Long(tradeId));
        out.writeObject("Client One");
        out.writeObject("Bank");
        out.writeObject(null);
        out.writeBoolean(false);
        Map decimals = new HashMap();
        decimals.put("EUR", new Integer(2));
        decimals.put("USD", new Integer(2));
        out.writeObject(decimals);
        // These are written as they stand, and the conversion test expects 5 spot decimals from
        // them.
        int[] precisions = {5, 2, 5, 2, 4, 2};
        for (int i = 0; i < precisions.length; i++) {
            out.writeInt(precisions[i]);
        }
        out.writeBoolean(false);
        out.writeObject(null);
        out.writeObject(null);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(false);
        // The order amount and remaining amount are the last fields, from which fill state
        // follows: 0 remaining means filled.
        out.writeLong(orderAmount);
        out.writeLong(remaining);
        out.close();
        Trade trade = new Trade();
        // Reading the bytes back through readExternal fills the Trade the same way a server
        // message would.
        trade.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return trade;
    }
}
