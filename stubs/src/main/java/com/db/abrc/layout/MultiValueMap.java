/*
 * Stand-in for the desktop host's multi-value map of screen properties: each key holds the values
 * added under it, in order, nulls included.
 */
package com.db.abrc.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiValueMap implements Serializable {

    private final Map values = new HashMap();

    public void add(String key, String value) {
        List list = (List) values.get(key);
        if (list == null) {
            list = new ArrayList();
            values.put(key, list);
        }
        list.add(value);
    }

    /**
     * @return the values added under the key, in order; empty when there are none
     */
    public String[] get(String key) {
        List list = (List) values.get(key);
        if (list == null) {
            return new String[0];
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
