/*
 * Carries a currency, an Arabic flag and an array of holidays held as longs. It serializes them by
 * hand in a fixed order: the currency code, the flag, then the array through
 * DataExternalizableUtil.
 */
package com.db.abfx.cash.client.command;

import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.comms.DataExternalizableUtil;
import com.db.tradingplus.common.domain.Ccy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetHolidaysCommand extends AbstractServerCommand implements Externalizable {
    /**
     * A version value for this class's serialized form. Changing it makes streams written under
     * the old value unreadable by this class.
     */
    private static final long serialVersionUID = 2L;

    private Ccy currency;
    /**
     * Defaults to false until setArabic or readExternal changes it.
     */
    private boolean isArabic;

    /**
     * The empty default means a command whose holidays were never set still has an array to write.
     */
    private long[] holidays = new long[0];

    public Ccy getCurrency() {
        return currency;
    }

    public void setCurrency(Ccy currency) {
        this.currency = currency;
    }

    public boolean isArabic() {
        return isArabic;
    }

    public void setArabic(boolean isArabic) {
        this.isArabic = isArabic;
    }

    public long[] getHolidays() {
        return holidays;
    }

    public void setHolidays(long[] holidays) {
        this.holidays = holidays;
    }

    /**
     * Only the currency goes into the argument text. The flag and the holiday array are left out.
     */
    public String formatArguments() {
        return new StringBuffer()
                .append("ccy: " + currency).toString();
    }

    /**
     * The read order must match writeExternal exactly: the currency code string, then the boolean,
     * then the long array. The currency is rebuilt from its code with Ccy.createCcy.
     */
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        this.currency = Ccy.createCcy((String) in.readObject());
        this.isArabic = in.readBoolean();

        holidays = DataExternalizableUtil.readLongArray(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The currency must be set before serialization, because getCode is called on it without a
        // null check.
        out.writeObject(this.currency.getCode());
        out.writeBoolean(this.isArabic);
        DataExternalizableUtil.writeLongArray(out, this.holidays);
    }
    
}
