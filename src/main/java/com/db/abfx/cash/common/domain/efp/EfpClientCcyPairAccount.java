package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.CcyPair;

/**
 * An EFP account of a client for one contract pair.
 */
public class EfpClientCcyPairAccount {

	private final CcyPair contractCcyPair;

	public EfpClientCcyPairAccount(CcyPair contractCcyPair) {
		this.contractCcyPair = contractCcyPair;
	}

	public CcyPair getContractCcyPair() {
		return contractCcyPair;
	}

	public String toString() {
		return "EfpClientCcyPairAccount[" + contractCcyPair + "]";
	}
}
