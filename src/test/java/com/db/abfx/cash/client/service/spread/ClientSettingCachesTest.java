/*
 * Checks the client-setting caches. The profile, spot sales spread and EFP account repositories
 * load from the server on first lookup and then answer from their cache. Bus messages replace a
 * cached profile, replace a spread only when its server timestamp is newer, and supply the client
 * interest config, which has no server handler here. The request list proves each server fetch
 * happens exactly once, and the distributor is expected to record four spot-settings notifications
 * for the client.
 */
package com.db.abfx.cash.client.service.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetClientProfileCommand;
import com.db.abfx.cash.client.command.GetSpotSalesSpreadCommand;
import com.db.abfx.cash.client.command.ManageEfpClientCcyPairAccountsByClientCommand;
import com.db.abfx.cash.client.domain.CcyPairLadderTO;
import com.db.abfx.cash.client.domain.ClientInterestConfigTO;
import com.db.abfx.cash.client.domain.ClientProfileTO;
import com.db.abfx.cash.client.domain.SpotSalesSpreadTO;
import com.db.abfx.cash.client.service.client.ClientProfileRepositoryImpl;
import com.db.abfx.cash.client.service.efp.EfpClientCcyPairAccountRepositoryImpl;
import com.db.abfx.cash.client.service.interestapi.ClientInterestConfigRepositoryImpl;
import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccountTO;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class ClientSettingCachesTest {

    static final ClientPK CLIENT = ClientPK.valueOf("C1", "dbag");
    /**
     * Records server fetches in order, by kind; the handlers and the test thread share this list.
     */
    static final List requests = new ArrayList();

    @Test
    public void loadsOnFirstUseAndTakesOnlyNewerSettingsFromMessages() throws Exception {
        ClientRun.Distributor distributor = new ClientRun.Distributor();
        Main main = ClientRun.start(new Object[] {"PriceUpdateDistributor", distributor,
                GetClientProfileCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                requests.add("profile");
                ((GetClientProfileCommand) command).setClientProfileTO(profile());
                return command;
            }
        }, GetSpotSalesSpreadCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                requests.add("spread");
                ((GetSpotSalesSpreadCommand) command).setSpotSalesSpreadTO(spread(1000));
                return command;
            }
        }, ManageEfpClientCcyPairAccountsByClientCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                requests.add("efp");
                EfpClientCcyPairAccountTO account = new EfpClientCcyPairAccountTO();
                account.setContractCcyPair("EURUSD");
                ((ManageEfpClientCcyPairAccountsByClientCommand) command).setEfpClientCcyPairAccountTOs(new EfpClientCcyPairAccountTO[] {account});
                return command;
            }
        }});
        try {
            ClientProfileRepositoryImpl profiles = (ClientProfileRepositoryImpl) ClientRun.lookup("ClientProfileRepository");
            ClientProfile profile = profiles.findClientProfileByClientPK(CLIENT);
            // The second lookup must return the cached instance without a new "profile" request.
            assertSame(profile, profiles.findClientProfileByClientPK(CLIENT));
            // profile() builds a fresh object on each call, so the replaced entry is recognised by
            // identity.
            ClientRun.bus().publishClientMessage("CLIENT_PROFILE", profile());
            assertTrue(profile != profiles.findClientProfileByClientPK(CLIENT));

            SpotSalesSpreadRepositoryImpl spreads = (SpotSalesSpreadRepositoryImpl) ClientRun.lookup("SpotSalesSpreadRepository");
            assertEquals(1000, spreads.findSpotSalesSpreadByClient(CLIENT).getServerTimeStamp().getTime());
            // Timestamp 500 is older than the loaded 1000, so the cache keeps 1000; the later 2000
            // is newer and replaces it.
            ClientRun.bus().publishClientMessage("SPOT SALES SPREAD", spread(500));
            assertEquals(1000, spreads.findSpotSalesSpreadByClient(CLIENT).getServerTimeStamp().getTime());
            ClientRun.bus().publishClientMessage("SPOT SALES SPREAD", spread(2000));
            assertEquals(2000, spreads.findSpotSalesSpreadByClient(CLIENT).getServerTimeStamp().getTime());

            CcyPairLadderTO ladder = new CcyPairLadderTO();
            ladder.setCcyPair("EURUSD");
            ladder.setLadderName("L2");
            ClientInterestConfigTO interest = new ClientInterestConfigTO();
            interest.setClientPK(CLIENT);
            interest.setCcyPairCategories(new CcyPairLadderTO[] {ladder});
            // No handler serves interest configs, so this message is the only source for the
            // lookup below.
            ClientRun.bus().publishClientMessage("CLIENT INTEREST CONFIG", interest);
            ClientInterestConfigRepositoryImpl interests = (ClientInterestConfigRepositoryImpl) ClientRun.lookup("ClientInterestConfigRepository");
            // The pair's ladder is expected to appear as "EURUSD=L2" in the string form, and
            // indexOf > 0 also requires that it is not at the very start.
            assertTrue(interests.findClientInterestConfig(CLIENT).toString().indexOf("EURUSD=L2") > 0);

            EfpClientCcyPairAccountRepositoryImpl efp = (EfpClientCcyPairAccountRepositoryImpl) ClientRun.lookup("EfpClientCcyPairAccountRepository");
            // The first query loads the client's EFP accounts; the GBPUSD query is answered from
            // that same load without a second request.
            assertTrue(efp.hasEfpClientCcyPairAccount(CLIENT, CcyPair.createCcyPair("EURUSD")));
            assertFalse(efp.hasEfpClientCcyPairAccount(CLIENT, CcyPair.createCcyPair("GBPUSD")));

            assertEquals(Arrays.asList(new String[] {"profile", "spread", "efp"}), requests);
            // Four notifications for client C1 are expected from the loads and messages above.
            assertEquals(Arrays.asList(new String[] {"spot settings C1", "spot settings C1", "spot settings C1",
                    "spot settings C1"}), distributor.calls);
        } finally {
            main.stop();
        }
    }

    /**
     * Each call returns a new object, which the identity check after the profile message relies
     * on.
     */
    static ClientProfileTO profile() {
        ClientProfileTO profile = new ClientProfileTO();
        profile.setClientPK(CLIENT);
        return profile;
    }

    /**
     * Only the client and the server timestamp are set; serverTime is in milliseconds since the
     * epoch, and the assertions compare it through getTime().
     */
    static SpotSalesSpreadTO spread(long serverTime) {
        SpotSalesSpreadTO spread = new SpotSalesSpreadTO();
        spread.setClientPK(CLIENT);
        spread.setServerTimeStamp(new Date(serverTime));
        return spread;
    }
}
