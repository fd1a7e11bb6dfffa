/*
 * Asks the server once, at start, whether decimal pricing is enabled and records the answer. When
 * it is enabled, start points the registry name "SpotPricer" at "DecimalisedSpotPricer", so later
 * lookups of "SpotPricer" get the decimalised pricer. isDecimalPricingEnabled reports the recorded
 * flag, and it is false until start has run.
 */
package com.db.abfx.cash.client.service.spotpricer;

import com.db.abfx.cash.client.command.GetDecimalPricingStatusCommand;
import com.db.abfx.cash.common.service.spotpricer.DecimalPricingSwitcher;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.activity.Startable;

public class DecimalPricingSwitcherImpl implements DecimalPricingSwitcher, Startable {

    private boolean decimalPricingEnabled;

    public synchronized void start() throws Exception {
        CommandExecutor commandExecutor = (CommandExecutor)
                Registry.getInstance().lookup("CommandExecutor");
        GetDecimalPricingStatusCommand command = new GetDecimalPricingStatusCommand();
        GetDecimalPricingStatusCommand output = (GetDecimalPricingStatusCommand)
                commandExecutor.execute(ProductType.FX, command);
        // An exception from execute leaves the flag false and propagates out of start.
        decimalPricingEnabled = output.isDecimalPricingEnabled();

        if (decimalPricingEnabled) {
            Registry.getInstance().alias("SpotPricer", "DecimalisedSpotPricer");
        }
    }

    /**
     * The alias set in start is not undone here.
     */
    public void stop() throws Exception {
    }

    public synchronized boolean isDecimalPricingEnabled() {
        return decimalPricingEnabled;
    }

    /**
     * Always reports client side for this implementation.
     */
    public boolean isServerSide() {
        return false;
    }

}
