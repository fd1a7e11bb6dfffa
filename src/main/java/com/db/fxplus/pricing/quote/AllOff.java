/*
 * Marker type that adds no members to DataExternalizable.
 */
package com.db.fxplus.pricing.quote;

import com.db.tradingplus.common.comms.DataExternalizable;

public interface AllOff extends DataExternalizable {
}
