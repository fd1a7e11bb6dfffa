/*
 * Stand-in for the trading platform's authorisation server ChannelACLPermission: one entry of a
 * channel's access list. The code only passes arrays of them through ChannelACLManager.
 */
package com.db.tradingplus.server.authserver;

public class ChannelACLPermission implements java.io.Serializable {
}
