package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.UserClientKey;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.util.Utilities;

/**
 * This is the primary class to be used for a user client key.
 */
public final class DefaultUserClientKey implements UserClientKey
{
	/**
	 * Used only by main below.
	 */
	private final static Log log = LogFactory.getLog(DefaultUserClientKey.class);

	private String userId;
	private String clientId;
	private String key;

	
	/**
	 * Constructor
	 * @param userId
	 * @param clientId
	 */
	public DefaultUserClientKey(String userId, String clientId) 
	{
		this.userId = userId;
		this.clientId = clientId;
		// toString builds the key only while key is null, so this call fills in the cached key
		// once the ids are set.
		this.key = this.toString();
	}

	/**
	 * Constructor
	 * @param userClientKey
	 */
	public DefaultUserClientKey(String userClientKey) 
	{
		// The key string is not rebuilt here; its third part is kept as the cached key, so
		// toString returns it unchanged.
		deconstructKey(userClientKey);
	}

	/**
	 * Take the key and break into constituent parts.
	 */
	private void deconstructKey(String userClientKey) 
	{
		// Needs at least three parts, since indices 0 to 2 are read below.
		String[] parts = Utilities.deconstructKey(userClientKey);

		this.userId = parts[0];
		this.clientId = parts[1];
		this.key = parts[2];
	}
	

	/**
	 * Get user id
	 * @return User id
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * Get client id
	 * @return Client id
	 */
	public String getClientId()
	{
		return clientId;
	}

	
	/**
	 * Returns a string representation of the object. In this case, the
	 * escaped user id and client id joined by a dot.
	 * @return A string representation of the object.
	 */
	public synchronized String toString() 
	{
		// Built at most once and cached; synchronized so concurrent first calls build the same
		// value.
		if (null == this.key)
		{
	        StringBuffer skey = new StringBuffer( 91 );

	        // Dots inside either id are escaped so the single separator dot stays unambiguous when
	        // the key is split again.
	        skey.append(Utilities.escapeDots(this.userId));
	        skey.append( '.' );
	        skey.append(Utilities.escapeDots(this.clientId));
	        key = skey.toString();
		}

		return this.key;
	}


	/**
	 * <p>Determines whether two DefaultUserClientKey objects are
     * same. They are considered to be the same if they have the same
     * client and and user id. This method is consistent with the
     * <code>hashCode</code> method.</p>
	 *
	 * @param object the object to test for equality with.
     * @return true if both objects are the same, false otherwise.
	 */
    public boolean equals(Object object)
    {
        if (object == this) {
            return true;
        } else if (object == null) {
            return false;
        } else if (!object.getClass().equals(DefaultUserClientKey.class)) {
            return false;
        } else {
            DefaultUserClientKey key = (DefaultUserClientKey)object;
            // Both ids of this object must be non-null; a null id here throws
            // NullPointerException.
            return this.getClientId().equals(key.getClientId())
                   && this.getUserId().equals(key.getUserId());
        }
    }

    /**
     * Returns a hash code for the object. This method is
     * supported for the benefit of hash tables such as those provided
     * by <code>java.util.Hashtable</code>. This method is consistent with the
     * <code>equals</code> method.
     *
     * @return A hash code for the object.
     */
    public int hashCode()
    {
        // The XOR is symmetric, so user "a" with client "b" hashes the same as user "b" with
        // client "a"; equals still tells them apart.
        return this.getClientId().hashCode() ^ this.getUserId().hashCode();
    }


    
    /**
     * Entry point method to test
     * @param args
     */
	public static void main(String[] args) 
	{
		// Round-trips keys through toString and the string constructor, including ids that contain
		// dots and an empty user id.
		DefaultUserClientKey clientPair = new DefaultUserClientKey("alex.morgan", "acme");
		log.info(clientPair.toString());

		clientPair = new DefaultUserClientKey(clientPair.toString());		
		log.info(clientPair.getUserId());
		log.info(clientPair.getClientId());

		clientPair = new DefaultUserClientKey("alex..morgan", "acme");
		log.info(clientPair.toString());

		clientPair = new DefaultUserClientKey(clientPair.toString());		
		log.info(clientPair.getUserId());
		log.info(clientPair.getClientId());

		clientPair = new DefaultUserClientKey("alex", ".morgan.acme");
		log.info(clientPair.toString());

		clientPair = new DefaultUserClientKey(clientPair.toString());		
		log.info(clientPair.getUserId());
		log.info(clientPair.getClientId());

		clientPair = new DefaultUserClientKey("", ".morgan.acme");
		log.info(clientPair.toString());

		clientPair = new DefaultUserClientKey(clientPair.toString());		
		log.info(clientPair.getUserId());
		log.info(clientPair.getClientId());
	}

}
