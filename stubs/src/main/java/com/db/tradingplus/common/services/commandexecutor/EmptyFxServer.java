/*
 * Plain stand-in for the FX server behind the client's command executor (a component placed after
 * "CommandExecutor"): it answers the snapshot commands the client services send at start (price
 * configs, interest configs, indicative EUR rates) with empty snapshots, so the client starts
 * without a server. Handlers registered later by runs and tests replace these.
 */
package com.db.tradingplus.common.services.commandexecutor;

import com.db.abfx.cash.client.command.GetEurRatesCommand;
import com.db.abfx.cash.client.command.GetInterestConfigsCommand;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyLimitConfigTO;
import com.db.abfx.cash.client.domain.interestapi.InterestCcyPairConfigTO;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.indicativerate.CcyEurRate;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

public class EmptyFxServer implements CommandHandler, Configurable {

    public void configure(Configuration configuration) {
        InProcessCommandExecutor executor = (InProcessCommandExecutor) Registry.getInstance().lookup("CommandExecutor");
        executor.register(GetPriceConfigsCommand53.class, this);
        executor.register(GetInterestConfigsCommand.class, this);
        executor.register(GetEurRatesCommand.class, this);
    }

    public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
        if (command instanceof GetPriceConfigsCommand53) {
            ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[0]);
        } else if (command instanceof GetInterestConfigsCommand) {
            ((GetInterestConfigsCommand) command).setCcyPairConfigs(new InterestCcyPairConfigTO[0]);
            ((GetInterestConfigsCommand) command).setCcyConfigs(new InterestCcyLimitConfigTO[0]);
        } else {
            ((GetEurRatesCommand) command).setEurRates(new CcyEurRate[0]);
        }
        return command;
    }
}
