package com.db.abfx.cash.common.domain.efp;

import java.io.Serializable;

/**
 * Transfer form of an EFP client ccy pair account, with the contract pair as its code.
 */
public class EfpClientCcyPairAccountTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contractCcyPair;

	public String getContractCcyPair() {
		return contractCcyPair;
	}

	public void setContractCcyPair(String contractCcyPair) {
		this.contractCcyPair = contractCcyPair;
	}

	public String toString() {
		return "EfpClientCcyPairAccountTO[" + contractCcyPair + "]";
	}
}
