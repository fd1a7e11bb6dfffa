/*
 * Asks for the trading power report of one managed client. The client id comes from the
 * constructor and can be changed later with its setter. The report comes back through
 * setTradingPowerReportTO. The id is the only input and the report is the only output, and the
 * report stays null until it is set.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.tradingpower.reports.TradingPowerReportTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetTradingPowerReportCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private TradingPowerReportTO tradingPowerReportTO;
    private String managedClientId;

    public GetTradingPowerReportCommand(String managedClientId) {
        super();
        this.managedClientId = managedClientId;
    }

    public TradingPowerReportTO getTradingPowerReportTO() {
        return tradingPowerReportTO;
    }

    public void setTradingPowerReportTO(TradingPowerReportTO tradingPowerReportTO) {
        this.tradingPowerReportTO = tradingPowerReportTO;
    }

    public String getManagedClientId() {
        return managedClientId;
    }

    public void setManagedClientId(String managedClientId) {
        this.managedClientId = managedClientId;
    }

    /**
     * Logs only the client id, never the report. For example, id "C1" gives "managedClientId: C1",
     * and a null id gives "managedClientId: null".
     */
    public String formatArguments() {
        return new StringBuffer("managedClientId: ").append(managedClientId).toString();
    }
}
