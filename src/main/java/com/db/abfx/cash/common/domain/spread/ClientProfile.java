package com.db.abfx.cash.common.domain.spread;

import com.db.abfx.cash.client.domain.ClientProfileTO;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * The pricing profile of a client. A client of a white label client (WLC) also carries the WLC's
 * own profile, whose spread is applied on top.
 */
public class ClientProfile {

	private final ClientPK clientPK;
	private final ClientProfile wlcClientProfile;

	private ClientProfile(ClientPK clientPK, ClientProfile wlcClientProfile) {
		this.clientPK = clientPK;
		this.wlcClientProfile = wlcClientProfile;
	}

	/**
	 * Converts a profile received from the server, with its WLC profile when it has one.
	 */
	public static ClientProfile createClientProfile(ClientProfileTO to) {
		ClientProfile wlc = to.getWlcClientProfileTO() == null ? null : createClientProfile(to.getWlcClientProfileTO());
		return new ClientProfile(to.getClientPK(), wlc);
	}

	public ClientPK getClientPK() {
		return clientPK;
	}

	public ClientProfile getWlcClientProfile() {
		return wlcClientProfile;
	}

	public boolean isWlcSpreadApplied() {
		return wlcClientProfile != null;
	}

	public String toString() {
		return "ClientProfile[" + clientPK + (wlcClientProfile == null ? "" : " wlc=" + wlcClientProfile.clientPK) + "]";
	}
}
