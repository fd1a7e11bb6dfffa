/*
 * Declares the rate-request operations reachable through the call-wrapper transport, which
 * RemoteStandardRateRequester_CallWrapperStub implements by sending each call as a Request. Every
 * method declares CallWrapperException, and the submit and update calls also declare security
 * failures and, for RFS, credit failures.
 */
package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.credit.CreditException;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

import java.io.Serializable;

public interface RemoteStandardRateRequester extends CallWrapperRemote, Serializable {

    /**
     * String constant, visible to every implementer and caller through this interface.
     */
    public static final String RATE_REQUESTER = "RateRequester";

    public RateRequestResult submitRFS(RFS rfs) throws CallWrapperException, FxplusSecurityException, CreditException;
    public RateRequestResult updateRFS(RFS rfs, String previousRFSID) throws CallWrapperException, FxplusSecurityException, CreditException;
    public void cancelRFS(String ccyPair) throws CallWrapperException;
    
    public String submitSpotRFDS(RFDS rfds) throws CallWrapperException, FxplusSecurityException;
    public void cancelSpotRFDS(RFDS rfds) throws CallWrapperException;
    
    public String submitForwardRFDS(RFDS rfds) throws CallWrapperException, FxplusSecurityException;
    public void cancelForwardRFDS(RFDS rfds) throws CallWrapperException;

    /**
     * The only call that declares plain Exception, so the stub passes any nested Exception from
     * the remote side through unchanged.
     */
    public QuoteSet[] getOutrightSnapshot(String ccyPair, String[] tenors) throws CallWrapperException, Exception;
}
