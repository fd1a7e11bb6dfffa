/*
 * Drives the client's trade upload path against a started client whose server replies are stubbed:
 * text rows become legs, legs become trades, and an upload table model grows one leg into an
 * outright and then a swap. Two command handlers give the client a single EURUSD price config and
 * a forward quote set holding one 1M quote, and value date resolution later relies on both. The
 * factory and helper are looked up from the running client, so it must be started before them and
 * stopped in the finally block.
 */
package com.db.abfx.cash.client.service.tradeupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.text.ParseException;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.command.GetValueDatesCommand;
import com.db.abfx.cash.client.domain.tradeupload.LegDetails;
import com.db.abfx.cash.client.domain.tradeupload.TradeUploadStatus;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.fxit.fxplusimpl.abrc.gui.liquidityveneer.upload.RowValidator;
import com.db.fxit.fxplusimpl.abrc.gui.liquidityveneer.upload.TradesUploadTableModel;
import com.db.fxit.fxplusimpl.abrc.gui.management.common.tablevalidator.ValidateTableModel;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class TradeUploadTest {

    /**
     * Maturity of the stubbed 1M forward quote; the outright and swap assertions compare against
     * the same constant, so stub and expectations change together.
     */
    static final FinDate ONE_MONTH = FinDate.forYMD(2030, 2, 4);

    @Test
    public void turnsUploadedRowsIntoSpotOutrightAndSwapTrades() throws Exception {
        // Handlers are passed as command class and handler pairs in one flat array; this one
        // answers the price config request with EURUSD as the only config it returns.
        Main main = ClientRun.start(new Object[] {GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "1")});
                return command;
            }
        }, GetValueDatesCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                // The one forward quote in the stubbed value date set; its maturity is what the
                // tenor 1M resolves to further down.
                FwdQuote oneMonth = new DefaultFwdQuote("1M", new DefaultMaturityDate(ONE_MONTH.getDate()), "1M", 'L', 1000000,
                        0, 0, true, true, 1, 2, "test", false);
                ((GetValueDatesCommand) command).setQuoteSet(new DefaultQuoteSet("T", "vd", "EURUSD", new DefaultCcyPairData(
                        "EURUSD", (byte) 4, (byte) 5, (byte) 4, (byte) 2), 60000, true, QuoteSet.FWD_TYPE, null,
                        new FwdQuote[] {oneMonth}, null, null));
                return command;
            }
        }});
        try {
            LegDetailsFactory factory = (LegDetailsFactory) ClientRun.lookup("LegDetailsFactory");
            final LegDetailsHelper helper = (LegDetailsHelper) ClientRun.lookup("LegDetailsHelper");
            // columns: buy/sell, pair, amount, ccy, value date, account, upload, type, trade id, status
            LegDetails leg = factory.parseLeg(new String[] {"BUY", "eurusd", "1000000", "EUR", "SPOT", "", "yes", "XXX", "", ""});
            // Parsing normalises the row: the lower-case pair is accepted, the type column XXX
            // comes back as SPF and the empty account column is filled with a default account.
            assertEquals("SPF", leg.getType());
            assertEquals("Client One", leg.getCommons().getAccount());
            assertFalse(leg.getCommons().isSkip());
            // A row whose status column already reads Booked gives null, as does a row with no
            // side, pair or amount, so null marks a row that is not uploaded.
            assertNull(factory.parseLeg(new String[] {"BUY", "EURUSD", "1", "EUR", "SPOT", "", "", "SPF", "", "Booked"}));
            assertNull(factory.parseLeg(new String[] {" ", "", "", "", "", "", "yes", "", "", ""}));
            assertFalse(helper.isCcyPair(CcyPair.createCcyPair("GBPXXX")));

            // One SPOT leg makes a SPOT trade whose value date is resolved from the tenor; a BUY
            // of 1,000,000 EUR gives a positive near left amount.
            Trade spot = helper.convertToTrade(new LegDetails[] {leg});
            assertSame(Product.SPOT, spot.getProduct());
            assertEquals(FinDate.forYMD(2030, 1, 3), spot.getNearValueDate());
            assertEquals(1000000, spot.getClientNearLeftAmount(), 0);

            final TradesUploadTableModel model = new TradesUploadTableModel();
            // A column title that still starts with the resource key prefix was not resolved to
            // text; the assertion message names that column.
            for (int i = 0; i < model.getColumnCount(); i++) {
                assertFalse(model.getColumnName(i), model.getColumnName(i).startsWith("trades.upload"));
            }
            // the upload screen's row check: the value date must be a tenor or date of the pair
            model.setCellValidator(TradesUploadTableModel.BUY_SELL, new RowValidator() {
                // Registered on the side column but checks the value date; a ParseException from
                // resolving puts the error on the VALUE_DATE cell and rejects the row. A null
                // value date is passed as an empty string so resolution gets a string rather than
                // null.
                public boolean validate(int row, ValidateTableModel table) {
                    try {
                        String valueDate = model.getLegAt(row).getValueDate();
                        helper.resolveValueDate(model.getLegAt(row).getCommons().getCcyPair(), valueDate == null ? "" : valueDate);
                        return true;
                    } catch (ParseException e) {
                        table.addErrorMessage(row, TradesUploadTableModel.VALUE_DATE, "no such value date");
                        return false;
                    }
                }
            });
            model.addLegs(new LegDetails[] {leg});
            assertSame(TradeUploadStatus.PENDING, leg.getCommons().getStatus());
            // An unknown value date makes the row check fail, so asking to execute leaves the leg
            // INCOMPLETE instead of sending it, and the FILTER column reads false.
            model.setValueAt("someday", 0, TradesUploadTableModel.VALUE_DATE);
            model.setValueAt(Boolean.TRUE, 0, TradesUploadTableModel.EXECUTE);
            assertSame(TradeUploadStatus.INCOMPLETE, leg.getCommons().getStatus());
            assertEquals(Boolean.FALSE, model.getValueAt(0, TradesUploadTableModel.FILTER));
            // With a valid tenor and the side flipped, the same row converts to an OUTRIGHT on
            // ONE_MONTH; selling 1,000,000 EUR makes the near left amount -1,000,000.
            model.setValueAt("1M", 0, TradesUploadTableModel.VALUE_DATE);
            model.setValueAt(BuySell.SELL, 0, TradesUploadTableModel.BUY_SELL);
            Trade outright = helper.convertToTrade(model.getLegsAt(0));
            assertSame(Product.OUTRIGHT, outright.getProduct());
            assertEquals(ONE_MONTH, outright.getNearValueDate());
            assertEquals(-1000000, outright.getClientNearLeftAmount(), 0);

            // the single leg grows into a swap: the new near leg takes the other side
            model.setValueAt("SWF", 0, TradesUploadTableModel.TYPE);
            // Changing the type to SWF inserts a second row at index 0 for the near leg, leaving
            // the original leg at row 1 as the far leg.
            assertEquals(2, model.getRowCount());
            model.setValueAt("SPOT", 0, TradesUploadTableModel.VALUE_DATE);
            model.setValueAt("1,000,000", 0, TradesUploadTableModel.AMOUNT);
            model.setValueAt(Ccy.createCcy("USD"), 0, TradesUploadTableModel.CCY);
            // Asked with the far row's index, the model still yields both legs; the near right
            // amount +1,000,000 and far right amount -1,000,000 carry opposite signs because the
            // legs trade opposite sides.
            Trade swap = helper.convertToTrade(model.getLegsAt(1));
            assertSame(Product.SWAP, swap.getProduct());
            assertEquals(ONE_MONTH, swap.getFarValueDate());
            assertEquals(1000000, swap.getClientNearRightAmount(), 0);
            assertEquals(-1000000, swap.getClientFarRightAmount(), 0);
            // Executing the near row also moves the far row to EXECUTING, so both legs of a swap
            // execute together.
            model.setValueAt(Boolean.TRUE, 0, TradesUploadTableModel.EXECUTE);
            assertSame(TradeUploadStatus.EXECUTING, model.getLegAt(1).getCommons().getStatus());
        } finally {
            main.stop();
        }
    }
}
