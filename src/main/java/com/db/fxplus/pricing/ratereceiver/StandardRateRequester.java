/*
 * Declares the standard RFS, spot RFDS and forward RFDS operations (submit, cancel and replace),
 * each allowed to throw IncorrectLevelException or any Exception. RFS submit and replace return a
 * RateRequestResult, while the RFDS versions return a String.
 */
package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.pricing.IncorrectLevelException;

public interface StandardRateRequester {
    
    /**
     * Inside this interface this nested type hides the package's top-level RateRequestResult, so
     * submitRFS and replaceRFS return this two-method type.
     */
    public interface RateRequestResult {
        
        public String getStreamId();
        
        public String getCcyPair();
    }
    
    public RateRequestResult submitRFS(RFS rfs) throws IncorrectLevelException,Exception;
    
    public void cancelRFS(String streamId) throws IncorrectLevelException,Exception;
    
    public RateRequestResult replaceRFS(RFS rfsToCancel,RFS rfsToSubmit) throws IncorrectLevelException,Exception;
    
    /**
     * Overloads cancelRFS with pair, stream and RFS ids, an accept-order flag and a verbosity
     * character, the same shape as both RFDS cancels.
     */
    public void cancelRFS(String ccyPair, String streamId, String rfsId, boolean ensureAcceptOrder, char verbosity) throws IncorrectLevelException,Exception;
    
    public String submitSpotRFDS(RFDS rfds) throws IncorrectLevelException,Exception;
    
    public void cancelSpotRFDS(String ccyPair, String streamId, String rfsId, boolean ensureAcceptOrder, char verbosity) throws IncorrectLevelException,Exception;
    
    public String replaceSpotRFDS(RFDS rfdsToCancel,RFDS rfdsToSubmit) throws IncorrectLevelException,Exception;
    
    public String submitForwardRFDS(RFDS rfds) throws IncorrectLevelException,Exception;
    
    public void cancelForwardRFDS(String ccyPair, String streamId, String rfsId, boolean ensureAcceptOrder, char verbosity) throws IncorrectLevelException,Exception;
    
    public String replaceForwardRFDS(RFDS rfdsToCancel,RFDS rfdsToSubmit) throws IncorrectLevelException,Exception;
}
