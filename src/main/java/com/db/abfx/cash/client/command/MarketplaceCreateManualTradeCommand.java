/*
 * Wraps one ManualTradeTO for a manual trade request. The class defines no writeExternal or
 * readExternal of its own, and formatArguments prints the trade through its toString.
 */
package com.db.abfx.cash.client.command;

import com.db.fxplus.coreserver.clientmanagement.ManualTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class MarketplaceCreateManualTradeCommand extends AbstractServerCommand {
	
	private static final long serialVersionUID = 2026300840795676183L;
	
	private ManualTradeTO trade;

	public ManualTradeTO getTrade() {
		return trade;
	}

	public void setTrade(ManualTradeTO trade) {
		this.trade = trade;
	}

	@Override
	public String formatArguments() {
		return new StringBuffer()
			.append("Trade: ").append(trade)
			.toString();
	}

}
