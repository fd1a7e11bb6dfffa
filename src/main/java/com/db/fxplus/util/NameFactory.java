package com.db.fxplus.util;

import com.db.fxplus.pricing.MaturityDate;

/**
 * A factory for channel names, stream ids and quote ids.
 *
 *
 */

public interface NameFactory {

    /**
     * Joins the components of channel names, stream ids and quote ids. Any component joined with
     * it that itself contains "-", such as a user, client or spread group id, makes splitting the
     * id back into parts ambiguous. Changing this value changes every id produced, so ids built
     * before and after the change will no longer match.
     */
    public static final String SEPARATOR = "-";

    /**
     * Suffix on the spread group id marking a stream with a spread applied, as the
     * isSpreadAppliedToStream contract describes. It differs from IS_SPOT only by case, so any
     * check must be case-sensitive; equalsIgnoreCase would treat the two as the same.
     */
    public static final String HAS_SPREAD = "s";

    /**
     * The counterpart suffix for a stream with no spread. It must stay distinct from HAS_SPREAD,
     * because a stream name carries one or the other and the spread check depends on telling them
     * apart.
     */
    public static final String ZERO_SPREAD = "z";

    /**
     * Marks a spot stream or quote. "SW" for swaps also starts with "S", so a startsWith or
     * indexOf test for this value also matches swap ids; test for IS_SWAP first or compare the
     * whole token.
     */
    public static final String IS_SPOT = "S";

    /**
     * Marks a forward stream. isForwardStreamId, isSpotStreamId and getStreamType answer the
     * forward or spot question, so this value and IS_SPOT must stay distinct single tokens.
     */
    public static final String IS_FORWARD = "F";

    /**
     * The only two-character type marker, and it begins with IS_SPOT. Any parser that reads a
     * single character for the type would read a swap as spot.
     */
    public static final String IS_SWAP = "SW";

    /**
     * Retrieve the server rate setter (server counterparty).
     *
     *
     * @return The server counterparty's username.
     */

    public String getServerCounterpartyName();

    /**
     * Retrieve the name of the message bus channel used to support proxy
     * pricing sessions.
     *
     *
     * @return The proxy channel name.
     */

    public String createProxyChannelName();

    /**
     * Retrieve the prefix for the message bus channel (or channels) used to
     * supply locked rates for a particular spread group.
     *
     *
     * @param spreadGroupId The spread group id.
     *
     * @return The spread group channel prefix.
     */

    public String createSpreadGroupChannelPrefix(String spreadGroupId);

    /**
     * Retrieve the name of the per-user FI stream channel.
     *
     *
     * @param userId The user the channel relates to.
     *
     * @return The channel name.
     */

    public String createUserFIStreamChannel(String userId);

    /**
     * Retrieve the per-user id of a 'stream' of prices for a specific client,
     * order (e.g. RFS) and hasSpread (account for block level spreads or not).
     *
     *
     *
     * @param userId
     * @param clientId
     * @param rfsId
     * @param hasSpread
     * @param source
     *
     * @return The stream id.
     */

    public String createUserStreamId(String userId, String clientId, String rfsId, boolean hasSpread, char source);

    /**
     * Retrieve the 'default' id of a 'stream' of prices for a specific currency
     * pair and spread group.  Returns a forward or spot stream id depending on
     * whether the isSpot parameter is set or not.
     *
     *
     * @param ccyPair The currency pair id.
     *
     * @param spreadGroupId The spread group id.
     *
     * @param hasSpread True if the stream has a 'spread', false otherwise.
     *
     * @param source The source id.
     *
     * @param isSpot True if is a spot stream.
     *
     * @return The stream id.
     */

    public String createDefaultStreamId(String ccyPair, String spreadGroupId, boolean hasSpread, char source, boolean isSpot);

    /**
     * Finds out if stream id is for forwards
     * 
     * @param streamId
     * @return true if forward stream id
     */
    public boolean isForwardStreamId(String streamId);
    
    /**
     * Finds out if stream id is for spots
     * 
     * @param streamId
     * @return true if spot stream id
     */
    public boolean isSpotStreamId(String streamId);
    
    /**
     * Finds out if stream is forward or spot
     * @param streamId
     * 
     * @return forward or spot
     */
    public String getStreamType(String streamId);

    /**
     * Retrieve the per-user login acknowledgement channel name.
     *
     *
     * @param userId The user we're retrieving the channel for.
     *
     * @return The channel name.
     */

    public String createLoginChannelName(String userId);

    /**
     * Retrieve the channel name of a static data broadcast, e.g. the client
     * feed or currency feed.
     *
     *
     * @param name The entity we're broadcasting.
     *
     * @return The channel name.
     */

    public String createStaticDataChannelName(String name);

    /**
     * Parse the given user stream name.
     *
     *
     * @param streamName The stream name.
     *
     * @return The components of the given stream name.
     *
     * @exception Exception Thrown if the given stream can't be parsed.
     */

    public String[] parseUserStreamId(String streamName)
        throws Exception;

    /**
     * Parse the given default stream name.
     *
     *
     * @param streamName The stream name.
     *
     * @return The components of the given stream name.
     *
     * @exception Exception Thrown if the given stream can't be parsed.
     */

    public String[] parseDefaultStreamId(String streamName)
        throws Exception;

    /**
     * Get the currency pair, encoded in the given stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The currency pair id.
     *
     * @exception IllegalArgumentException Thrown if the stream name is
     * malformed.
     */

    public String getCcyPairFromDefaultStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Get the spread group id, encoded in the given stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The spread group id.
     *
     * @exception IllegalArgumentException Thrown if the stream name is
     * malformed.
     */

    public String getSpreadGroupIdFromDefaultStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Get the source, encoded in the given stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The source id.
     *
     * @exception IllegalArgumentException Thrown if the stream name is
     * malformed.
     */

    public char getSourceFromDefaultStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Retrieve the user id contained in the given user stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The user id.
     *
     * @exception IllegalArgumentException Thrown if the given stream name is
     * malformed.
     */

    public String getUserIdFromUserStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Retrieve the client id contained in the given user stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The client id.
     *
     * @exception IllegalArgumentException Thrown if the given stream name is
     * malformed.
     */

    public String getClientIdFromUserStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Retrieve the RFS id contained in the given user stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The RFS id.
     *
     * @exception IllegalArgumentException Thrown if the stream name is
     * malformed.
     */

    public String getRFSIdFromUserStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Retrieve the code which identifies the source of the price, contained in
     * the stream id.
     *
     *
     * @param streamName The stream name.
     *
     * @return The source id.
     *
     * @exception IllegalArgumentException Thrown if the stream name is
     * malformed.
     */

    public char getSourceFromUserStreamId(String streamName)
        throws IllegalArgumentException;

    /**
     * Check whether the given stream name is a 'default' stream name.
     *
     *
     * @param streamName The stream name.
     *
     * @return True if the stream name is a default stream name, false otherwise.
     */

    public boolean isDefaultStreamId(String streamName);

    /**
     * Check whether there is a spread applied to the given stream name.  Stream
     * names contain the spread group id, which may possibly have the
     * <code>HAS_SPREAD</code> or <code>ZERO_SPREAD</code> appended.
     *
     *
     * @param streamName The stream name.
     *
     * @return True if there is a spread applied to the string name, false
     * otherwise.
     */

    public boolean isSpreadAppliedToStream(String streamName);

    /**
     * Check whether the given stream name is generated externally.
     *
     *
     * @param streamName The stream name.
     *
     * @return True if user requests for this stream need to be constructed
     *         externally, false otherwise.
     */

    public boolean isExternalStream(String streamName);

    /**
     * Retrieve the default id of a 'stream' of prices for a specific currency
     * pair, spread group and near/far date.
     * @param ccyPair The currency pair id.
     *
     * @param spreadGroupId The spread group id.
     *
     * @param nearDate The near date's maturity date.
     *
     * @param farDate The far date's maturity date
     *
     * @return The stream id.
     */

    public String createSwapQuoteId(String ccyPair, String spreadGroupId, MaturityDate nearDate, MaturityDate farDate);

    /**
     * Retrieve the default id of a 'stream' of prices for a specific currency
     * pair and maturity date.
     * @param ccyPair The currency pair id.
     *
     * @param maturityDate The maturity date.
     *
     * @return The stream id.
     */

    public String createOutrightQuoteId(String ccyPair, MaturityDate maturityDate);

    /**
     * Retrieve a spot quote id.
     *
     * @return The quote id.
     */
    public String createSpotQuoteId();

    /**
     * Returns true if the given adapter is generating forward rates.
     *   
     * @param adapterName
     * @return true if the adapter generates forward rates
     */
    public boolean isFwdAdapter(String adapterName);
    
    /**
     * Returns true if the given adapter is generating spot rates.
     * 
     * @param adapterName
     * @return true if the adapter generates spot rates
     */
    public boolean isSpotAdapter(String adapterName);

}
