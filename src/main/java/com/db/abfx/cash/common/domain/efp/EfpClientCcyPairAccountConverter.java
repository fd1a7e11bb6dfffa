package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.CcyPair;

/**
 * Converts EFP client accounts received from the server, keeping length and order.
 */
public class EfpClientCcyPairAccountConverter {

	public static EfpClientCcyPairAccount[] convert(EfpClientCcyPairAccountTO[] tos) {
		EfpClientCcyPairAccount[] accounts = new EfpClientCcyPairAccount[tos.length];
		for (int i = 0; i < tos.length; i++) {
			accounts[i] = new EfpClientCcyPairAccount(CcyPair.createCcyPair(tos[i].getContractCcyPair()));
		}
		return accounts;
	}
}
