/*
 * JUnit tests of the pool-clearing operation plug-ins. Each test pairs a stored and a changed bill
 * with the same id but different numbers, fills the pool with every key the plug-in should drop,
 * and runs the plug-in the way the host does. It then checks the fields the plug-in asks to load,
 * that each key has gone and that an unrelated key stays. The pool and the saved-bill store are
 * static and outlive a test, so each test uses its own ids and numbers.
 */
package kd.scm.pds.opplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.pds.common.entity.PdsObjectPools;

public class PdsClearPoolOpTest {

    /**
     * Public so that PdsValidatorTest can import it statically; reads its arguments as name, value
     * pairs, e.g. "id", 1L, "number", "D1".
     */
    public static DynamicObject bill(String entityName, Object... namesAndValues) {
        DynamicObject obj = new DynamicObject(new DynamicObjectType(entityName));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            obj.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return obj;
    }

    /** Every prefix followed by every value, both comma-separated; an empty prefix leaves the value bare. */
    private static List<String> keys(String prefixes, String values) {
        List<String> keys = new ArrayList<>();
        // The -1 limit keeps empty prefixes even at the end of the list;
        // keys(",pds_validatorcfg|", "ext.Check") gives ext.Check and pds_validatorcfg|ext.Check.
        for (String prefix : prefixes.split(",", -1)) {
            for (String value : values.split(",")) {
                keys.add(prefix + value);
            }
        }
        return keys;
    }

    /**
     * Saves the stored bill (when given), fills the pool, runs the plug-in on the changed bill as the
     * host does, and checks the fields it loads, that every key went and that an unrelated key stayed.
     */
    @SafeVarargs
    private static void assertCleared(AbstractOperationServicePlugIn op, String fields, DynamicObject stored,
            DynamicObject changed, List<String>... keyGroups) {
        // A null stored bill means nothing is saved under the changed bill's id, as in the last
        // test.
        if (stored != null) {
            SaveServiceHelper.save(new DynamicObject[] {stored});
        }
        PdsObjectPools.putInstance("unrelated", "kept");
        for (List<String> keys : keyGroups) {
            // Each key is stored as its own value, and the assertNull below names it as the
            // failure message, so a failing run says which key was left.
            keys.forEach(key -> PdsObjectPools.putInstance(key, key));
        }
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        op.onPreparePropertys(prepare);
        // Only the changed bill is passed, yet the groups also hold the stored bill's number, e.g.
        // D1, so those keys are expected to go as well.
        op.beginOperationTransaction(new BeginOperationTransactionArgs(new DynamicObject[] {changed}));
        // The loaded fields must match in this exact order, e.g. "number,entryentity.pluginname"
        // gives [number, entryentity.pluginname].
        assertEquals(Arrays.asList(fields.split(",")), prepare.getFieldKeys());
        for (List<String> keys : keyGroups) {
            keys.forEach(key -> assertNull(key, PdsObjectPools.getInstance(key)));
        }
        // Shows that the plug-in does not empty the whole pool.
        assertEquals("kept", PdsObjectPools.getInstance("unrelated"));
    }

    @Test
    public void extDataClearsStoredAndChangedKeys() {
        // Six keys are expected to go: both numbers and the id 1 under pds_extdata| and
        // pds_extdata_.
        assertCleared(new PdsExtDataClearPoolOp(), "number", bill("pds_extdata", "id", 1L, "number", "D1"),
                bill("pds_extdata", "id", 1L, "number", "D2"), keys("pds_extdata|,pds_extdata_", "D1,D2,1"));
    }

    @Test
    public void extFilterClearsHeadAndEntryPluginKeys() {
        DynamicObject stored = bill("pds_extfilter", "id", 2L, "number", "F1");
        stored.getDynamicObjectCollection("entryentity").add(bill("entryentity", "pluginname", "ext.OldFilter"));
        DynamicObject changed = bill("pds_extfilter", "id", 2L, "number", "F2");
        changed.getDynamicObjectCollection("entryentity").add(bill("entryentity", "pluginname", "ext.Filter"));
        // The second group expects the entry plug-in names of both the stored and the changed row
        // to go as bare keys.
        assertCleared(new PdsExtFilterClearPoolOp(), "number,entryentity.pluginname", stored, changed,
                keys("pds_extfilter|,pds_extfilter_", "F1,F2,2"), keys("", "ext.OldFilter,ext.Filter"));
    }

    @Test
    public void extPluginClearsEntityNumberAndPluginKeys() {
        // Numbers go under four prefixes, the id 3 under only two, and each plug-in name goes both
        // bare and under the two entity prefixes, e.g. ext.Old and pds_extplugin|ext.Old.
        assertCleared(new PdsExtPluginClearPoolOp(), "number,pluginname",
                bill("pds_extplugin", "id", 3L, "number", "P1", "pluginname", "ext.Old"),
                bill("pds_extplugin", "id", 3L, "number", "P2", "pluginname", "ext.New"),
                keys("pds_extplugin|,pds_extplugin_,pds_extplugin|number|,pds_extplugin|number_", "P1,P2"),
                keys("pds_extplugin|,pds_extplugin_", "3"), keys(",pds_extplugin|,pds_extplugin_", "ext.Old,ext.New"));
    }

    @Test
    public void flowConfigClearsIdAndNumberKeys() {
        assertCleared(new PdsFlowConfigClearPoolOp(), "number", bill("pds_flowconfig", "id", 4L, "number", "C1"),
                bill("pds_flowconfig", "id", 4L, "number", "C2"), keys("pds_flowconfig|,pds_flowconfig_", "C1,C2,4"));
    }

    @Test
    public void validatorCfgClearsNumberIdAndPluginKeys() {
        // Like the ext-plugin case, but the id 5 goes under the same two prefixes as the numbers.
        assertCleared(new PdsValidatorCfgClearPoolOp(), "number,pluginname",
                bill("pds_validatorcfg", "id", 5L, "number", "V1", "pluginname", "ext.OldCheck"),
                bill("pds_validatorcfg", "id", 5L, "number", "V2", "pluginname", "ext.Check"),
                keys("pds_validatorcfg|,pds_validatorcfg_", "V1,V2,5"), keys(",pds_validatorcfg|,pds_validatorcfg_", "ext.OldCheck,ext.Check"));
    }

    @Test
    public void unsavedBillWithoutPluginNameStillClearsItsOtherKeys() {
        // With no saved version and no pluginname, the number V6 and the id 6 keys are still
        // expected to go, so a missing plug-in name must not stop the rest.
        assertCleared(new PdsValidatorCfgClearPoolOp(), "number,pluginname", null,
                bill("pds_validatorcfg", "id", 6L, "number", "V6"), keys("pds_validatorcfg|,pds_validatorcfg_", "V6,6"));
    }
}
