/*
 * Stand-in for the market-data system's client library: a ClassFieldsCache that collects the
 * non-static, non-transient fields of a class and its superclasses once per class. Subclasses
 * decide how a field is filed in the map (putField).
 */
package com.db.reflex.messages.serialize;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractClassFieldsCache implements ClassFieldsCache {

    private final Map fieldsByClass = new HashMap();

    protected abstract void putField(Map classFields, Field field);

    public synchronized Map getClassFieldsByName(Class clazz) {
        Map fields = (Map) fieldsByClass.get(clazz);
        if (fields == null) {
            fields = new HashMap();
            // superclass fields first, so a subclass field of the same name wins
            addFields(clazz, fields);
            fieldsByClass.put(clazz, fields);
        }
        return fields;
    }

    private void addFields(Class clazz, Map fields) {
        if (clazz == null || clazz == Object.class) {
            return;
        }
        addFields(clazz.getSuperclass(), fields);
        Field[] declared = clazz.getDeclaredFields();
        for (int i = 0; i < declared.length; i++) {
            int modifiers = declared[i].getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !declared[i].isSynthetic()) {
                declared[i].setAccessible(true);
                putField(fields, declared[i]);
            }
        }
    }
}
