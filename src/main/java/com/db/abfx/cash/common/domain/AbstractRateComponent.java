package com.db.abfx.cash.common.domain;

import java.io.Serializable;

/**
 * Fields shared by the rate components (price config, spot rate, shade, position, swap points):
 * an id, a validity flag and the times the component passed through ABFX and reached the client.
 */
public abstract class AbstractRateComponent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uniqueId;
	private boolean valid;
	private long receivedByAbfxTimestamp;
	private long publishedToClientTimestamp;
	private long receivedByClientTimestamp;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public long getReceivedByAbfxTimestamp() {
		return receivedByAbfxTimestamp;
	}

	public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp) {
		this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
	}

	public long getPublishedToClientTimestamp() {
		return publishedToClientTimestamp;
	}

	public void setPublishedToClientTimestamp(long publishedToClientTimestamp) {
		this.publishedToClientTimestamp = publishedToClientTimestamp;
	}

	public long getReceivedByClientTimestamp() {
		return receivedByClientTimestamp;
	}

	public void setReceivedByClientTimestamp(long receivedByClientTimestamp) {
		this.receivedByClientTimestamp = receivedByClientTimestamp;
	}

	/**
	 * The common part of the log line: id, validity and the ABFX received time.
	 */
	protected StringBuffer formatCommon(StringBuffer sb) {
		return sb.append(" id=").append(uniqueId).append(" valid=").append(valid)
				.append(" received=").append(receivedByAbfxTimestamp);
	}
}
