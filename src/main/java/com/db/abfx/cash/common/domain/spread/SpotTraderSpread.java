package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.Date;

/**
 * The trader spread setup of one client: the ladders it is priced from per pair.
 */
public class SpotTraderSpread {

	private final ClientPK clientPK;
	private final Date serverTimeStamp;

	public SpotTraderSpread(ClientPK clientPK, Date serverTimeStamp) {
		this.clientPK = clientPK;
		this.serverTimeStamp = serverTimeStamp;
	}

	public ClientPK getClientPK() {
		return clientPK;
	}

	/**
	 * When the server last changed it; a copy with a later time replaces an earlier one.
	 */
	public Date getServerTimeStamp() {
		return serverTimeStamp;
	}

	public String toString() {
		return "SpotTraderSpread[" + clientPK + " " + serverTimeStamp + "]";
	}
}
