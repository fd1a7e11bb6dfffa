package com.db.abfx.cash.common.service.interestapi;

import com.db.abfx.cash.client.domain.CcyPairLadderTO;
import com.db.abfx.cash.client.domain.ClientInterestConfigTO;
import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * Converts client interest configs received from the server. Entries on the default ladder are
 * left out.
 */
public class ClientInterestConfigConverter {

	public ClientInterestConfig convert(ClientInterestConfigTO to) {
		ClientInterestConfig config = new ClientInterestConfig(to.getClientPK());
		CcyPairLadderTO[] ladders = to.getCcyPairCategories();
		for (int i = 0; i < ladders.length; i++) {
			if (!ladders[i].isDefaultLadder()) {
				config.setLadderName(CcyPair.createCcyPair(ladders[i].getCcyPair()), ladders[i].getLadderName());
			}
		}
		return config;
	}
}
