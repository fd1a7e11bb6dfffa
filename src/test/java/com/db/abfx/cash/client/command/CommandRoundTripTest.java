/*
 * Scans the listed packages for every concrete AbstractServerCommand subclass and sends each one
 * through the client's executor to a handler registered for that class. create fills the request
 * with seed-1 samples. The handler records each field as it arrived and the user stamped on the
 * command. It then overwrites the command with a seed-2 instance's fields and returns it. The test
 * compares, field by field in fields() order, what arrived and what came back against seed-0,
 * seed-1 and seed-2 instances, and collects every mismatch so one run reports them all. The
 * instance field seed is state shared by create, sample and constant.
 */
package com.db.abfx.cash.client.command;

import static org.junit.Assert.assertEquals;

import java.io.Externalizable;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.domain.PriceLegTO;
import com.db.abfx.cash.client.domain.PriceTO;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultProductTraded;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultTradeRequest;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeRequestType;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

/**
 * Every command goes through the client's command executor with all its fields set; the server
 * side sets them all to other values for the reply. Each field must arrive as sent or not at all,
 * in each direction, and travel in at least one of them.
 */
public class CommandRoundTripTest {

    /**
     * Resource paths in slash form; commandClasses looks each one up on every class-path root, and
     * find also descends into its subdirectories.
     */
    static final String[] PACKAGES = {"com/db/abfx/cash/client/command",
            "com/db/fxit/fxplusimpl/coreserver/clientmanagement/command", "com/db/fxit/fxplusimpl/mis/command",
            "com/db/fxit/fxplusimpl/tradingpower/upload/commands"};

    /**
     * Fields that take only certain values or belong to one direction or form of the command: the
     * request and reply values (null leaves the field as constructed, SAMPLE gives a sample).
     */
    static final Object SAMPLE = new Object();
    /**
     * Keyed by simple class name, a dot and the field name; each array holds the seed-1 value at
     * index 0 and the seed-2 value at index 1, which create reads as values[seed - 1].
     */
    static final Map VALUES = new HashMap();
    static {
        // The request sends the external view and the reply the internal one, so the two
        // directions still differ.
        VALUES.put("GetTradeBlotterCommand.tradeBlotterType", new Object[] {"EXTERNAL_BLOTTER_VIEW", "INTERNAL_BLOTTER_VIEW"});
        // The trades are set only on the reply; the request keeps the field as constructed.
        VALUES.put("GetTradeBlotterCommand.trades", new Object[] {null, SAMPLE});
        VALUES.put("SubmitTradeRequestCommand.tradeResult", new Object[] {null, SAMPLE});
        // The request carries a full trade request built once here; the reply leaves the field as
        // constructed.
        VALUES.put("SubmitTradeRequestCommand.tradeRequest", new Object[] {tradeRequest(), null});
        // the compact form carries only the request details of the trade
        VALUES.put("BookTradeCommand.usingCompactFormat", new Object[] {Boolean.FALSE, Boolean.FALSE});
        // the compact configs travel in the command's own field, not in the inherited one
        VALUES.put("GetCompactPriceConfigsCommand.priceConfigs", new Object[] {null, null});
        // sent only when more than the client type is asked for
        VALUES.put("GetUserProfileCommand.guiUser", new Object[] {null, null});
    }

    /**
     * Rebuilt by the handler for each command and read by the test loop after execute returns; its
     * entries line up by index with fields(type).
     */
    List atServer;
    /**
     * The userId that AbstractServerCommand held when the handler received the command.
     */
    Object userAtServer;
    /**
     * The seed of the create call in progress, read by sample and constant; create saves and
     * restores it, so a nested create(..., 0, ...) made from sample leaves its caller's seed
     * unchanged.
     */
    int seed;

    /**
     * A spot request to buy 1,000,000 EUR, priced by the server.
     */
    static TradeRequest tradeRequest() {
        // Called once, from the static block, so every seed-1 SubmitTradeRequestCommand holds this
        // same instance, and its new Date() is identical in the sent copy and in the request.
        DefaultTradeRequest request = new DefaultTradeRequest('C', "user1", null, "CLIENT1", new DefaultProductTraded(
                new DefaultSpotPR("pr1", "EURUSD", 'B', 'L', 1000000), "qs1", null, 1.1003, 1.1003, 1.1003, false, null),
                'B', 'L', 1000000, 1000000, new Date(), Double.NaN, Double.NaN, true, true, false, null, "ref-1", null, "note",
                TradeRequestType.CLIENT_REQUEST_TYPE, false);
        PriceTO price = new PriceTO();
        price.setCcyPair("EURUSD");
        price.setAmountCcy("EUR");
        price.setClientPK(ClientPK.valueOf("CLIENT1", "dbag"));
        price.setProduct(Product.SPOT);
        PriceLegTO spot = new PriceLegTO();
        spot.setValueDate(new DateTO(2030, 1, 3));
        spot.setTenor("SPOT");
        spot.setAmount(1000000);
        price.setSpotLeg(spot);
        request.setPriceTO(price);
        request.setRateType(RateType.SERVER_SUPPLIED);
        return request;
    }

    @Test
    public void everyCommandCarriesItsRequestAndReplyIntact() throws Exception {
        // The started client supplies the executor that carries both the requests and the handlers
        // registered below; the finally block stops it.
        Main main = ClientRun.start(new Object[0]);
        List faults = new ArrayList();
        // the user the executor stamps, whatever the command's own getUserId answers
        final Field stampedUser = AbstractServerCommand.class.getDeclaredField("userId");
        stampedUser.setAccessible(true);
        try {
            List commands = commandClasses();
            for (int i = 0; i < commands.size(); i++) {
                Class type = (Class) commands.get(i);
                // Each class's handler is registered before that class's request is sent, and each
                // handler overwrites the shared atServer and userAtServer fields.
                ClientRun.executor().register(type, new CommandHandler() {
                    public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                        try {
                            atServer = new ArrayList();
                            userAtServer = stampedUser.get(command);
                            List fields = fields(command.getClass());
                            for (int k = 0; k < fields.size(); k++) {
                                atServer.add(((Field) fields.get(k)).get(command));
                            }
                            // The answer is a seed-2 instance; copying its fields onto the
                            // received command and returning that command makes the reply carry
                            // seed-2 values in every field that fields() lists.
                            AbstractServerCommand answer = (AbstractServerCommand) create(command.getClass(), 2, 0);
                            copyFields(answer, command);
                        } catch (Exception e) {
                            // Wrapped because handle declares no checked exception; the resulting
                            // failure of execute is caught below and recorded for this class.
                            throw new RuntimeException(e);
                        }
                        return command;
                    }
                });
                // fresh, sent and answered never reach the executor. sent is built like request
                // with the same seed, so it shows what request held before execute; answered
                // matches what the handler put into the reply. fresh gives each field's
                // as-constructed value, which counts as not carried.
                Object fresh = create(type, 0, 0);
                AbstractServerCommand request = (AbstractServerCommand) create(type, 1, 0);
                Object sent = create(type, 1, 0);
                Object answered = create(type, 2, 0);
                AbstractServerCommand reply;
                try {
                    reply = ClientRun.executor().execute(ProductType.FX, request);
                } catch (Exception e) {
                    // A failing command is recorded with its exception and cause, and the loop
                    // moves on, so one broken class does not hide the others.
                    faults.add(type.getName() + " failed: " + e + (e.getCause() == null ? "" : " / " + e.getCause()));
                    continue;
                }
                // The executor must stamp user1 on the command; the stamp is read from the
                // superclass field, not through the command's own getUserId.
                if (!"user1".equals(userAtServer)) {
                    faults.add(type.getName() + " reached the server for user " + userAtServer);
                }
                // atServer.get(j) assumes the handler saw this same class, so both fields() calls
                // list the fields in the same order.
                List fields = fields(type);
                for (int j = 0; j < fields.size(); j++) {
                    Field field = (Field) fields.get(j);
                    Object none = field.get(fresh);
                    Object out = field.get(sent);
                    Object back = field.get(answered);
                    Object arrived = atServer.get(j);
                    Object atClient = field.get(reply);
                    String name = type.getName() + "." + field.getName();
                    // The checks run in order and stop at the first fault for a field. For a
                    // simple type, the server must see the sent value or the as-constructed one: a
                    // seed-1 int field arrives as 3 or as its constructed value, and anything else
                    // is a fault.
                    if (simple(field.getType()) && !same(arrived, out) && !same(arrived, none)) {
                        faults.add(name + " reached the server as " + arrived);
                    } else if (simple(field.getType()) && !same(atClient, back) && !same(atClient, none)) {
                        faults.add(name + " came back as " + atClient);
                    } else if (same(arrived, none) && same(atClient, none) && !same(out, none)) {
                        faults.add(name + " is carried neither way");
                    }
                }
            }
        } finally {
            main.stop();
        }
        // Comparing against an empty list puts every collected fault into the failure message.
        assertEquals(new ArrayList(), faults);
    }

    /**
     * A new object of the type; seed 0 leaves its fields as constructed, 1 and 2 give them two
     * different sets of sample values.
     */
    Object create(Class type, int seed, int depth) throws Exception {
        // Saved so that a nested call, made by sample to build a constructor argument or field
        // value, does not change the seed seen by this call's caller.
        int outer = this.seed;
        this.seed = seed;
        // the constructor with the fewest parameters that takes sample arguments
        Constructor[] constructors = type.getDeclaredConstructors();
        // Sorted by parameter count, with ties kept in getDeclaredConstructors order, so a
        // no-argument constructor is tried first when one exists.
        Arrays.sort(constructors, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Constructor) a).getParameterTypes().length - ((Constructor) b).getParameterTypes().length;
            }
        });
        Object object = null;
        // Tries each constructor in turn until one succeeds. Arguments are samples at the seed
        // just set, or null where sample cannot make a value. Only the last constructor's failure
        // is rethrown.
        for (int c = 0; object == null; c++) {
            constructors[c].setAccessible(true);
            Class[] parameters = constructors[c].getParameterTypes();
            Object[] arguments = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                arguments[i] = sample(parameters[i], null, depth + 1);
            }
            try {
                object = constructors[c].newInstance(arguments);
            } catch (Exception e) {
                if (c == constructors.length - 1) {
                    throw e;
                }
            }
        }
        // Seed 0 stops here, so its fields hold whatever the constructor set.
        if (seed > 0) {
            List fields = fields(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = (Field) fields.get(i);
                Object[] values = (Object[]) VALUES.get(type.getSimpleName() + "." + field.getName());
                // A VALUES entry overrides the sample unless it is SAMPLE. sample starts at depth
                // 0 and receives the current value, so booleans and constants come out different
                // from it. A null value, whether from VALUES or from sample, leaves the field
                // untouched.
                Object value = values == null || values[seed - 1] == SAMPLE ? sample(field.getType(), field.get(object), 0)
                        : values[seed - 1];
                if (value != null) {
                    field.set(object, value);
                }
            }
        }
        this.seed = outer;
        return object;
    }

    /**
     * A value of the type that differs from the given one; null for types it cannot make.
     */
    Object sample(Class type, Object current, int depth) throws Exception {
        // Numbers follow the seed so that seeds 1 and 2 differ. Seed 1 gives int 3, long 1003,
        // short 5, byte 6, double 1.25, float 1.5 and char 'B'; seed 2 gives 4, 2003, 6, 7, 2.25,
        // 2.5 and 'S'. Seed 0, used for constructor arguments of a seed-0 object, gives 2, 3 and
        // so on.
        int n = seed;
        // The opposite of current, with null counted as false, so a field that starts false gets
        // true under either seed.
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(!Boolean.TRUE.equals(current));
        if (type == int.class || type == Integer.class) return new Integer(n + 2);
        if (type == long.class || type == Long.class) return new Long(n * 1000L + 3);
        if (type == short.class || type == Short.class) return new Short((short) (n + 4));
        if (type == byte.class || type == Byte.class) return new Byte((byte) (n + 5));
        if (type == double.class || type == Double.class) return new Double(n + 0.25);
        if (type == float.class || type == Float.class) return new Float(n + 0.5f);
        if (type == char.class || type == Character.class) return new Character(n == 1 ? 'B' : 'S');
        if (type == String.class) return (n == 1 ? "EURUSD" : "GBPJPY");
        // n whole days after the epoch: one day for seed 1, two for seed 2.
        if (type == Date.class) return new Date(n * 86400000L);
        if (type == Ccy.class) return Ccy.createCcy(n == 1 ? "EUR" : "GBP");
        if (type == CcyPair.class) return CcyPair.createCcyPair(n == 1 ? "EURUSD" : "GBPJPY");
        if (type == ClientPK.class) return ClientPK.valueOf("C" + n, "N" + n);
        if (type == UserPK.class) return UserPK.valueOf("U" + n, "N" + n);
        if (type == FinDate.class) return FinDate.forYMD(2030, 1, n + 1);
        // isAssignableFrom also matches List, Collection, Object and any other supertype of
        // Vector, so such a field gets an empty Vector.
        if (type.isAssignableFrom(Vector.class)) return new Vector();
        if (type.isAssignableFrom(Hashtable.class)) return new Hashtable();
        if (type == PriceConfig.class) return ClientRun.priceConfig(n == 1 ? "EURUSD" : "GBPJPY", "" + n);
        if (type.isInterface() && type.getName().startsWith("com.db.fxplus.")) {
            // the product's own implementation, e.g. coreserver.trading.DefaultTradeRequest
            String name = type.getName().replaceFirst("com.db.fxplus.", "com.db.fxit.fxplusimpl.");
            try {
                type = Class.forName(name.substring(0, name.lastIndexOf('.') + 1) + "Default" + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                // No Default class exists, so null leaves the field or argument as constructed.
                return null;
            }
        }
        // A one-element array holding a sample element, or null when the element type cannot be
        // sampled.
        if (type.isArray()) {
            Object element = sample(type.getComponentType(), null, depth + 1);
            if (element == null) return null;
            Object array = Array.newInstance(type.getComponentType(), 1);
            Array.set(array, 0, element);
            return array;
        }
        Object constant = constant(type, current);
        // Java library types, interfaces and abstract types not matched above, and anything past
        // depth 4, get only a constant or null; the depth limit ends recursion through types that
        // refer to themselves.
        if (constant != null || type.getName().startsWith("java") || type.isInterface()
                || Modifier.isAbstract(type.getModifiers()) || depth > 4) {
            return constant;
        }
        Object object;
        try {
            // Any other class is built with seed-0 constructor defaults, and then each of its
            // fields is filled with a sample at this call's seed, one level deeper.
            object = create(type, 0, depth + 1);
        } catch (Exception e) {
            return null;
        }
        List fields = fields(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = (Field) fields.get(i);
            Object value = sample(field.getType(), field.get(object), depth + 1);
            if (value != null) {
                field.set(object, value);
            }
        }
        return object;
    }

    /**
     * For an enumerated type (constants of its own type): one that differs from the current one.
     */
    Object constant(Class type, Object current) throws Exception {
        Field[] fields = type.getDeclaredFields();
        List constants = new ArrayList();
        for (int i = 0; i < fields.length; i++) {
            // A static field of the type's own type counts as a constant, whether or not the type
            // is a Java enum.
            if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == type) {
                fields[i].setAccessible(true);
                Object value = fields[i].get(null);
                if (value != null && !value.equals(current)) {
                    constants.add(value);
                }
            }
        }
        // Constants equal to current are dropped first, then the seed picks among the rest: with
        // three left, seed 0 takes the first, 1 the second and 2 the third. Returns null when the
        // type has no constants.
        return constants.isEmpty() ? null : constants.get(seed % constants.size());
    }

    /**
     * Copies each field that fields() lists for the target's class, so from must have those
     * fields; here it is an object of the same class.
     */
    void copyFields(Object from, Object to) throws Exception {
        List fields = fields(to.getClass());
        for (int i = 0; i < fields.size(); i++) {
            Field field = (Field) fields.get(i);
            field.set(to, field.get(from));
        }
    }

    /**
     * The instance fields a command or value holds, up to (not including) AbstractServerCommand.
     */
    static List fields(Class type) {
        List fields = new ArrayList();
        // Walks up the superclass chain and stops at AbstractServerCommand, at the first java
        // class or at the top, so fields declared there are never compared.
        for (Class c = type; c != null && c != AbstractServerCommand.class && !c.getName().startsWith("java"); c = c.getSuperclass()) {
            Field[] declared = c.getDeclaredFields();
            for (int i = 0; i < declared.length; i++) {
                int modifiers = declared[i].getModifiers();
                // Static and final fields are skipped; transient ones are kept only in
                // Externalizable classes, whose own write code decides what travels.
                if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (!Modifier.isTransient(modifiers) || Externalizable.class.isAssignableFrom(c))) {
                    declared[i].setAccessible(true);
                    fields.add(declared[i]);
                }
            }
        }
        return fields;
    }

    /**
     * Values compared as a whole; others (transfer objects) have wire forms of their own and are
     * only checked for arriving at all.
     */
    static boolean simple(Class type) {
        // An array is judged by its element type: int[] or String[] counts as simple, while an
        // array of transfer objects does not.
        Class element = type.isArray() ? type.getComponentType() : type;
        return element.isPrimitive() || element.getName().startsWith("java") || element.getName().startsWith("com.db.tradingplus");
    }

    static boolean same(Object a, Object b) throws Exception {
        return same(a, b, new IdentityHashMap());
    }

    static boolean same(Object a, Object b, Map seen) throws Exception {
        // Identity covers both-null values and shared instances such as the one tradeRequest
        // returns.
        if (a == b) return true;
        if (a == null || b == null || a.getClass() != b.getClass()) return false;
        if (a.getClass().isArray()) {
            if (Array.getLength(a) != Array.getLength(b)) return false;
            for (int i = 0; i < Array.getLength(a); i++) {
                if (!same(Array.get(a, i), Array.get(b, i), seen)) return false;
            }
            return true;
        }
        // Java library values and enums use equals; anything else is compared field by field.
        if (a.getClass().getName().startsWith("java") || a.getClass().isEnum()) return a.equals(b);
        // seen maps each object already entered to its partner; meeting it again returns true,
        // which stops the recursion on cycles.
        if (seen.put(a, b) != null) return true;
        List fields = fields(a.getClass());
        for (int i = 0; i < fields.size(); i++) {
            Field field = (Field) fields.get(i);
            if (!same(field.get(a), field.get(b), seen)) return false;
        }
        return true;
    }

    static List commandClasses() throws Exception {
        List classes = new ArrayList();
        for (int i = 0; i < PACKAGES.length; i++) {
            // Each class-path root holding the package gives one URL; new File(URI) accepts only
            // file URIs, so the roots must be directories.
            Enumeration directories = CommandRoundTripTest.class.getClassLoader().getResources(PACKAGES[i]);
            while (directories.hasMoreElements()) {
                find(new File(((URL) directories.nextElement()).toURI()), PACKAGES[i].replace('/', '.'), classes);
            }
        }
        return classes;
    }

    static void find(File directory, String packageName, List classes) throws Exception {
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isDirectory()) {
                find(files[i], packageName + "." + name, classes);
            } else if (name.endsWith(".class") && name.indexOf('$') < 0) {
                Class type = Class.forName(packageName + "." + name.substring(0, name.length() - 6));
                // Only concrete AbstractServerCommand subclasses are kept; Class.forName also
                // initialises each class it loads.
                if (AbstractServerCommand.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                    classes.add(type);
                }
            }
        }
    }
}
