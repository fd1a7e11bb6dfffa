/*
 * Stand-in for the trading platform's CallWrapperRemote: marks an interface whose
 * implementations are called through the call wrapper (a Manager and an
 * <Interface>_CallWrapperStub).
 */
package com.db.tradingplus.common.comms.callwrapper;

public interface CallWrapperRemote {
}
