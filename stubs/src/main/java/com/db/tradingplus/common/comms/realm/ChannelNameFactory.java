/*
 * Stand-in for the trading platform's channel name factory: the realm channel names of a server
 * (by server id) and of its spread groups, price intervention, management and alerts.
 */
package com.db.tradingplus.common.comms.realm;

public class ChannelNameFactory {

    private static final String SERVERS = "/fxplus/servers/";

    /** e.g. /fxplus/servers/dev/sg/testsg3/spot */
    public static String createSGSpotChannel(String serverId, String spreadGroupId) {
        return SERVERS + serverId + "/sg/" + spreadGroupId + "/spot";
    }

    public static String createSGFwdChannel(String serverId, String spreadGroupId) {
        return SERVERS + serverId + "/sg/" + spreadGroupId + "/fwd";
    }

    public static String createSpotLocalPriceInterventionChannel(String serverId) {
        return SERVERS + serverId + "/pi/spot";
    }

    public static String createFwdLocalPriceInterventionChannel(String serverId) {
        return SERVERS + serverId + "/pi/fwd";
    }

    public static String createManagementChannel(String serverId) {
        return SERVERS + serverId + "/management";
    }

    public static String createISGAlertChannel(String channelKey) {
        return "/fxplus/alerts/isg/" + channelKey;
    }
}
