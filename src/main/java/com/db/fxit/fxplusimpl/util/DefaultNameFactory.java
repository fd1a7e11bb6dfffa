/*
 * Builds and parses the string names used for channels, stream IDs and quote IDs. Channel names
 * join a fixed root, the lower-cased server ID given at construction, and segments passed through
 * toNirvanaCompatibleFormat. Stream IDs are dash-separated, with default ones starting "rfds-" and
 * user ones "rfs-"; the create methods refuse dashes in their string fields so the parse methods
 * can split on dashes back into fields. The per-field accessors each reparse the whole ID and turn
 * any failure into IllegalArgumentException, and quote IDs are delegated to LocalNameFactory.
 */
package com.db.fxit.fxplusimpl.util;

import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.util.NameFactory;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.StringTokenizer;

/**
 * example of usage: <br>
 * <br>
 * <code>
 * NameFactory factory = new DefaultNameFactory("HK","Counterparty");<br>
 * System.out.println("proxy channel name: "+factory.createProxyChannelName());<br>
 * </code>
 * <br>
 * 
 */
public class DefaultNameFactory implements NameFactory
{
    private String             serverId;

    private String             serverCounterpartyName;

    /**
     * Written to only at debug level, from the catch blocks that turn stream ID parse failures
     * into exceptions with a generic message.
     */
    private final Log      log  = LogFactory.getLog(DefaultNameFactory.class);

    public DefaultNameFactory(String aServerId, String aServerCounterpartyName)
    {
        this.serverId = aServerId;
        this.serverCounterpartyName = aServerCounterpartyName;
    }

    public String getServerCounterpartyName()
    {
        return serverCounterpartyName;
    }

    /**
     * @see com.db.fxplus.util.NameFactory#createProxyChannelName()
     */
    public String createProxyChannelName()
    {
        // With server ID "HK" this gives "/fxplus/servers/hk/proxy".
        return createChannelPrefix(serverId) + "/proxy";
    }

    public String createSpreadGroupChannelPrefix(String aSpreadGroupId)
    {
        // The group ID is escaped, so server "HK" and group "grp-1" give
        // "/fxplus/servers/hk/sg/grp01".
        return createChannelPrefix(serverId) + "/sg/" + toNirvanaCompatibleFormat(aSpreadGroupId);
    }

    /**
     * A null server ID throws NullPointerException at toLowerCase, so every fxplus channel name
     * needs a non-null server ID.
     */
    private String createChannelPrefix(String aServerId)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("/fxplus/servers/");
        buffer.append(aServerId.toLowerCase());
        return buffer.toString();
    }

    /**
     * @see com.db.fxplus.util.NameFactory#createLoginChannelName(java.lang.String)
     */
    public String createLoginChannelName(String aServerId)
    {
        // Uses the tplus root and the argument rather than the serverId field, so it can name any
        // server's login channel; "HK" gives "/tplus/servers/hk/web/synch", lower-cased but not
        // escaped.
        StringBuffer buffer = new StringBuffer();
        buffer.append("/tplus/servers/");
        buffer.append(aServerId.toLowerCase());
        buffer.append("/web/synch");

        return buffer.toString();
    }

    /**
     * @see com.db.fxplus.util.NameFactory#createUserFIStreamChannel(java.lang.String)
     */
    public String createUserFIStreamChannel(String aServerUserId)
    {
        // Server "HK" and user "Joe.B" give "/tplus/servers/hk/user/joe0b/publish", the dot
        // becoming '0'.
        return createUserChannelPrefix(aServerUserId) + "/" + "publish";
    }

    public String createStaticDataChannelName(String aStaticDataName)
    {
        // 70 is only the starting capacity. Server "HK" and name "Ccy Pairs" give
        // "/fxplus/servers/hk/ccy0pairs".
        StringBuffer buffer = new StringBuffer(70);
        buffer.append("/fxplus/servers/");
        buffer.append(serverId.toLowerCase());
        buffer.append("/");
        buffer.append(toNirvanaCompatibleFormat(aStaticDataName));

        return buffer.toString();
    }

    private String createUserChannelPrefix(String userId)
    {
        StringBuffer buffer = new StringBuffer(70);
        buffer.append("/tplus/servers/");
        buffer.append(serverId.toLowerCase());
        buffer.append("/user/");
        buffer.append(toNirvanaCompatibleFormat(userId));

        return buffer.toString();
    }

    /**
     * Replaces non-alphanumeric characters with '0' and escapes literal '0' as "00".
     */
    private String toNirvanaCompatibleFormat(String aString)
    {
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits, which pass through.
        // Example: "Ab-0" keeps A and b, turns '-' into '0' and doubles the '0', giving "Ab000",
        // then "ab000" after lower-casing, so inputs differing only in case give the same segment.
        // Empty input returns empty; null throws NullPointerException.
        StringBuffer buffer = new StringBuffer();
        int size = aString.length();

        for (int i = 0; i < size; i++)
        {
            if (Character.isLetterOrDigit(aString.charAt(i)))
            {
                if (aString.charAt(i) == '0')
                {
                    buffer.append('0');
                }

                buffer.append(aString.charAt(i));
            }
            else
            {
                buffer.append('0');
            }
        }

        return buffer.toString().toLowerCase();
    }

    public String createDefaultStreamId(String aSpreadGroupId, String aCurrencyCode, boolean aIsTight,
            char aSource, boolean isSpot)
    {
        // indexOf is -1 when there is no dash, so the sum is exactly -2 only when neither argument
        // has one; any dash raises it and the ID is refused, since a dash inside a field would
        // shift the fields parseDefaultStreamId splits out. The source char is not checked.
        int sum = 0;
        sum += aSpreadGroupId.indexOf("-") + aCurrencyCode.indexOf("-");        
        
        if(sum>-2)
            throw new RuntimeException("spreadGroupId or ccyPair contain the illegal character -");
        
        String spread = aIsTight ? "s" : "z";
        String launchType = isSpot ? "S" : "F";
        // Fields are neither escaped nor lower-cased: group "g1", pair "EURUSD", source 'C', not
        // tight, forward give "rfds-g1-EURUSD-C-z-F".
        return "rfds-" + aSpreadGroupId + "-" + aCurrencyCode + "-" + aSource + "-" + spread + "-" + launchType;
    }
    
    /**
     * Tests only the suffix, with null giving false; IDs from createUserStreamId end in "-s" or
     * "-z", so they count as neither forward nor spot.
     */
    public boolean isForwardStreamId(String aStreamId)
    {
        return aStreamId != null && aStreamId.endsWith("-F") ? true : false;
    }
    
    public boolean isSpotStreamId(String aStreamId)
    {
        return aStreamId != null && aStreamId.endsWith("-S") ? true : false;
    }
    
    /**
     * aStreamId : 'rfds-group-GBPHKD-S-s-S' -- S or F (the last character)
     */
    public String getStreamType(String aStreamId)
    {
        // Empty input throws StringIndexOutOfBoundsException and null throws NullPointerException,
        // unlike the suffix checks above.
        return String.valueOf(aStreamId.charAt(aStreamId.length()-1));
    }
    
    public String[] parseDefaultStreamId(String aStreamId) throws Exception
    {
        // StringTokenizer drops empty tokens, so "rfds--g1" reads like "rfds-g1". An empty ID has
        // no first token and throws NoSuchElementException here, outside the try.
        StringTokenizer t = new StringTokenizer(aStreamId, "-");

        if(!t.nextToken().equals("rfds"))
            throw new IllegalArgumentException("malformed rfds stream id: " + aStreamId + ", it must start with rfds");

        try
        {
            // Returns spread group, currency pair, source and spread flag; the launch type and
            // later tokens are not read. "rfds-g1-EURUSD-C-z-F" gives {"g1", "EURUSD", "C", "z"}.
            return new String[] { t.nextToken(), t.nextToken(), t.nextToken(), t.nextToken() };
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in parseDefaultStreamId", e);
            throw new IllegalArgumentException("Malformed rfds stream id: " + aStreamId);
        }
    }

    public String getSpreadGroupIdFromDefaultStreamId(String aStreamId) throws IllegalArgumentException
    {
        try
        {
            // Any failure, a wrong prefix included, is reported with the generic "Invalid stream
            // id" message, so the specific parse message reaches only the debug log.
            return parseDefaultStreamId(aStreamId)[0];
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in getSpreadGroupIdFromDefaultStreamId", e);
            throw new IllegalArgumentException("Invalid stream id: " + aStreamId);
        }
    }

    public String getCcyPairFromDefaultStreamId(String aStreamId) throws IllegalArgumentException
    {
        try
        {
            return parseDefaultStreamId(aStreamId)[1];
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in getCcyPairFromDefaultStreamId", e);
            throw new IllegalArgumentException("Invalid stream id: " + aStreamId);
        }
    }

    public char getSourceFromDefaultStreamId(String aStreamId) throws IllegalArgumentException
    {
        try
        {
            return parseDefaultStreamId(aStreamId)[2].charAt(0);
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in getSourceFromDefaultStreamId", e);
            throw new IllegalArgumentException("Invalid stream id: " + aStreamId);
        }
    }

    public boolean isSpreadAppliedToStream(String aStreamId) throws IllegalArgumentException
    {
        // Default IDs are parsed and the fourth field compared with "s"; anything else, user
        // stream IDs included, is judged by a trailing "-s", and null gives false.
        if(isDefaultStreamId(aStreamId))
        {
            try
            {
                return aStreamId != null && parseDefaultStreamId(aStreamId)[3].equals("s") ? true : false;
            }
            catch (Exception e)
            {
                log.debug("Caught an exception in isSpreadAppliedToStream", e);
                throw new IllegalArgumentException("Invalid stream id: " + aStreamId);                
            }
        }
        else
            return aStreamId != null && aStreamId.endsWith("-s") ? true : false;
    }

    /**
     * @see com.db.fxplus.util.NameFactory#isExternalStream(java.lang.String)
     */    
    public boolean isExternalStream(String streamId)
    {
        if (streamId == null) 
            return false;
            
        // A non-null ID that is neither a well-formed rfds nor a well-formed rfs ID makes the
        // source lookup throw IllegalArgumentException.
        char source = isDefaultStreamId(streamId)?getSourceFromDefaultStreamId(streamId):getSourceFromUserStreamId(streamId);
        // True only for source 'C', where indexOf gives 0; every other char gives -1.
        return "C".indexOf(source) >= 0;
    }

    public String createUserStreamId(String aProxyServerUserId, String aClientId, String aRFSId, boolean isTight,
            char aSource)
    {
        int sum = 0;
        // Same dash test as createDefaultStreamId over three fields: the sum is -3 only when none
        // contains a dash.
        sum += aProxyServerUserId.indexOf("-") + aClientId.indexOf("-");
        sum += aRFSId.indexOf("-");

        if(sum>-3)
            throw new RuntimeException("UserId, ClientId or RFSId contain the illegal character -");
        
        String spread = isTight ? "s" : "z";
        // User "u1", client "c7", RFS "r9", source 'C', tight give "rfs-u1-c7-r9-C-s".
        return "rfs-" + aProxyServerUserId + "-" + aClientId + "-" + aRFSId + "-" + aSource + "-" + spread;
    }
    
    public String[] parseUserStreamId(String aUserStreamId) throws Exception
    {
        try
        {
            // Unlike the default parse, the prefix check is inside the try, so every failure, null
            // or empty input included, leaves as a checked Exception with the generic message.
            StringTokenizer t = new StringTokenizer(aUserStreamId, "-");

            if (!t.nextToken().equals("rfs"))
                throw new Exception("Malformed rfs stream id: " + aUserStreamId + ", it must start with rfs");

            return new String[] { t.nextToken(), // proxyServerUserId
                    t.nextToken(), // clientId
                    t.nextToken(), // rfsId
                    t.nextToken(), // source
                    t.nextToken() }; // aIsTight
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in parseUserStreamId", e);
            throw new Exception("Malformed rfs stream id: " + aUserStreamId);
        }
    }

    public String getUserIdFromUserStreamId(String aUserStreamId) throws IllegalArgumentException
    {
        try
        {
            return parseUserStreamId(aUserStreamId)[0];
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in getUserIdFromUserStreamId", e);
        }

        // Reached only after a parse failure: these catch blocks log and fall through instead of
        // rethrowing.
        throw new IllegalArgumentException("Invalid stream id: " + aUserStreamId);
    }

    public String getClientIdFromUserStreamId(String aUserStreamId) throws IllegalArgumentException
    {
        try
        {
            return parseUserStreamId(aUserStreamId)[1];
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in getClientIdFromUserStreamId", e);
        }

        throw new IllegalArgumentException("Invalid stream id: " + aUserStreamId);
    }

    public String getRFSIdFromUserStreamId(String aUserStreamId) throws IllegalArgumentException
    {
        try
        {
            return parseUserStreamId(aUserStreamId)[2];
        }
        catch (Exception e)
        {
            log.debug("Caught an exception in getRFSIdFromUserStreamId", e);
        }

        throw new IllegalArgumentException("Invalid stream id: " + aUserStreamId);
    }

    public char getSourceFromUserStreamId(String aUserStreamId) throws IllegalArgumentException
    {
        try
        {
            return parseUserStreamId(aUserStreamId)[3].charAt(0);
        }
        catch (Exception e)
        {
            log.debug("Caught an exception while getting source from user stream ID", e);
        }

        throw new IllegalArgumentException("Invalid stream id: " + aUserStreamId);
    }

    public boolean isDefaultStreamId(String aStreamId)
    {
        // The prefix includes the dash, so "rfs-" IDs, a bare "rfds" and null all give false.
        return aStreamId != null && aStreamId.startsWith("rfds-") ? true : false;
    }
    
    
    //------------------------- Quotes ---------------------------------
    /**
     * @see com.db.fxplus.util.NameFactory#createSpotQuoteId()
     */
    public String createSpotQuoteId() {
        // Quote IDs come from static LocalNameFactory methods and do not depend on this factory's
        // server ID.
        return LocalNameFactory.createSpotQuoteId();
    }
    
    /**
     * @see com.db.fxplus.util.NameFactory#createOutrightQuoteId(java.lang.String, com.db.fxplus.pricing.MaturityDate)
     */
    public String createOutrightQuoteId(String tenorId, MaturityDate maturityDate) {
        return LocalNameFactory.createOutrightQuoteId(tenorId, maturityDate);
    }
    
    /**
     * @see com.db.fxplus.util.NameFactory#createSwapQuoteId(java.lang.String, java.lang.String, com.db.fxplus.pricing.MaturityDate, com.db.fxplus.pricing.MaturityDate)
     */
    public String createSwapQuoteId(String tenorId1, String tenorId2, MaturityDate maturityDate1, MaturityDate maturityDate2) {
        return LocalNameFactory.createSwapQuoteId(tenorId1, tenorId2, maturityDate1, maturityDate2);
    }
    
    public boolean isFwdAdapter(String adapterId) {
    	if(adapterId==null)
    		throw new IllegalArgumentException("adapter Id is null");

    	// Case-sensitive suffix test: "X_FWD" gives true, "x_fwd" false.
    	return adapterId.endsWith("_FWD");
    }
    
    public boolean isSpotAdapter(String adapterId) {
    	if(adapterId==null)
    		throw new IllegalArgumentException("adapter Id is null");    	
    	return adapterId.endsWith("_SPOT");
    }
}
