/*
 * Process-wide cache of instances keyed by string, held in one static ConcurrentHashMap so every
 * thread and every caller sees the same entries. Callers put and get by key and remove single
 * keys, or drop the keys named by the pluginname field of each row of an entry.
 */
package kd.scm.pds.common.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 对象池：按键缓存的实例，多线程共用
 */
public class PdsObjectPools {

    /**
     * ConcurrentHashMap rejects null keys and values, so putInstance with either one and
     * getInstance(null) throw NullPointerException; only removeInstance guards against a null key.
     */
    private static final Map<String, Object> POOL = new ConcurrentHashMap<>();

    public static Object getInstance(String key) {
        return POOL.get(key);
    }

    public static void putInstance(String key, Object instance) {
        POOL.put(key, instance);
    }

    /**
     * A null key, as from a bill with no plugin name, removes nothing.
     */
    public static void removeInstance(String key) {
        if (key != null) {
            POOL.remove(key);
        }
    }

    /**
     * Removes the key named by each row's pluginname.
     */
    public static void removeEntryInstance(DynamicObjectCollection rows) {
        // A row without a pluginname yields a null key, which removeInstance skips; an empty
        // collection removes nothing.
        for (DynamicObject row : rows) {
            removeInstance(row.getString("pluginname"));
        }
    }
}
