/*
 * Checks the amount arithmetic of TradeCalculator on plain numbers, then starts a server from its
 * XML configuration for the parts that use static data. A trade request split from a USDJPY swap
 * gets a proportional far amount, rounded to the dealt currency's decimals. A spot request with
 * its price details set survives a round trip through TradeRequestSerializer. A rejected result
 * survives one through TradeResultSerializer.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Date;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.domain.PriceLegTO;
import com.db.abfx.cash.client.domain.PriceTO;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSwapPR;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeRequestSerializer;
import com.db.fxplus.coreserver.trading.TradeRequestType;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradeResultSerializer;
import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.domain.pk.ClientPK;

public class TradeRequestAmountsTest {

    /**
     * A USDJPY buy swap with a near amount of 1,000,000 and a far amount of 1,500,001, 1W against
     * 1M. leftRight chooses the dealt side in both the product request and the trade request.
     */
    private static DefaultTradeRequest splitSwap(char leftRight) throws Exception {
        DefaultSwapPR swap = new DefaultSwapPR("pr1", "USDJPY", 'B', leftRight, 1000000, 1500001, null, "1W", null, "1M");
        return new DefaultTradeRequest('C', "user1", null, "CLIENT1", new DefaultProductTraded(swap, "qs1", "qs2",
            150.0, 150.1, 150.2, true, null), 'B', leftRight, 1000000, 1500001, null, null, null, Double.NaN,
            Double.NaN, true, true, true, null, null, null, null, TradeRequestType.CLIENT_REQUEST_TYPE);
    }

    @Test
    public void amountsFollowPricesAndDecimalsAndRequestsCrossTheWire() throws Exception {
        // Left-dealt: 1,000,000 × 1.23456 = 1,234,560 of the second currency.
        assertEquals(1234560.0, TradeCalculator.computeCcy2Amount('L', 1000000, 0, 1.23456, 2, 1), 0);
        // Right-dealt: 1,000,000 / 1.25 = 800,000 of the first currency.
        assertEquals(800000.0, TradeCalculator.computeCcy1Amount('R', 0, 1000000, 1.25, 2, 1), 0);
        // Points are scaled by the pip size: 1.2 + 15 × 0.0001 = 1.2015.
        assertEquals(1.2015, TradeCalculator.computePriceFromPoints(1.2, 15, 0.0001), 1e-12);

        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            // part of a split swap: the far amount in proportion, rounded to the dealt currency
            assertEquals(500000.0, new DefaultTradeRequest(splitSwap('R'), 333333).getFarDealtAmount(), 0);
            assertEquals(499999.83, new DefaultTradeRequest(splitSwap('L'), 333333).getFarDealtAmount(), 0);

            DefaultTradeRequest request = new DefaultTradeRequest('C', "user1", null, "CLIENT1",
                new DefaultProductTraded(new DefaultSpotPR("pr2", "EURUSD", 'B', 'L', 1000000), "qs3", null, 1.1003,
                    1.1003, 1.1003, false, null), 'S', 'L', 1000000, 1000000, new Date(), Double.NaN, Double.NaN, true,
                true, false, null, "ref-1", null, "note", TradeRequestType.CLIENT_REQUEST_TYPE, false);
            PriceTO price = new PriceTO();
            price.setCcyPair("EURUSD");
            price.setAmountCcy("EUR");
            price.setClientPK(ClientPK.valueOf("CLIENT1", "dbag"));
            price.setProduct(Product.SPOT);
            PriceLegTO spot = new PriceLegTO();
            spot.setValueDate(new DateTO(2025, 6, 18));
            spot.setTenor("SPOT");
            spot.setAmount(1000000);
            price.setSpotLeg(spot);
            request.setPriceTO(price);
            request.setRateType(RateType.SERVER_SUPPLIED);
            request.setLegalEntity("DBAG");
            // Serialized to bytes and read back, so each field asserted below has to be written
            // and read by the serializer.
            TradeRequest copy = TradeRequestSerializer.toTradeRequest(TradeRequestSerializer.toByteArray(request));
            assertEquals(request.getRequestRef(), copy.getRequestRef());
            assertEquals("CLIENT1", copy.getClientId());
            assertEquals('S', copy.getBuySell());
            assertEquals(1000000.0, copy.getDealtAmount(), 0);
            // The client reference and the comments travel as separate fields and are checked
            // together here.
            assertEquals("ref-1 note", copy.getClientRef() + " " + copy.getComments());
            assertEquals("pr2", copy.getTradedProduct().getPR().getId());
            assertEquals(1.1003, copy.getTradedProduct().getSpotPrice(), 0);
            assertEquals("DBAG", copy.getLegalEntity());

            // a rejection crosses back with its reason
            TradeResult rejected = TradeResultSerializer.toTradeResult(TradeResultSerializer.toByteArray(
                new DefaultTradeResult("ref-2", new BookingException(ExceptionType.BUSINESS_NORMAL,
                    "Invalid Dealt Amount", "server.invalidDealtAmount", new String[] {"0.0"}))));
            assertFalse(rejected.isTradeBooked());
            assertEquals("server.invalidDealtAmount", rejected.getBookingException().getKey());
        } finally {
            // Stopped in finally so the next test that starts the same configuration finds the
            // server down.
            main.stop();
        }
    }
}
