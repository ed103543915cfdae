/*
 * Small helpers for building pool keys and for fetching the saved versions of bills.
 */
package kd.scm.pds.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class PdsCommonUtils {

    public static String buildString(String... parts) {
        // Joins with no separator, e.g. buildString("pds_extdata", "|", "D1") gives
        // pds_extdata|D1.
        return String.join("", parts);
    }

    /**
     * The stored versions of the bills, loaded by primary key; a bill not stored yet has none.
     */
    public static DynamicObject[] getPreviousObjs(DynamicObject[] objs) {
        // The early return keeps objs[0] below from being read on an empty array.
        if (objs.length == 0) {
            return new DynamicObject[0];
        }
        Object[] pks = new Object[objs.length];
        for (int i = 0; i < objs.length; i++) {
            pks[i] = objs[i].getPkValue();
        }
        // The type comes from the first bill, so every bill must be of the same entity; the result
        // is not index-aligned with objs, since unstored bills have no entry.
        return BusinessDataServiceHelper.load(pks, objs[0].getDynamicObjectType());
    }
}
