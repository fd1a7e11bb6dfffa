package com.db.fxplus.coreserver.quoteadapter;

import com.db.fxplus.coreserver.QuoteAdapter;

/**
 * Marker interface for identification
 */
public interface ParentQuoteAdapter extends QuoteAdapter {

}
