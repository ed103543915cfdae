// Stand-in for the host platform's class: loads bills from the stand-in's store of saved bills.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BusinessDataServiceHelper {

    /**
     * Ignores selectProperties and returns the saved instance itself; the platform loads the
     * listed fields.
     */
    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return stored(entityName).get(String.valueOf(pk));
    }

    /** The stored bills of those keys; keys that are not stored are skipped. */
    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        Map<String, DynamicObject> stored = stored(type.getName());
        List<DynamicObject> objs = new ArrayList<>();
        for (Object pk : pks) {
            DynamicObject obj = stored.get(String.valueOf(pk));
            if (obj != null) {
                objs.add(obj);
            }
        }
        return objs.toArray(new DynamicObject[0]);
    }

    static Map<String, DynamicObject> stored(String entityName) {
        return SaveServiceHelper.STORE.getOrDefault(entityName, Collections.emptyMap());
    }
}
