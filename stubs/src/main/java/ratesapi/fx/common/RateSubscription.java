/*
 * Stand-in for the FX API: a client's subscription to a rate stream, for a product and currency
 * pair; custom subscriptions are requests for quote, standard ones streams.
 */
package ratesapi.fx.common;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

public interface RateSubscription {

    Product getProduct();

    CcyPair getCcyPair();

    ClientPK getClientPK();

    boolean isCustom();

    boolean isClientQuote();
}
