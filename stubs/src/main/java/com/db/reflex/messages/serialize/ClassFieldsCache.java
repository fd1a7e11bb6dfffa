/*
 * Stand-in for the market-data system's client library: the cache of a class's serialisable
 * fields, by name, that the name-value pair serialisation (and the project's Comparator) walk.
 */
package com.db.reflex.messages.serialize;

import java.util.Map;

public interface ClassFieldsCache {

    /**
     * Returns the fields of the class and its superclasses that take part in serialisation,
     * keyed by field name, each already made accessible.
     */
    Map getClassFieldsByName(Class clazz);
}
