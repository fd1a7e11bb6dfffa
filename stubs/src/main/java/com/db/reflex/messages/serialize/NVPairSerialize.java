/*
 * Stand-in for the market-data system's client library: the name-value pair form of Reflex
 * messages. One line per value, "path=value", where a path names a field ("ccyPair"), a field of
 * a field ("header.ID") or an array element ("ladders[0].name"). Arrays give their length
 * ("ladders.length=2"); the first line names the message class ("class=..."), and a value whose
 * class differs from its field's type names it too ("alerts[0].class=..."). A missing line leaves
 * the value null (or 0/false). Backslash, newline and carriage return in values are escaped as
 * \\, \n and \r. Only Reflex message classes, strings, boxed primitives, dates and arrays of
 * these are written or read.
 *
 * The serializer in force for JMS messages is NVPairSerialize unless one is set; the ABFX byte
 * form (toBytes/fromBytes) always uses this default text, UTF-8 encoded.
 */
package com.db.reflex.messages.serialize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class NVPairSerialize implements Serializer {

    private static final String MESSAGE_PACKAGE = "com.db.reflex.";
    private static final Class[] LEAF_TYPES = {String.class, Boolean.class, Character.class, Byte.class,
            Short.class, Integer.class, Long.class, Float.class, Double.class, Date.class};

    private static final NVPairSerialize DEFAULT = new NVPairSerialize();
    private static Serializer serializer = DEFAULT;

    private final ClassFieldsCache classFieldsCache = new AbstractClassFieldsCache() {
        protected void putField(Map classFields, Field field) {
            classFields.put(field.getName(), field);
        }
    };
    private final Map constructors = new HashMap();

    /**
     * Sets the serializer the JMS subscribers read messages with; null restores the default.
     */
    public static synchronized void setSerializer(Serializer newSerializer) {
        serializer = newSerializer == null ? DEFAULT : newSerializer;
    }

    public static synchronized Serializer getSerializer() {
        return serializer;
    }

    /**
     * The ABFX byte form of a message: its default name-value text in UTF-8.
     */
    public static byte[] toBytes(Object message) {
        try {
            return DEFAULT.serialize(message).getBytes("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object fromBytes(InputStream in) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return DEFAULT.deserialize(new String(bytes.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException("Failed to read Reflex message bytes", e);
        }
    }

    /**
     * One-line form for logs, e.g. "ArmShade{ccyPair=EURUSD, oddPip=0, shade=0.5}".
     */
    public static String describe(Object message) {
        String name = message.getClass().getName();
        StringBuffer sb = new StringBuffer(name.substring(name.lastIndexOf('.') + 1)).append('{');
        String text = DEFAULT.serialize(message);
        // the first line names the class
        int start = text.indexOf('\n') + 1;
        boolean first = true;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (!first) {
                sb.append(", ");
            }
            sb.append(text.substring(start, end));
            first = false;
            start = end + 1;
        }
        return sb.append('}').toString();
    }

    public String serialize(Object message) {
        StringBuffer sb = new StringBuffer();
        appendLine(sb, "class", message.getClass().getName());
        try {
            write(sb, "", message, message.getClass());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    public Object deserialize(String text) {
        Node root = new Node();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            start = end + 1;
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("Not a name=value line: " + line);
            }
            node(root, line.substring(0, eq).trim()).value = unescape(line.substring(eq + 1));
        }
        if (root.children.get("class") == null) {
            throw new IllegalArgumentException("The message names no class");
        }
        try {
            return read(root, "", Object.class);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read Reflex message: " + e, e);
        }
    }

    private void write(StringBuffer sb, String path, Object value, Class declared) throws IllegalAccessException {
        if (value == null) {
            return;
        }
        Class type = value.getClass();
        boolean typed = path.length() > 0 && !declared.isPrimitive() && declared != type;
        if (typed) {
            appendLine(sb, child(path, "class"), type.getName());
        }
        if (isLeaf(type)) {
            appendLine(sb, path, value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value));
            return;
        }
        if (type.isArray()) {
            int length = Array.getLength(value);
            appendLine(sb, child(path, "length"), String.valueOf(length));
            for (int i = 0; i < length; i++) {
                write(sb, path + "[" + i + "]", Array.get(value, i), type.getComponentType());
            }
            return;
        }
        checkAllowed(type.getName());
        int mark = sb.length();
        Map fields = new TreeMap(classFieldsCache.getClassFieldsByName(type));
        for (Iterator it = fields.values().iterator(); it.hasNext();) {
            Field field = (Field) it.next();
            write(sb, child(path, field.getName()), field.get(value), field.getType());
        }
        // an object with nothing to write still shows that it is there
        if (sb.length() == mark && !typed && path.length() > 0) {
            appendLine(sb, child(path, "class"), type.getName());
        }
    }

    private Object read(Node node, String path, Class declared) throws Exception {
        Class type = declared;
        Node classNode = (Node) node.children.get("class");
        if (classNode != null) {
            type = resolve(classNode.value);
            if (!declared.isPrimitive() && !declared.isAssignableFrom(type)) {
                throw new IllegalArgumentException(path + ": " + type.getName() + " is not a " + declared.getName());
            }
        }
        if (isLeaf(type)) {
            return node.value == null ? null : parseLeaf(type, node.value);
        }
        if (type.isArray()) {
            Node lengthNode = (Node) node.children.get("length");
            int length = lengthNode != null ? Integer.parseInt(lengthNode.value.trim()) : maxIndex(node) + 1;
            Object array = Array.newInstance(type.getComponentType(), length);
            for (int i = 0; i < length; i++) {
                Node element = (Node) node.children.get("[" + i + "]");
                if (element != null) {
                    Object value = read(element, path + "[" + i + "]", type.getComponentType());
                    if (value != null) {
                        Array.set(array, i, value);
                    }
                }
            }
            return array;
        }
        checkAllowed(type.getName());
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            throw new IllegalArgumentException(path + ": no concrete class given for " + type.getName());
        }
        Object object = newInstance(type);
        Map fields = classFieldsCache.getClassFieldsByName(type);
        for (Iterator it = node.children.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (name.equals("class")) {
                continue;
            }
            Field field = (Field) fields.get(name);
            if (field == null) {
                throw new IllegalArgumentException(child(path, name) + ": " + type.getName() + " has no such field");
            }
            Object value = read((Node) node.children.get(name), child(path, name), field.getType());
            if (value != null) {
                field.set(object, value);
            }
        }
        return object;
    }

    /**
     * Uses the class's own no-argument constructor when it has one, else creates the object
     * without running a constructor, as Java deserialisation does.
     */
    private Object newInstance(Class type) throws Exception {
        Constructor constructor;
        synchronized (constructors) {
            constructor = (Constructor) constructors.get(type);
            if (constructor == null) {
                try {
                    constructor = type.getDeclaredConstructor(new Class[0]);
                } catch (NoSuchMethodException e) {
                    constructor = sun.reflect.ReflectionFactory.getReflectionFactory().newConstructorForSerialization(
                            type, Object.class.getDeclaredConstructor(new Class[0]));
                }
                constructor.setAccessible(true);
                constructors.put(type, constructor);
            }
        }
        return constructor.newInstance(new Object[0]);
    }

    private static Class resolve(String className) throws ClassNotFoundException {
        String element = className.trim();
        while (element.startsWith("[")) {
            element = element.substring(1);
        }
        if (element.startsWith("L") && element.endsWith(";")) {
            checkAllowed(element.substring(1, element.length() - 1));
        } else if (element.length() != 1 || element.equals(className.trim())) {
            checkAllowed(element);
        }
        return Class.forName(className.trim(), false, NVPairSerialize.class.getClassLoader());
    }

    private static void checkAllowed(String className) {
        if (className.startsWith(MESSAGE_PACKAGE)) {
            return;
        }
        for (int i = 0; i < LEAF_TYPES.length; i++) {
            if (LEAF_TYPES[i].getName().equals(className)) {
                return;
            }
        }
        throw new IllegalArgumentException(className + " cannot be part of a Reflex message");
    }

    private static boolean isLeaf(Class type) {
        if (type.isPrimitive()) {
            return true;
        }
        for (int i = 0; i < LEAF_TYPES.length; i++) {
            if (LEAF_TYPES[i] == type) {
                return true;
            }
        }
        return false;
    }

    private static Object parseLeaf(Class type, String text) {
        if (type == String.class) {
            return text;
        }
        String t = text.trim();
        if (type == Boolean.TYPE || type == Boolean.class) {
            return Boolean.valueOf(t.equalsIgnoreCase("true") || t.equals("1"));
        } else if (type == Character.TYPE || type == Character.class) {
            return Character.valueOf(text.charAt(0));
        } else if (type == Byte.TYPE || type == Byte.class) {
            return Byte.valueOf(t);
        } else if (type == Short.TYPE || type == Short.class) {
            return Short.valueOf(t);
        } else if (type == Integer.TYPE || type == Integer.class) {
            return Integer.valueOf(t);
        } else if (type == Long.TYPE || type == Long.class) {
            return Long.valueOf(t);
        } else if (type == Float.TYPE || type == Float.class) {
            return Float.valueOf(t);
        } else if (type == Double.TYPE || type == Double.class) {
            return Double.valueOf(t);
        }
        return new Date(Long.parseLong(t));
    }

    private static int maxIndex(Node node) {
        int max = -1;
        for (Iterator it = node.children.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (name.startsWith("[")) {
                max = Math.max(max, Integer.parseInt(name.substring(1, name.length() - 1)));
            }
        }
        return max;
    }

    private static Node node(Node root, String path) {
        Node node = root;
        StringBuffer segment = new StringBuffer();
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '.' || c == '[') {
                if (segment.length() > 0) {
                    node = node.child(segment.toString());
                    segment.setLength(0);
                }
                if (c == '[') {
                    int close = path.indexOf(']', i);
                    if (close < 0) {
                        throw new IllegalArgumentException("Unclosed [ in " + path);
                    }
                    node = node.child(path.substring(i, close + 1));
                    i = close;
                }
            } else {
                segment.append(c);
            }
        }
        if (segment.length() > 0) {
            node = node.child(segment.toString());
        }
        return node;
    }

    private static String child(String path, String name) {
        return path.length() == 0 ? name : path + "." + name;
    }

    private static void appendLine(StringBuffer sb, String path, String value) {
        sb.append(path).append('=');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else {
                sb.append(c);
            }
        }
        sb.append('\n');
    }

    private static String unescape(String value) {
        if (value.indexOf('\\') < 0) {
            return value;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** One path segment of a parsed message: its value and the segments below it. */
    private static class Node {
        String value;
        Map children = new HashMap();

        Node child(String name) {
            Node node = (Node) children.get(name);
            if (node == null) {
                node = new Node();
                children.put(name, node);
            }
            return node;
        }
    }
}
