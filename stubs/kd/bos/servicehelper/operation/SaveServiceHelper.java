// Stand-in for the host platform's class: saving keeps the bills in memory, by entity name and
// primary key as text; this store is the stand-in's database.
package kd.bos.servicehelper.operation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {

    public static final Map<String, Map<String, DynamicObject>> STORE = new ConcurrentHashMap<>();

    public static void save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            // Keeps the same instance in memory; the platform writes it to its database.
            STORE.computeIfAbsent(obj.getDynamicObjectType().getName(), k -> new ConcurrentHashMap<>())
                    .put(String.valueOf(obj.getPkValue()), obj);
        }
    }
}
