package com.db.fxplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.db.fxit.fxplusimpl.pricing.ratereceiver.RateRequesterResult;
import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.guiserver.RemoteClient;
import com.db.fxplus.pi.PriceInterventionService;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.trading.tradereceiver.RemoteTradeRequester;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;

/**
 * Each stub reaches the object bound under its reference: the bound object records the calls it
 * gets and answers with the result, or throws the failure, set for the method.
 */
public class CallWrapperStubsTest {

    private final Manager server = new DefaultManager(new DefaultGUIDFactory("server", "test"), null, null, "stubs", 1000);
    private final Manager client = new DefaultManager(new DefaultGUIDFactory("client", "test"), null, null, "stubs", 1000);
    private final List calls = new ArrayList();
    private final Map answers = new HashMap();

    private Object bind(final Class remote) {
        server.bind(new RemoteReference(remote.getName()), Proxy.newProxyInstance(remote.getClassLoader(),
            new Class[] {remote}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.deepToString(args)));
                    Object answer = answers.get(method.getName());
                    if (answer instanceof Throwable) {
                        throw (Throwable) answer;
                    }
                    return answer;
                }
            }));
        return client.lookup(new RemoteReference(remote.getName()), remote);
    }

    @Test
    public void stubsCarryCallsResultsAndFailures() throws Exception {
        RemoteClient remoteClient = (RemoteClient) bind(RemoteClient.class);
        RemoteStandardRateRequester rates = (RemoteStandardRateRequester) bind(RemoteStandardRateRequester.class);
        RemoteTradeRequester trades = (RemoteTradeRequester) bind(RemoteTradeRequester.class);
        PriceInterventionService pi = (PriceInterventionService) bind(PriceInterventionService.class);
        RemoteQuoteListener quotes = (RemoteQuoteListener) bind(RemoteQuoteListener.class);

        assertEquals(null, remoteClient.getClient());
        answers.put("_secure_submitRequest", new byte[] {7});
        assertEquals(7, trades._secure_submitRequest(new byte[] {1, 2})[0]);
        answers.put("getAllCcyPairs", new String[] {"EURUSD"});
        assertEquals("EURUSD", pi.getAllCcyPairs()[0]);
        answers.put("pickup", quotes);
        assertSame(quotes, pi.pickup("stream1", true));
        pi.registerForPriceRequests(new String[] {"EURUSD"}, false);
        quotes.cancelAllRemoteQuotes("source1");
        rates.cancelRFS("rfs-1");
        RateRequesterResult result = new RateRequesterResult("rfs-2", "EURUSD", null, null);
        answers.put("submitRFS", result);
        assertSame(result, rates.submitRFS(null));
        assertEquals(Arrays.asList(new String[] {"getClient[]", "_secure_submitRequest[[1, 2]]", "getAllCcyPairs[]",
            "pickup[stream1, true]", "registerForPriceRequests[[EURUSD], false]", "cancelAllRemoteQuotes[source1]",
            "cancelRFS[rfs-1]", "submitRFS[null]"}), calls);

        // declared failures come back as themselves, a nested call failure as the nested one, others wrapped
        FxplusSecurityException denied = new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, "server.noPermission");
        answers.put("submitRFS", denied);
        try {
            rates.submitRFS(null);
            fail();
        } catch (FxplusSecurityException e) {
            assertSame(denied, e);
        }
        EntityException missing = new EntityException(ExceptionType.NULL, "no trade");
        answers.put("getTrade", missing);
        try {
            trades.getTrade("T1");
            fail();
        } catch (EntityException e) {
            assertSame(missing, e);
        }
        CallWrapperException lost = new CallWrapperException("channel lost");
        answers.put("getUserProfile", lost);
        try {
            remoteClient.getUserProfile();
            fail();
        } catch (CallWrapperException e) {
            assertSame(lost, e);
        }
        IllegalStateException broken = new IllegalStateException("broken");
        answers.put("cancelAllRemoteQuotes", broken);
        try {
            quotes.cancelAllRemoteQuotes("source1");
            fail();
        } catch (CallWrapperException e) {
            assertSame(broken, e.getNestedException());
        }
    }
}
