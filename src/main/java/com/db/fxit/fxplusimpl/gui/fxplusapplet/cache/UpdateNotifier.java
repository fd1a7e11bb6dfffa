package com.db.fxit.fxplusimpl.gui.fxplusapplet.cache;

import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * An UpdateNotifier collects quote updates, keyed by currency pair or stream
 * ID, and notifies registered UpdateReceivers from its own thread.
 */

public class UpdateNotifier extends Thread implements Observer, QuoteListener {

	private static int threadId = 0;

	Log log;
	String type;

	Vector m_receiverList = new Vector();
	Vector m_currentReceiverList = new Vector();

	Hashtable m_updated;
	Object m_lockUpdate = new Object(); // The object we wait on for
	// notification
	// of events to process.

	Vector m_send; // The vector used to store and send updates.
	private boolean m_running = true; // The switch used to indicate that we are
	// running.

	public UpdateNotifier(String type) {
		super("UpdateNotifier" + threadId++);
		this.type = type;
		log = LogFactory.getLog(this.getClass().getName() + "." + type);
	}

	public String toString() {
		return "[UpdateNotifier(" + "type=" + type + "receivers="
				+ (m_receiverList != null ? m_receiverList.size() : -1)
				+ ",messages=" + (m_send != null ? m_send.size() : -1) + ")]";
	}

	public int getReceiverSize() {
		return m_receiverList.size();
	}

	public void addReceiver(UpdateReceiver n) {
		synchronized (m_receiverList) {
			if (m_receiverList.contains(n) == false) {
				m_receiverList.addElement(n);
			}
		}
	}

	public void removeReceiver(UpdateReceiver n) {
		synchronized (m_receiverList) {
			if (n != null)
				m_receiverList.removeElement(n);
		}
	}

	// Update with an Object for a single Update.
	//
	public void update(Object arg) {
		synchronized (m_lockUpdate) {
			if (arg instanceof QuoteSet) {
				if (m_updated == null)
					m_updated = new Hashtable();
				QuoteSet tmpQuoteSet = (QuoteSet) arg;

				if (tmpQuoteSet.isDefaultStream()) {
					m_updated.put(tmpQuoteSet.getCcyPair(), arg);
				} else {
					m_updated.put(tmpQuoteSet.getStreamId(), arg);
				}
				m_lockUpdate.notifyAll(); // Free UpdateNotifier thread to get
											// on
				// with its work.
			}
		}
	}

	// Update with an Observable as in Observer pattern for a single Update
	//
	public void update(Observable observable, Object arg) {
		synchronized (m_lockUpdate) {
			if (arg instanceof QuoteSet) {
				if (m_updated == null)
					m_updated = new Hashtable();
				QuoteSet tmpQuoteSet = (QuoteSet) arg;

				if (tmpQuoteSet.isDefaultStream()) {
					m_updated.put(tmpQuoteSet.getCcyPair(), arg);
				} else {
					m_updated.put(tmpQuoteSet.getStreamId(), arg);
				}
				m_lockUpdate.notifyAll(); // Free UpdateNotifier thread to get
											// on
				// with its work.
			}

		}
	}

	public void processQuote(String id, QuoteSet quoteSet) {
		synchronized (m_lockUpdate) {
			if (m_updated == null)
				m_updated = new Hashtable();

			if (quoteSet.isDefaultStream()) {
				m_updated.put(quoteSet.getCcyPair(), quoteSet);
			} else {
				m_updated.put(quoteSet.getStreamId(), quoteSet);
			}
			m_lockUpdate.notifyAll(); // Free UpdateNotifier thread to get
										// on
			// with its work.
		}
	}

	/**
	 * The thread that notifies receivers of state updates. It is run when this
	 * object is started.
	 */
	public void run() {
		// The running flag is enabled at construction.

		// Run.
		while (isRunning()) {

			// Synchronize on the update lock object until a message appears.
			synchronized (m_lockUpdate) {
				m_send = null;

				// Wait for a message to appear.
				while (m_updated == null && isRunning()) {
					// sleep until notifyAll has been called.
					try {
						m_lockUpdate.wait();
					} catch (InterruptedException e) {
						log.debug("Caught an exception while waiting", e);
					}
				}
				if (!isRunning())
					break;

				// Loop through the key names.
				Enumeration eu = m_updated.keys();
				m_send = new Vector();
				while (eu.hasMoreElements()) {
					Object obj = eu.nextElement();
					m_send.addElement(m_updated.get(obj));
				}
				m_updated = null;
			}

			// process the update messages.
			if (isRunning() && m_send != null) {

				try {
					// Copy the list.
					m_currentReceiverList.removeAllElements();
					synchronized (m_receiverList) {
						for (int i = 0; i < m_receiverList.size(); i++)
							m_currentReceiverList
									.addElement(m_receiverList.elementAt(i));
					}

					// Loop for every message.
					for (int j = 0; j < m_send.size(); j++) {
						Object change = m_send.elementAt(j);

						// Loop for every receiver.
						for (int i = 0; i < m_currentReceiverList.size(); i++) {
							UpdateReceiver receiver = (UpdateReceiver) m_currentReceiverList
									.elementAt(i);
							if (receiver != null) {
								receiver.receiveUpdate(change);
							}
						}
					}

				} catch (Throwable t) {
					log.warn("Caught an exception while receiving update", t);
				}
			}
		}

		m_running = false;
	}

	public void cancelAllQuotes(String streamId) {
	}

	/**
	 * Stop the processing thread.
	 */
	public void stopProcessing() {

		// Notify the wait list and set the running flag to false, thus forcing
		// the thread to exit.
		synchronized (m_lockUpdate) {
			m_running = false;
			m_lockUpdate.notifyAll();
		}
	}

	/**
	 * Returns the running state.
	 */
	private boolean isRunning() {
		boolean responseVal;
		synchronized (m_lockUpdate) {
			responseVal = m_running;
		}
		return responseVal;
	}
}
