/*
 * Stand-in for the trading platform's DeprecatedMessageSubscriber (Registry name
 * "DeprecatedMessageSubscriber"): subscribes receivers to the bus topics of a program: public
 * messages (rates, configurations), the messages of the signed-in client, and positions.
 */
package com.db.tradingplus.comms;

public interface DeprecatedMessageSubscriber {

    void subscribeForPublicMessages(MessageReceiver receiver);

    void unsubscribeFromPublicMessages(MessageReceiver receiver);

    void subscribeForClientMessages(MessageReceiver receiver);

    void unsubscribeFromClientMessages(MessageReceiver receiver);

    void subscribeForPosition(MessageReceiver receiver);

    void unsubscribeFromPosition(MessageReceiver receiver);
}
