/*
 * Plain stand-in for the FX server behind the client's command executor (a component placed after
 * "CommandExecutor"): it answers the snapshot commands the client services send at start, so the
 * client starts without a server: the price configs of the pairs its configuration names (those
 * asked for; spot two weekdays from today, no ladders), and empty interest configs and indicative
 * EUR rates. Handlers registered later by runs and tests replace these.
 *   <pair code="EURUSD" tickSize="0.0001" decimals="5"/>   any number
 */
package com.db.tradingplus.common.services.commandexecutor;

import com.db.abfx.cash.client.command.GetEurRatesCommand;
import com.db.abfx.cash.client.command.GetInterestConfigsCommand;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyLimitConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairConfigTO;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.indicativerate.CcyEurRate;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

public class EmptyFxServer implements CommandHandler, Configurable {

    private Configuration[] pairs;

    public void configure(Configuration configuration) {
        pairs = configuration.getChildren("pair");
        InProcessCommandExecutor executor = (InProcessCommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        executor.register(GetPriceConfigsCommand53.class, this);
        executor.register(GetInterestConfigsCommand.class, this);
        executor.register(GetEurRatesCommand.class, this);
    }

    public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
        if (command instanceof GetPriceConfigsCommand53) {
            ((GetPriceConfigsCommand53) command).setPriceConfigs(priceConfigs((GetPriceConfigsCommand53) command));
        } else if (command instanceof GetInterestConfigsCommand) {
            ((GetInterestConfigsCommand) command).setCcyPairConfigs(new InterestCcyPairConfigTO[0]);
            ((GetInterestConfigsCommand) command).setCcyConfigs(new InterestCcyLimitConfigTO[0]);
        } else {
            ((GetEurRatesCommand) command).setEurRates(new CcyEurRate[0]);
        }
        return command;
    }

    /**
     * The configured pairs' price configs, of all of them or of those asked for.
     */
    private PriceConfig[] priceConfigs(GetPriceConfigsCommand53 command) {
        List asked = command.isAllCcyPairsRequested() ? null : Arrays.asList(command.getCcyPairsRequested());
        String spotDate = FinDate.forGmtDate(new Date()).addBusinessDays(2, HolidayCalendar.NO_HOLIDAYS_ONLY_WEEKENDS)
                .format("yyyy-MM-dd", Locale.UK);
        List configs = new ArrayList();
        for (int i = 0; i < pairs.length; i++) {
            String code = pairs[i].getAttribute("code", null);
            if (asked == null || asked.contains(CcyPair.createCcyPair(code))) {
                PriceConfig config = new PriceConfig();
                config.setCcyConfig(new CcyConfig(1L, code, "", spotDate, "Other", "", true, 0,
                        Double.parseDouble(pairs[i].getAttribute("tickSize", "0.0001")), 1,
                        pairs[i].getAttributeAsInteger("decimals", 5), 0, 0, false, new LadderGroup[0], null));
                config.setUniqueId("1");
                config.setValid(true);
                config.setReceivedByAbfxTimestamp(System.currentTimeMillis());
                configs.add(config);
            }
        }
        return (PriceConfig[]) configs.toArray(new PriceConfig[configs.size()]);
    }
}
