package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.comms.nirvana.quote.UpdateListener;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.logging.Log;
import com.zalvavio.nirvana.client.nEventProperties;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * This class is repsonsible for subscribing and unsubscribing to a particular
 * quoteset within the broadcast (indicative) logic for the quote filtering
 * application.
 * <p>
 * The method of reconstructing and processing quotes is as follows...
 * <p>
 * Every quote published on Nirvana will have a unique sequence number Also
 * every quote will have an attribute which breaks the quotes down into Key
 * Frames (indicatives) and Deltas.
 * <p>
 * The subscribing listener maintains a Hashtable of un-processed quotes where
 * the sequence will be the key.
 * <p>
 * Clients should assume the broadcast is sending. Therefore if a quote is
 * received which has attribute refering to it as a key frame then that should
 * be immediately processed. If its a delta then it should be inserted into a
 * hash table and the main application thread should continue. This ensures
 * there is a single point in the code-base where Deltas are ACTUALY processed.
 *
 * These are the Business Rules that should be followed at all times...
 * <ul>
 *      <li>If it REALLY looks like a KEY Frame (its a key frame and its sequence number is not s+1) then process it immediately</li>
 *      <li>If it REALLY looks like a DELTA Frame (its a delta and its sequence number is not s&thinsp;+&thinsp;1) then place it in an UNPROCESSED Hashtable and do not continue</li>
 *      <li>If the frame looks ok (key or delta) then process it ! If its a key frame then use it to process the (terminate updates)</li>
 * </ul>
 * <p>
 * Update behaves very closely to the rules above to update the indicative. It
 * will process quotes and hook into the above processing logic
 * <p>
 * The update listening mechanism should subscribe itself to the Nirvana
 * seciton-channel depending on the following...
 * <ul>
 *      <li>Listens to a single section-channel (like USDBRL&lt;isin&gt;)</li>
 *      <li>Listens to a range (section channel type, i.e. RFDS&lt;isin&gt;)</li>
 * </ul>
 *
 * Clients should cache all KEY quotes so everything is in sync.
 *
 *
 */
public class DefaultFilteredQuoteSetSubscriber {

    /**
     * Deltas that could not be applied, keyed by Short sequence. unprocessedChecksums runs in
     * parallel, and both are cleared together in stopUpdate.
     */
    private Hashtable unprocessed = new Hashtable();

    // checksums of the unprocessed deltas, keyed by sequence
    private Hashtable unprocessedChecksums = new Hashtable();

    /**
     * updateRequested is true from the first queued delta until stopUpdate. subscriptionError
     * records a failed subscribe or unsubscribe, and it makes the next requestUpdate or stopUpdate
     * try again.
     */
    private boolean updateRequested = false;
    private boolean subscriptionError = false;
    /**
     * Guards indicative, lastIndicative, both maps and both flags, which processMessage and
     * DefaultUpdateHelper use from different threads.
     */
    private final Object lock = new Object();

    // last reconstructed indicative and its sequence number
    private byte indicative[];
    /**
     * -1 means no sequence yet. A key of 0x7fff is also stored as -1 so that the next expected key
     * is 0.
     */
    private short lastIndicative = -1;


    private DefaultUpdateHelper updateHelper
        = new DefaultUpdateHelper ();

	private String identifier;
	private boolean isRFDS;
	private List callbackList;

	private Log log;
	/**
	 * One Adler32 instance is reused and reset before each use. Its state spans reset and
	 * getValue, so calls from this class hold lock.
	 */
	private Checksum checksum = new Adler32();

	private final byte zero = 0;

	private DefaultUpdateSubscriber updateSubscriber;

	public DefaultFilteredQuoteSetSubscriber (Log log, QuoteListener listener, boolean isRFDS, String streamId, DefaultUpdateSubscriber updateSubscriber) {
	    this.log = log;
		this.callbackList = new ArrayList();
		this.callbackList.add(listener);
		this.isRFDS = isRFDS;
		this.identifier = streamId;
		this.updateSubscriber = updateSubscriber;
		// Registers the helper so that update key frames reach this instance.
		this.updateSubscriber.addUpdateListener(updateHelper);
	}

	public DefaultFilteredQuoteSetSubscriber (Log log, List callbackList, boolean isRFDS, String streamId, DefaultUpdateSubscriber updateSubscriber) {
	    this.log = log;
		// The caller's list is stored directly, so later changes to it change who receives quotes.
		this.callbackList = callbackList;
		this.isRFDS = isRFDS;
		this.identifier = streamId;
        this.updateSubscriber = updateSubscriber;
		this.updateSubscriber.addUpdateListener(updateHelper);
	}

	/**
	 * Clearing indicative makes the next delta start a fresh update. stopUpdate unsubscribes only
	 * if update mode or a subscription error is pending.
	 */
	public void dispose () throws CommsException {
	    synchronized(lock) {
	        indicative = null;
	        lastIndicative = -1;
	        stopUpdate();
	        log.info(identifier + " disposed (DefaultFilteredQuoteSetSubscriber)");
	    }
    }

	public void processMessage (byte[] message, String header, nEventProperties nep) throws CommsException {
	    QuoteSet rateSet = null;

	    short seq = 0;

	    try {
			// Event properties: s is the sequence, c is the Adler32 of the full reconstructed
			// indicative, and d marks a delta. A missing property or any later failure is rethrown
			// as CommsException with the sequence.
			seq = nep.getShort("s");
	        long checksum = nep.getLong("c");
	        boolean isDelta = nep.getBoolean("d");

		    if ( log.isDebugEnabled() )
		        log.debug(identifier + " Main seq = " + seq);

		    if (isDelta){
		        // synchronize to allow client to reconstruct indicative and process pending updates
		        synchronized (lock) {
	        		// Returns null when the delta cannot be applied. It has then been queued or
	        		// dropped, and no quote is published.
	        		byte decodedDelta[] = convertDeltaToIndicative(seq,message,checksum);
	        		if (decodedDelta != null) {
	        		    // conversion was successful
	        		    rateSet = convertIndicativeByteArrayToQuoteSet(seq, decodedDelta,checksum);
	        		}
	        		// otherwise the delta is held until an update arrives, or ignored
	        		// if it is out of sequence with any preceding quoteset
		        }
		    }
		    if (!isDelta) {
		        // key frame: process it and end any pending update
		        synchronized(lock) {
				    // If the checksum fails, the exception skips stopUpdate, so update mode is
				    // left as it was.
				    rateSet = convertIndicativeByteArrayToQuoteSet(seq, message,checksum);
				    stopUpdate();
		        }
	        }

		    // Add stream name to QuoteSet
		    if ( rateSet != null )
		    {
		        // For RFDS the currency pair is set only when the quote set lacks one; other
		        // streams always get the stream id.
		        if ( isRFDS && rateSet.getCcyPair() == null )
		            ((DefaultQuoteSet)rateSet).setCcyPair(identifier);
		        else if ( !isRFDS )
		            rateSet.setStreamId(identifier);

	            if ( log.isDebugEnabled() && rateSet.isRFS() )
	                log.debug(rateSet.toString());

	            // pass on unique id (channel name) for this quoteset so can be used by the
	            // receiver to tell apart different quotesets when the same listener is listening
	            // to several quotesets
		        processQuote(header, rateSet);
		    }
	    }
	    catch (Throwable t) {
	    	 throw new CommsException ("DefaultQuoteSetSubscriber " + identifier +
	    			 " could not recover serialized quote set for representation with sequence number " +
	    				seq + " and id = " + identifier + ". Reason : " + t, t);
	    }
	}

	private void processQuote(String header,QuoteSet rateSet) {

	    // Iterates a snapshot array, so a listener changing callbackList during a callback does
	    // not disturb this loop.
	    QuoteListener listeners[] = (QuoteListener[])callbackList.toArray(new QuoteListener[0]);
	    for (int ix=0; ix< listeners.length; ++ix){
	        listeners[ix].processQuote(header,rateSet);
	    }
    }

    public QuoteSet convertIndicativeByteArrayToQuoteSet(short keyIn, byte message[], long checksumDelta) throws IOException, ClassNotFoundException, SecurityException
    {

        if ( log.isDebugEnabled() )
    	        log.debug(identifier + " Processing indicative message (seq " + keyIn + ")  of length " + message.length);

        // Runs before parsing, so a mismatch throws SecurityException and leaves indicative and
        // lastIndicative unchanged.
        assertChecksumsMatch(checksumDelta, message);

        DefaultQuoteSet rateSet = new DefaultQuoteSet ();

        ByteArrayInputStream bais = new ByteArrayInputStream(message);
        DataInputStream input = new DataInputStream(bais);

        rateSet.readExternal(input);

        // The stale termination is not stored, so the next delta still finds no indicative and
        // requests an update.
        if (rateSet.isTermination() && isRFDS && indicative == null) {
            // filter out stale TERMINATION for RFDS
            log.info(identifier + " Received an RFDS TERMINATION QuotSet before receiving any valid rates - ignoring");
            return null;
        }

        indicative = message;
        // 0x7fff is 32767. Storing -1 makes (short)(lastIndicative+1) equal 0 rather than -32768.
        lastIndicative = (keyIn == 0x7fff ? (short)-1 : keyIn);
        return rateSet;
    }

    private void assertChecksumsMatch(long checksumDelta, byte[] message) throws SecurityException {
        checksum.reset();
        checksum.update(message, 0, message.length);
        if (checksum.getValue() != checksumDelta) {
            throw new SecurityException("Assert failed: checksum calculation failed for quoteset "+identifier);
        }
    }

    /**
     * Converts delta to indicative (which greatly simplifies the processUpdate logic)
     * @param keyIn
     * @param delta
     * @param checksum
     * @return indicative byte array derived from indicative and supplied delta or null if cannot be derived
     * for some reason.
     * @throws CommsException
     */
    public byte[] convertDeltaToIndicative(short keyIn, byte delta[], long checksum) throws CommsException {

        if ( log.isDebugEnabled() )
            log.debug(identifier + " Processing  delta message (seq " + keyIn + ") of length " + delta.length + " last key = " + lastIndicative);

        // A delta needs a previous indicative to XOR against, so without one it can only be
        // queued.
        if (indicative == null) {

            requestUpdate(keyIn,checksum,delta);
            return null;
        }
        // The sequence must be exactly one past the last indicative. For example, lastIndicative
        // 41 accepts only 42, and the cast keeps the sum in short range.
        if (keyIn != (short)(lastIndicative+1)){
            handleDeltaDoesNotMatchIndicative(keyIn,checksum,delta);
            return null;
        }
        // The expanded delta must have the same length as the indicative, or a CommsException is
        // thrown.
        byte dstream[] = uncompressDeltaStream(delta,indicative.length);
        byte result[] = new byte[indicative.length];
        // Each byte is the old byte XOR the delta byte. For example, 0x35 ^ 0x01 = 0x34, and a
        // zero delta byte keeps the old byte.
        for (int ix=0; ix< result.length; ++ix){
            result[ix] = (byte) (indicative[ix] ^ dstream[ix]);
        }
        return result;
   }

    /**
     * Ignore a delta that refers to a key already processed; otherwise put it in the
     * unprocessed quotes hash table and request an update.
     * @param deltaKey
     * @param deltaChecksum
     * @param delta
     */
    private void handleDeltaDoesNotMatchIndicative(short deltaKey, long deltaChecksum, byte[] delta)
    {

        // If this delta refers to a key that we havce already processed, then ignore

        if ( lastIndicative != -1 && deltaKey <= lastIndicative)
            return;

        // With no sequence yet, keys above 32717 are dropped rather than queued. The check above
        // also drops keys at or below the last one, so 5 arriving after 32000 is ignored.
        if ( lastIndicative == -1 && deltaKey > 32717)
            return;

        requestUpdate(deltaKey,deltaChecksum,delta);

    }

    private void requestUpdate(short deltaKey, long deltaChecksum, byte[] delta) {
        if (log.isDebugEnabled()) {
            log.debug(identifier + " delta does not match indicatatative: D=".replace("indicatatative", "indicatative") + deltaKey + " I=" + lastIndicative);
        }
        // error - incoming delta/key stream is not serialised properly
        // delta cannot be applied
        synchronized (lock) {
            // A repeated sequence replaces the earlier delta and its checksum.
            unprocessed.put(new Short(deltaKey),delta);
            unprocessedChecksums.put(new Short(deltaKey), new Long(deltaChecksum));
            // Subscribes only for the first queued delta, or to retry after a failed subscribe or
            // unsubscribe. Later deltas are only queued.
            if (! updateRequested || subscriptionError ) {
                // first delta received so ask for an update from server
                if (log.isDebugEnabled()) log.debug(identifier + " switched to updateRequested mode");
                updateRequested = true;
                try {
                    if (isRFDS)
                        updateSubscriber.subscribeToCurrency(identifier);
                    else
                        updateSubscriber.subscribe();
                    subscriptionError = false;
                } catch (Exception e) {
                    // we have experienced a subscription error and it can result in a loop
                    // where we cannot terminate the subscription we have already registered
                    // so dont try to re-establish etc
                    // instead await next key to see messages are through
                    log.info(identifier + " subscription error - will attempt to subscribe again when next delta received",e);
                    subscriptionError = true;
                }
            }
            else {
                if (log.isDebugEnabled()) log.debug(identifier + " already in updateRequested mode");
            }
        }
    }

    /**
     * Stop any updates for this quoteset. This method is normally only invoked
     * after we have processed the first KEY FRAME after a proper update has
     * been initiated, or after a subscribe/update error. It is also called from the
     * {@link #dispose()} method when the client session is torn down.
     *
     */
    private void stopUpdate () {

        if(log.isDebugEnabled()){
            log.debug(identifier + " stopUpdate requested");
        }

        synchronized (lock) {
            // Queued deltas are discarded only when leaving update mode or retrying after an
            // error; otherwise this does nothing.
            if ( updateRequested || subscriptionError ) {
                updateRequested = false;
                unprocessed.clear();
                unprocessedChecksums.clear();
                try {
                    if (isRFDS)
                        updateSubscriber.unsubscribeToCurrency(identifier);
                    else
                        updateSubscriber.unsubscribe();
                    subscriptionError = false;
                } catch (Exception e) {
                    log.info(identifier + " error unsubscribing - will attempt to unsubscribe again when next quoteset received",e);
                    subscriptionError = true;
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug(identifier + " update mode already turned off");
                }
            }
        }
	}

    /**
     * This method will uncompress the delta stream into a byte array the same length as the whole
     * indicative array.
     * @param delta the delta stream from the server.
     * @param indicativeLength
     * @return the uncompressed delta
     * @throws CommsException when it cannot uncompress the delta properly
     */
    public byte[] uncompressDeltaStream(byte delta[], int indicativeLength) throws CommsException {


        // Format: a non-zero byte is copied. 0x00 followed by n stands for n zeros. 0x00 0x00
        // followed by msb and lsb stands for a two-byte count of zeros. For example, 05 00 03 07
        // expands to 05 00 00 00 07.
        byte dstream[] = new byte[indicativeLength]; // target
        int source_index=0, target_index=0;
        try{
            while (source_index < delta.length) {
                dstream[target_index] = delta[source_index];

                // a run of zeros is encoded as 0x00 followed by a count byte,
                // or as 0x00,0x00 followed by a two byte count (msb, lsb)

                if (delta[source_index] == zero) {
                    // The 0x00 already copied counts as the first zero of the run, so the loops
                    // start at 1.
                    ++source_index;
                    if (delta[source_index]==zero){
                        ++source_index;

                        byte msb = delta[source_index];
                        ++source_index;

                        // this ensures the low byte is unsigned
                        int bval = delta[source_index];
                        if (bval < 0) {
                            // Same as bval & 0xFF. For example, byte 0xC8 (-56) becomes 200.
                            bval = (bval << 24 >>> 24);
                        }

                        // For example, msb 0x01 and lsb 0x2C give 300 zeros.
                        int count = (msb << 8) | bval;

                        for(int ix=1;ix<count;++ix){
                            ++target_index;
                            dstream[target_index] = zero;
                        }
                    }
                    else {
                        // only one zero
                        int count = delta[source_index];

                        // The short count is read signed. Only 1..127 extend the run; 0, or a byte
                        // of 0x80 or more, still writes just the one zero.
                        for(int ix=1;ix<count;++ix){
                            ++target_index;
                            dstream[target_index] = zero;
                        }

                    }
                }
                ++source_index;
                ++target_index;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Catches both a truncated escape at the end of the delta and output running past
            // indicativeLength.
            throw new CommsException("Mismatched delta and indicative lengths for quoteset " + identifier + ": uncompressed delta larger than indicative of length " + indicativeLength,e);
        }

        // Output shorter than the indicative is rejected too, so the XOR in
        // convertDeltaToIndicative always covers every byte.
        if (target_index != indicativeLength){
            throw new CommsException("Mismatched delta and indicative lengths for quoteset " +
                identifier + ": uncompressed delta stream length=" + target_index +
                " ,indicative length = " + indicativeLength);
        }
        return dstream;
    }

    private long getChecksumForDelta(Short deltaKey) {
        long checksum = 0;
        Long lval = (Long)unprocessedChecksums.get(deltaKey);
        // Returns 0 when no checksum was stored for the key.
        if(lval!=null) checksum = lval.longValue();
        return checksum;
    }


    /**
     * Update listener registered with the DefaultUpdateSubscriber.<br>
     *
     * It receives indicatives (KEY frames) and uses them to process any
     * deltas waiting in the unprocessed hashtable.
     */
    public class DefaultUpdateHelper implements UpdateListener {

        /**
         * @return the identifier of the quoteset this helper updates
         */
        public String getIdentifier() {
            return identifier;
        }

        public void processUpdate (byte[] quote, nEventProperties nep) throws CommsException {

            short seq = 0;
            // -2 shows in the error message that no queued delta was being processed.
            short pendingSeq = -2;
            try {
                seq = nep.getShort("s");
                long quoteChecksum = nep.getLong("c");
                boolean isDelta = nep.getBoolean("d");

                if ( log.isDebugEnabled() )
                    log.debug(identifier + " update helper received indicative = " + seq);

                // Deltas are ignored here; only processMessage applies deltas.
                if (isDelta) {
                    // this should never happen as the update always publishes a raw indicative
                    log.warn(identifier + " update should only receive indicatives but received delta sequence = " + seq);
                    return;
                }

                QuoteSet quoteSet = null;

                // Synchronize this indicative quoteset processing with processMessage delta processing
                synchronized(lock) {
                    // Update frames that arrive outside update mode are dropped without being
                    // checked.
                    if (! updateRequested) {
                        log.info(identifier + " update helper received update sequence " + seq + " but updateRequsted flag set to false");
                        return;
                    }
                    // process the one we were originally given - at the least it will reset the
                    // lastIndicative value and the indicative byte array
                    quoteSet = convertIndicativeByteArrayToQuoteSet(seq,quote,quoteChecksum);
                }

                // OK so now we have the processed indicative quoteset we can try and process
                // out some of the backlog, one delta per lock so processMessage is not locked out for too long
                while (updateRequested) {
                    Short keyIn;

                    synchronized(lock) {
                        // The while test reads updateRequested without the lock, so it is checked
                        // again here.
                        if (! updateRequested) {
                            // the main thread has already stopped the update
                            return;
                        }
                        // The next expected sequence, wrapping like the wire sequence.
                        pendingSeq = (short)(lastIndicative+1);
                        keyIn = new Short(pendingSeq);
                        
                        byte[] pending = (byte[])unprocessed.remove(keyIn);

                        if(pending != null) {
                            if ( log.isDebugEnabled() )
                                log.debug(identifier + " update helper catchup, delta=" + pendingSeq);

                            byte[] nextIndicative = null;

                            long pendingChecksum = getChecksumForDelta(keyIn);
                            nextIndicative = convertDeltaToIndicative(pendingSeq,pending,pendingChecksum);

                            if (nextIndicative != null) {
                                quoteSet = convertIndicativeByteArrayToQuoteSet(pendingSeq, nextIndicative, pendingChecksum);
                                // Stops only when the queue lacks the following sequence. Only the
                                // last reconstructed quote set is published; the ones in between
                                // are not. stopUpdate also ends the while loop.
                                if (unprocessed.get(new Short((short)(lastIndicative+1))) == null) {
                                    // we have processed up to then end - force a stopUpdate
                                    stopUpdate ();
                                    if(quoteSet != null) {
                                        // Listeners run while lock is held, so processMessage
                                        // waits until they return.
                                        processQuote(identifier + " update Key Frame ", quoteSet);
                                    }
                                }
                            }

                        }
                        else {
                            // we have processed up to then end - force a stopUpdate
                            stopUpdate ();
                            // Reached when the next sequence is missing. For example, with a key
                            // frame at 10 and only 12 queued, 12 is discarded and the quote set
                            // for 10 is published.
                            if(quoteSet != null) {
                                processQuote(identifier + " update Key Frame", quoteSet);
                            }
                        }
                    }

                }

            }
            catch (Throwable t) {
                throw new CommsException (identifier + "Update terminated while processing sequence = " + seq + ", lastIndicative = " + lastIndicative + ", delta sequence = " + pendingSeq, t);
            }


        }


    }

}
