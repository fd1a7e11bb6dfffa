package com.db.abfx.cash.common.domain.dbmp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the body of a marketplace market data message ("MD"). Layout, big-endian: best-dealt flag
 * (1 byte, 0 or 1), bid level count (2), bid levels, ask level count (2), ask levels; each level
 * is its position (1 byte), rate (8, double) and amount (8, long).
 */
public class MarketplacePriceConverter {

	public static MarketplacePrice parsePrice(byte[] body) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
			boolean bestDealt = in.readBoolean();
			MarketplacePriceLevel[] bid = readLevels(in);
			MarketplacePriceLevel[] ask = readLevels(in);
			return new MarketplacePrice(bestDealt, bid, ask);
		} catch (IOException e) {
			throw new RuntimeException("Cannot parse marketplace price", e);
		}
	}

	private static MarketplacePriceLevel[] readLevels(DataInputStream in) throws IOException {
		MarketplacePriceLevel[] levels = new MarketplacePriceLevel[in.readUnsignedShort()];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new MarketplacePriceLevel(in.readUnsignedByte(), in.readDouble(), in.readLong());
		}
		return levels;
	}
}
