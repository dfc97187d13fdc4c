/* Backend stand-in's memory: what earlier requests stored, kept per JVM; tests may read and set it. */
package com.vc.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Store {
    private static final Map<String, Map<String, Object>> TABLES = new ConcurrentHashMap<>();
    private static final Map<String, List<Object>> LISTS = new ConcurrentHashMap<>();

    private Store() {
    }

    /** A keyed table, e.g. table("accounts").get(phone). */
    public static Map<String, Object> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /** An ordered list, e.g. list("commands:" + device). */
    public static List<Object> list(String name) {
        return LISTS.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public static void clear() {
        TABLES.clear();
        LISTS.clear();
    }
}
