package com.db.fxplus.util;

import com.db.fxplus.entity.EntityException;
import com.db.tradingplus.server.authserver.ChannelACLPermission;

/**
 * Retrieve channel ACL settings.
 *
 *
 */
public interface ChannelACLManager {

    /**
     * Retrieve the channel ACL permissions for the given user and channel.
     *
     * @param userId The id of the user we're getting ACL settings for.
     * @param channelId The channel we're getting permissions from.
     * @return The list of permissions.
     * @throws EntityException Thrown if anything goes wrong looking up the data in the entity store.
     */
    public ChannelACLPermission[] getChannelAcl(String userId, String channelId) throws EntityException;
    
}
