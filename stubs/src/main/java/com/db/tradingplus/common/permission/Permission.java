/*
 * Stand-in for the trading platform's permission: something a user or client may be granted or
 * revoked; carried in user and client transfer objects.
 */
package com.db.tradingplus.common.permission;

import java.io.Serializable;

public interface Permission extends Serializable {
}
