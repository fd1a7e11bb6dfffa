/*
 * Extends RateManager with shutdown, an RFDS PRSet change by reference, notice of a stream ended
 * by the layer above, and a GUIDFactory accessor.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.pricing.RateManager;
import com.db.tradingplus.common.util.uid.GUIDFactory;

/**
  Same as RateManager, but with GUID support.
*/
public interface GuiRateManager extends RateManager
{
    void shutdown();

    void changeRFDSPRSet(String _source, String _ref, PRSet _prSet);

    void streamTerminatedByLayerAbove(String _streamId, boolean _wasFirm);

    GUIDFactory getGUIDFactory();
}
