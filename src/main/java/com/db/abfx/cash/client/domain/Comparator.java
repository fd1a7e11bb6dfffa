package com.db.abfx.cash.client.domain;

import com.db.reflex.messages.serialize.AbstractClassFieldsCache;
import com.db.reflex.messages.serialize.ClassFieldsCache;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A class to compare two arbitrary graphs of objects.
 */
public class Comparator {

    /*
     * Create and cache a small map of class -> field name -> field object.
     */
    private ClassFieldsCache classFieldsCache = new AbstractClassFieldsCache() {

        // Per-instance cache keyed by Class. Each value maps field name to Field and is filled on
        // the first request for that class.
        Map classFields = new HashMap();

        protected void putField(Map classFields, Field field) {
            classFields.put(field.getName(), field);
        }

        //sub class override
        public Map getClassFieldsByName(Class clazz) {
            Map map = (Map) classFields.get(clazz);
            if (map == null) {
                map = getFields(clazz);
            }
            return map;
        }

        // Collects the non-static, non-transient fields of the class and all its superclasses,
        // stopping at Object. They are made accessible so private fields can be read.
        private Map getFields(Class clazz) {
            HashMap fieldsByName = new HashMap();
            if (clazz == Object.class) {
                return fieldsByName;
            }
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].getName().startsWith("class$")
                        && !Modifier.isTransient(fields[i].getModifiers())
                        && !Modifier.isStatic(fields[i].getModifiers())) {
                    fields[i].setAccessible(true);
                    putField(fieldsByName, fields[i]);
                }
            }
            // Superclass fields are added after the class's own. Keys are names only, so a
            // superclass field with the same name replaces the subclass field in the map.
            addFields(clazz.getSuperclass(), fieldsByName);
            classFields.put(clazz, fieldsByName);
            return fieldsByName;
        }

        private void addFields(Class clazz, Map classFields) {
            if (clazz == Object.class) {
                return;
            }
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].getName().startsWith("class$")
                        && !Modifier.isTransient(fields[i].getModifiers())
                        && !Modifier.isStatic(fields[i].getModifiers())) {
                    fields[i].setAccessible(true);
                    putField(classFields, fields[i]);
                }
            }
            addFields(clazz.getSuperclass(), classFields);
        }
    };

    /**
     * Fetch the class fields cache for this implementation.
     *
     * @return ClassFields the class fields cache.
     */
    protected ClassFieldsCache getClassFieldsCache() {
        return classFieldsCache;
    }

    /**
     * Compares two objects.
     *
     * @param x non null.
     * @param y non null.
     *
     * @return empty string if equals, or a description of the differences if not.
     */
    public String compare(Object x, Object y) {
        StringBuffer sb = new StringBuffer();
        // Classes must match exactly. A subclass compared with its parent is reported only as a
        // getClass() difference, with no field comparison.
        if (x.getClass().equals(y.getClass())) {
            // The root path is "X", so reported paths look like X.ladders[2].name.
            compareObjects(sb, "X", x, y);
        } else {
            addError(sb, "getClass()", x.getClass().getName(), y.getClass().getName());
        }
        return sb.toString();
    }

    /**
     * Compares two objects.
     *
     * @param sb non null.
     * @param path non null.
     * @param x can be null.
     * @param y can be null.
     */
    private void compareObjects(StringBuffer sb, String path, Object x, Object y) {

        // When exactly one side is null, the difference is reported and the walk goes no deeper.
        if ((x == null && y != null) || (x != null && y == null)) {
            addError(sb, path, x, y);
            return;
        }

        if (x == null) {
            //true if both are null
            return;
        }

        // Is it a proper object.
        Class c1 = x.getClass();
        // String and Date are compared with equals. Every other non-array type, boxed numbers
        // included, is walked field by field.
        if (c1.equals(String.class) || c1.equals(Date.class)) {
            if (!x.equals(y)) {
                addError(sb, path, x, y);
            }
            return;
        }

        if (!c1.equals(y.getClass())) {
            addError(sb, path + ".getClass()", c1.getName(), y.getClass().getName());
            return;
        }

        // Is it an array.
        if (c1.isArray()) {
            int length = Array.getLength(x);
            // On a length mismatch only the lengths are reported and no elements are compared.
            if (length != Array.getLength(y)) {
                addError(sb, path + ".length", new Integer(length), new Integer(Array.getLength(y)));
                return;
            }

            // Primitive arrays stop at the first differing element. Their elements are boxed and
            // compared with equals, so there is no tolerance here: 0.0 and -0.0 differ, while NaN
            // equals NaN.
            if (c1.getComponentType().isPrimitive()) {
                for (int i = 0; i < length; i++) {
                    if (!Array.get(x, i).equals(Array.get(y, i))) {
                        addError(sb, path + "[" + i + "]", Array.get(x, i), Array.get(y, i));
                        return;
                    }
                }
            } else {
                for (int i = 0; i < length; i++) {
                    compareObjects(sb, path + "[" + i + "]", Array.get(x, i), Array.get(y, i));
                }
            }
            return;
        }

        // HashMap iteration order decides the order in which field differences appear in the
        // result.
        Map fields = getClassFieldsCache().getClassFieldsByName(x.getClass());
        Object key;
        Field field;
        java.util.Iterator it = fields.keySet().iterator();

        while (it.hasNext()) {
            key = it.next();
            field = (Field) fields.get(key);
            compareField(sb, path, field, x, y);
        }
    }

    /**
     * Compare two primitives that were fetched from fields.
     *
     * @param field non null Types are: Boolean, Byte, Character, Short, Integer, Long, Float, Double
     * @param x non null.
     * @param y non null.
     *
     * @return <code>true</code> if the primitives are equal.
     */

    private static boolean comparePrimitive(Field field, Object x, Object y) {
        try {
            // Doubles and floats count as equal within an absolute 1e-6, and NaN matches NaN. For
            // example, 1.0 and 1.0000001 are equal, but 1.0 and 1.00001 are not.
            if (field.getType().equals(Double.TYPE)) {
                double v1 = field.getDouble(x);
                double v2 = field.getDouble(y);
                return v1 == v2 || (Double.isNaN(v1) && Double.isNaN(v2)) || Math.abs(v1 - v2) < 1.0E-6;
            } else if (field.getType().equals(Float.TYPE)) {
                float v1 = field.getFloat(x);
                float v2 = field.getFloat(y);
                return v1 == v2 || (Float.isNaN(v1) && Float.isNaN(v2)) || Math.abs(v1 - v2) < 1.0E-6;
            }
            // The remaining primitive types are boxed and compared with equals.
            return field.get(x).equals(field.get(y));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This code assumes that the field names of the objects that are being compared are identical (as a graph).
     *
     * @param sb non null all error descriptions get added to this.
     * @param path non null builds up a path describing the object graph's route through the object data.
     * @param field non null, used to reflexively access a field in the two passed objects.
     * @param x non null.
     * @param y non null.
     */

    private void compareField(StringBuffer sb, String path, Field field, Object x, Object y) {
        Object a, b;
        try {
            if (field.getType().isPrimitive()) {
                if (!comparePrimitive(field, x, y)) {
                    addError(sb, path + "." + field.getName(), field.get(x), field.get(y));
                }
                return;
            }
            // Only a field pointing straight back to x is skipped. No visited set is kept, so the
            // compared graphs must have no longer cycles.
            a = field.get(x);
            // skip fields that refer back to the object itself
            if (x != a) {
                b = field.get(y);
                compareObjects(sb, path + "." + field.getName(), a, b);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Append an error message to sb for two objects that are not equivalent.
     *
     * @param a an object, can be null.
     * @param b an object, can be null.
     */

    private static void addError(StringBuffer sb, String path, Object a, Object b) {
        // For example, "X.rate: [1.2] != [1.3];". The entries are appended back to back, so an
        // empty result means no differences.
        sb.append(path).append(": [").append(toString(a)).append("] != [").append(toString(b)).append("];");
    }

    /**
     * This call does not complain about a.toString() returning null, though it should never do that.
     *
     * @param a can be null.
     * @return the string value of toString() or null.
     */
    private static String toString(Object a) {
        return a == null ? null : a.toString();
    }
}
