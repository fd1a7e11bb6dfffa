/*
 * Stand-in for the trading platform's SessionRepositoryCache: finds the session of a number or of
 * a user, making a new (logged out) one when there is none.
 */
package com.db.tradingplus.server.services.session;

import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.server.domain.Session;

public interface SessionRepositoryCache {

    Session findOrCreateSessionBySessionId(long sessionId);

    Session findOrCreateSessionByUserPK(UserPK userPK);
}
