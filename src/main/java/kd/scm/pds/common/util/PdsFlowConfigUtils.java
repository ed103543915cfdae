/*
 * Searches a flow bill's two-level node structure, key node rows and the attached rows under each,
 * for a business node code.
 */
package kd.scm.pds.common.util;

import kd.bos.dataentity.entity.DynamicObject;

public class PdsFlowConfigUtils {

    /**
     * Whether a row of the key node entry, or of the attached node sub-entry under one of its rows,
     * names that node in its biznode field.
     */
    public static boolean existsSpecificNode(DynamicObject bill, String node, String entryKey, String subEntryKey) {
        // Each key row is checked before its attached rows, and the search returns at the first
        // match: key node BIDOPEN with attached PURLIST returns true on the sub-row.
        for (DynamicObject row : bill.getDynamicObjectCollection(entryKey)) {
            // Calling equals on node tolerates a null biznode, but node itself must not be null.
            if (node.equals(row.getString("biznode"))) {
                return true;
            }
            for (DynamicObject subRow : row.getDynamicObjectCollection(subEntryKey)) {
                if (node.equals(subRow.getString("biznode"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
