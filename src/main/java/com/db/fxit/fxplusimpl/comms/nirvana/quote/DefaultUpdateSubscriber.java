/*
 * Receives quote update events on one topic and hands each one to the UpdateListener registered
 * for its ccy or rfs header value. The subscribed vector holds the currency pairs behind the
 * current message selector. subscribeToCurrency and unsubscribeToCurrency edit it under
 * subscribeLock and push a rebuilt selector, while subscribe listens to the whole channel without
 * a selector. The first pair registers the listener, later changes only swap the selector, and
 * removing the last pair removes the listener. Messages whose key has no listener added through
 * addUpdateListener are only logged.
 */
package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import com.db.fxplus.comms.nirvana.quote.UpdateListener;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.nirvana.DefaultTopicSubscriber;
import com.db.tradingplus.common.comms.nirvana.TopicSubscriber;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.zalvavio.nirvana.client.nChannelAlreadySubscribedException;
import com.zalvavio.nirvana.client.nEventProperties;

import java.util.Hashtable;
import java.util.Vector;

public class DefaultUpdateSubscriber extends NirvanaQuoteListenerAdapter {
	private TopicSubscriber topicSubscriber;
	/**
	 * Maps listener identifier to UpdateListener; Hashtable synchronises single calls, so
	 * processMessage reads it without subscribeLock.
	 */
	private Hashtable updateHelpers;
	private Log log;
	private Object subscribeLock = new Object();
	/**
	 * Currency pairs in the current selector, held without duplicates and only changed while
	 * holding subscribeLock.
	 */
	private Vector subscribed = new Vector();

	public DefaultUpdateSubscriber(final Hashtable subscriberProperties)
			throws CommsException {
		log = LogFactory.getLog(this.getClass());
		this.updateHelpers = new Hashtable(89);
		this.topicSubscriber = new DefaultTopicSubscriber(subscriberProperties);
	}

	/**
	 * blindly send message to correct helper, using the ccy or rfs header
	 * property to choose the callback object.
	 */
	public void processMessage(byte[] aSeralisecMessage, String aTopicName,
			nEventProperties aHeader) {
		String ccy = null;
		try {
			ccy = aHeader.getString("ccy");
			// When ccy is absent, the rfs value becomes the lookup key; with neither present, the
			// thrown error is caught and logged below.
			if (ccy == null) {
                        ccy = aHeader
                                .getString("rfs");
                        if (ccy == null) {
				throw new RuntimeException(
						"Received Quote which has neither a RFDS_IDENTIFIER_TYPE not a RFS_IDENTIFIER_TYPE set");
			}
                }
			UpdateListener updateListener = (UpdateListener) updateHelpers
					.get(ccy);
			if (updateListener != null) {
				updateListener.processUpdate(aSeralisecMessage, aHeader);
			} else {
				log.info(ccy
						+ "updateSubscriber received message but no update helper registered");
			}
		} catch (Throwable t) {
			// Every failure ends here, so a bad message never propagates out of processMessage.
			log.error(ccy
					+ "UpdateSubscriber received unexpected error:"
					+ t.toString(), t);
		}
	}

	public void subscribeToCurrency(String currencyPair) throws CommsException {
		synchronized (subscribeLock) {
			try {
				if (currencyPair != null) {
					if (!subscribed.contains(currencyPair)) {
						subscribed.addElement(currencyPair);
					}
					Object[] list = new Object[subscribed.size()];
					subscribed.copyInto(list);
					// For example, with EURUSD already held, adding GBPUSD gives "(ccy IS NULL) OR
					// (ccy IN ('EURUSD','GBPUSD'))".
					String messageSelector = getCcyList(list);
					log.debug(currencyPair
							+ " attempting to commit change to selector = "
							+ messageSelector);
					// A list of one means this call added the first entry, or repeated the only
					// one, so the listener is registered; if the channel is already subscribed,
					// the selector is swapped instead of failing.
					if (list.length == 1) {
						try {
							topicSubscriber.addnEventListener(this,
									messageSelector);
						} catch (CommsException ce) {
							Throwable orig = ce.getCause();
							if (orig instanceof nChannelAlreadySubscribedException) {
								log
										.warn(
												currencyPair
														+ "UpdateSubscriber received nChannelAlreadySubscribedException exception, so recovering by unsubscribing and then subscribing to "
														+ messageSelector, orig);
								topicSubscriber.changeMessageSelector(this,
										messageSelector);
							} else {
								throw ce;
							}
						}
					} else {
						topicSubscriber.changeMessageSelector(this,
								messageSelector);
					}
				}


			} catch (Exception e) {
				// Any failure, including a rethrown CommsException, is wrapped again with the pair
				// name; a null pair does nothing yet still logs success.
				throw new CommsException(currencyPair
						+ " error adding ccy update subscriber ", e);
			}
		}
		log.debug(currencyPair + " subscribe succeeded");
	}

	/**
	 * subscribes to all the updates. some helper classes register interest in
	 * these.
	 * 
	 * @throws CommsException
	 */
	public void subscribe() throws CommsException {
		synchronized (subscribeLock) {
			try {
				log.debug("subscribing without selector");
				try {
					topicSubscriber.addnEventListenerFromLastEvent(this);
				} catch (CommsException ce) {
					Throwable orig = ce.getCause();
					if (orig instanceof nChannelAlreadySubscribedException) {
						log
								.warn(
										"RFS UpdateSubscriber received nChannelAlreadySubscribedException exception, so recovering by unsubscribing and then subscribing ",
										orig);
						// An empty selector replaces whatever filter the existing subscription
						// had, matching the unfiltered request.
						topicSubscriber.changeMessageSelector(this, "");
					} else {
						// not what we expected
						throw ce;
					}
				}
			} catch (Exception e) {
				throw new CommsException("Error adding update subscriber ", e);
			}
		}
		log.debug("subscribe succeeded");
	}

	public void unsubscribeToCurrency(String currencyPair) throws CommsException {
		synchronized (subscribeLock) {
			try {
				if (currencyPair != null) {
					if (subscribed.contains(currencyPair)) {
						subscribed.removeElement(currencyPair);
					}
					if (subscribed.isEmpty()) {
						log.debug(currencyPair
								+ " unsubscribe determined ccy is last in list so unsubscribing from all ");
						topicSubscriber.removenEventListener(this);
					} else {
						Object[] list = new Object[subscribed.size()];
						subscribed.copyInto(list);
						String messageSelector = getCcyList(list);
						log.debug(currencyPair
								+ " unsubscribe chaning selector to "
								+ messageSelector);
						topicSubscriber.changeMessageSelector(this,
								messageSelector);
					}
				}
			} catch (Exception e) {
				throw new CommsException(currencyPair
						+ " error removing update subscriber ", e);
			}
		}
		log.debug(currencyPair + " unsubscribe succeeded");
	}

	/**
	 * unsubscribes from all the messages.
	 * 
	 * @throws CommsException
	 */
	public void unsubscribe() throws CommsException {
		synchronized (subscribeLock) {
			try {
				log.debug("update unsubscribing from all");
				topicSubscriber.removenEventListener(this);
				// Cleared after removal, so the next subscribeToCurrency sees a list of one and
				// registers the listener again.
				subscribed.removeAllElements();
			} catch (Exception e) {
				throw new CommsException("Error removing update subscriber ", e);
			}
		}
		log.debug("unsubscribe succeeded");
	}

	/**
	 * registers a helper to receive the updates for its identifier
	 * 
	 * @param toadd
	 */
	public void addUpdateListener(UpdateListener toadd) {
		// A listener with the same identifier as an existing one replaces it; a null identifier
		// makes Hashtable throw NullPointerException.
		updateHelpers.put(toadd.getIdentifier(), toadd);

	}

	public void removeUpdateListener(UpdateListener toadd) {
		updateHelpers.remove(toadd.getIdentifier());
	}

	/**
	 * Only the topic subscriber is disposed; subscribed and updateHelpers keep their contents.
	 */
	public void dispose() {
		this.topicSubscriber.dispose();
	}
}
