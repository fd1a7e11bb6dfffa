/*
 * Stand-in for the trading platform's SystemDate: the program's clock and business date. The one
 * registered as "SystemDate" is the instance; without one a process-wide default is used. The
 * business date is today's date on this machine.
 */
package com.db.tradingplus.common.services.systemdate;

import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

import java.util.Calendar;
import java.util.Date;

public class SystemDate {

    private static final SystemDate defaultInstance = new SystemDate();

    public static SystemDate getInstance() {
        SystemDate registered = (SystemDate) Registry.getInstance().lookup("SystemDate");
        return registered != null ? registered : defaultInstance;
    }

    public Date getTimestamp() {
        return new Date();
    }

    public FinDate getBusinessDate() {
        Calendar today = Calendar.getInstance();
        return FinDate.forYMD(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }
}
