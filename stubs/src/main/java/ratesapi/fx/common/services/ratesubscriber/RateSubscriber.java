/*
 * Stand-in for the FX API: the client-side service that subscribes to rate streams (Registry
 * name "RateSubscriber").
 */
package ratesapi.fx.common.services.ratesubscriber;

public interface RateSubscriber {
}
