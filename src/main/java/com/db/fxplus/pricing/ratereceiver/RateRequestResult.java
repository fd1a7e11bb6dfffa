package com.db.fxplus.pricing.ratereceiver;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable because submitRFS and updateRFS on RemoteStandardRateRequester return it over the
 * call wrapper.
 */
public interface RateRequestResult extends Serializable {
    
    /**
     * Distinct from StandardRateRequester.RateRequestResult, which has only the stream id and
     * pair.
     */
    public abstract String getStreamId();

    /**
     * @return the pair
     */
    public abstract String getCcyPair();

    /**
     * @return the spot name
     */
    public abstract String getHypotheticalRFDSSpotName();

    /**
     * @return the fwd name
     */
    public abstract String getHypotheticalRFDSFwdName();

    /**
     * @return the NDF ccy
     */
    public abstract String getNDFCcy();

    /**
     * @return the NDF date
     */
    public abstract Date getNDFDate();
}
