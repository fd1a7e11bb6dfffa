/*
 * Carries the server's pricing status back as a single boolean, false until set, and
 * `formatArguments` prints it as, for example, "pricingEnabled: true".
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command for requesting pricing status.
 *
 */
public class GetPricingStatusCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    private boolean pricingEnabled;

    public GetPricingStatusCommand()
    {
    }

    public boolean isPricingEnabled()
    {
        return pricingEnabled;
    }

    public void setPricingEnabled(boolean pricingEnabled)
    {
        this.pricingEnabled = pricingEnabled;
    }

    public String formatArguments()
    {
        return new StringBuffer().append("pricingEnabled: ").append(pricingEnabled).toString();
    }
}
