/*
 * Stand-in for the FX API: the rate subscriber of interest API clients. It keeps, per client, the
 * interest config its subscriptions follow (the ccy pair categories the client is priced from),
 * re-read from the "ClientInterestConfigRepository" when the client's config changes.
 */
package ratesapi.fx.interestapi.services.ratesubscriber;

import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigRepository;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;

import ratesapi.fx.common.services.ratesubscriber.RateSubscriber;

public class InterestRateSubscriberImpl implements RateSubscriber {

    private final Map subscribedConfigByClient = new HashMap();

    public void updateSubscribedCategories(ClientPK clientPK) {
        ClientInterestConfigRepository repository =
                (ClientInterestConfigRepository) Registry.getInstance().lookup("ClientInterestConfigRepository");
        ClientInterestConfig config = repository.findClientInterestConfig(clientPK);
        synchronized (subscribedConfigByClient) {
            if (config == null) {
                subscribedConfigByClient.remove(clientPK);
            } else {
                subscribedConfigByClient.put(clientPK, config);
            }
        }
    }
}
