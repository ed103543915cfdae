// Stand-in for the host platform's class: queries over the stand-in's store of saved bills.
package kd.bos.servicehelper;

import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class QueryServiceHelper {

    /** Whether a stored bill matches every filter; "=" compares the stored property as text. */
    public static boolean exists(String entityName, QFilter[] filters) {
        for (DynamicObject obj : SaveServiceHelper.STORE.getOrDefault(entityName, Collections.emptyMap()).values()) {
            boolean match = true;
            for (QFilter filter : filters) {
                match &= "=".equals(filter.getCP())
                        && String.valueOf(filter.getValue()).equals(obj.getString(filter.getProperty()));
            }
            if (match) {
                return true;
            }
        }
        return false;
    }
}
