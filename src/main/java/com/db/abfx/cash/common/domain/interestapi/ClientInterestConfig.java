package com.db.abfx.cash.common.domain.interestapi;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.HashMap;
import java.util.Map;

/**
 * The interest categories (ladders) a client is priced from, per pair. Pairs on the default
 * ladder have no entry.
 */
public class ClientInterestConfig {

	private final ClientPK clientPK;
	private final Map ladderNameByCcyPair = new HashMap();

	public ClientInterestConfig(ClientPK clientPK) {
		this.clientPK = clientPK;
	}

	public ClientPK getClientPK() {
		return clientPK;
	}

	public void setLadderName(CcyPair ccyPair, String ladderName) {
		ladderNameByCcyPair.put(ccyPair, ladderName);
	}

	public String toString() {
		return "ClientInterestConfig[" + clientPK + " " + ladderNameByCcyPair + "]";
	}
}
