package com.db.abfx.cash.common.domain;

/**
 * Requests between the UDP spot rate server and its clients. The spot rate payloads are AES
 * encrypted with ENCRYPTION_KEY, which both ends hold.
 */
public final class Request {

	/** 128-bit AES key of the UDP spot rate payloads. */
	public static final byte[] ENCRYPTION_KEY = new byte[] {
		(byte) 0x3a, (byte) 0x91, (byte) 0x5c, (byte) 0x07, (byte) 0xe4, (byte) 0x28, (byte) 0xb6, (byte) 0x4f,
		(byte) 0x12, (byte) 0xd9, (byte) 0x6e, (byte) 0xa3, (byte) 0x85, (byte) 0x30, (byte) 0xcb, (byte) 0x71 };

	private Request() {
	}
}
