// Stand-in for the host platform's class: queries over the stand-in's store of saved bills.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /** Whether a stored bill matches every filter; "=" compares the stored property as text. */
    public static boolean exists(String entityName, QFilter[] filters) {
        for (DynamicObject obj : BusinessDataServiceHelper.stored(entityName).values()) {
            boolean match = true;
            for (QFilter filter : filters) {
                // Only "=" matches here; any other comparison fails, although the platform's
                // QFilter supports many.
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
