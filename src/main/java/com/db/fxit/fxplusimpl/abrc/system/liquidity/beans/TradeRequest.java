/*
 * Builds a trade request whose id joins the NirvanaService user name, a timestamp and a generated
 * UID. The client id and user type must be set afterwards, before their getters are read.
 */
package com.db.fxit.fxplusimpl.abrc.system.liquidity.beans;

import com.db.abrc.comms.NirvanaService;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.uid.DefaultUIDFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TradeRequest {
    private String clientId;
    private String requestId;
    private String userType;

    public TradeRequest(){
        StringBuffer sb = new StringBuffer();

        NirvanaService sv = (NirvanaService)Registry.getInstance()
                .lookup("NirvanaService");
        sb.append(sv.getUserName());
        sb.append("-");
        // The format reaches milliseconds, so the id reads user-ddMMyy-HHmmss-SSS-ID and then the
        // UID.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyy-HHmmss-SSS",Locale.UK);
        sb.append(df.format(new Date()));
        sb.append("-ID");
        DefaultUIDFactory id = new DefaultUIDFactory("");
        sb.append(id.create());
        requestId=sb.toString();
    }
    
    public String getClientId(){
        // This fails with IllegalStateException until setClientId has been given a non-null value.
        // getOnBehalfOf in the signal class depends on that.
        if (clientId==null) throw new IllegalStateException("clienId was not setted!");
        return clientId;
    }


    
    public String getRequestId(){
        return requestId;
    }
    
    public String getUserType(){
        if (userType==null) throw new IllegalStateException("userType was not setted!");
        return userType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    /**
     * Anything like IST, RM etc.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
