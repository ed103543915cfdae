// Does the host's part: fills the object pool and the stand-in's store, runs each operation plug-in
// and validator the way the host does, and prints what came back.
// Run after `mvn -B -q compile`: java -cp target/classes example/PdsExample.java

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.pds.common.entity.PdsObjectPools;
import kd.scm.pds.common.validator.ISrcValidator;
import kd.scm.pds.common.validator.SrcValidatorData;
import kd.scm.pds.opplugin.*;
import kd.scm.pds.opplugin.validator.PdsFlowConfigPurlistValidator;
import kd.scm.pds.opplugin.validator.PdsNoticeSupReSendValidator;

public class PdsExample {

    public static void main(String[] args) {
        // Stored and changed bills share id 1 but differ in number, so the pool gets
        // pds_extdata|D1, pds_extdata|D2, pds_extdata_D1 and pds_extdata_D2 besides the unrelated
        // key; the printout shows which of them the plug-in left.
        clear(new PdsExtDataClearPoolOp(), bill("pds_extdata", "id", 1L, "number", "D1"),
                bill("pds_extdata", "id", 1L, "number", "D2"), new String[] {"pds_extdata|", "pds_extdata_"});
        // The stored and the changed filter carry different entry plug-in names, and both names go
        // into the pool as bare keys, so the output shows whether each was cleared.
        DynamicObject filter = bill("pds_extfilter", "id", 2L, "number", "F1");
        row(filter, "entryentity", "pluginname", "ext.OldFilterPlugin");
        DynamicObject changedFilter = bill("pds_extfilter", "id", 2L, "number", "F2");
        row(changedFilter, "entryentity", "pluginname", "ext.FilterPlugin");
        clear(new PdsExtFilterClearPoolOp(), filter, changedFilter, new String[] {"pds_extfilter|", "pds_extfilter_"},
                "ext.OldFilterPlugin", "ext.FilterPlugin");
        // Four prefixes here, two with a number segment; both bills name the same plug-in, which
        // is not put in the pool.
        clear(new PdsExtPluginClearPoolOp(), bill("pds_extplugin", "id", 3L, "number", "P1", "pluginname", "ext.Plugin"),
                bill("pds_extplugin", "id", 3L, "number", "P2", "pluginname", "ext.Plugin"),
                new String[] {"pds_extplugin|", "pds_extplugin_", "pds_extplugin|number|", "pds_extplugin|number_"});
        clear(new PdsFlowConfigClearPoolOp(), bill("pds_flowconfig", "id", 4L, "number", "C1"),
                bill("pds_flowconfig", "id", 4L, "number", "C2"), new String[] {"pds_flowconfig|", "pds_flowconfig_"});
        clear(new PdsValidatorCfgClearPoolOp(), bill("pds_validatorcfg", "id", 5L, "number", "V1", "pluginname", "ext.Validator"),
                bill("pds_validatorcfg", "id", 5L, "number", "V2", "pluginname", "ext.Validator"),
                new String[] {"pds_validatorcfg|", "pds_validatorcfg_"});

        ISrcValidator flowValidator = new PdsFlowConfigPurlistValidator();
        DynamicObject noPurlist = bill("pds_flowconfig", "id", 11L);
        // row returns the new row, so the nested call hangs an attached BIDEVAL node under the key
        // node BIDOPEN.
        row(row(noPurlist, "entrynode", "biznode", "BIDOPEN"), "subentrynode", "biznode", "BIDEVAL");
        validate(flowValidator, "flow without a purchase-list node", noPurlist);
        DynamicObject attachedPurlist = bill("pds_flowconfig", "id", 12L);
        row(row(attachedPurlist, "entrynode", "biznode", "BIDOPEN"), "subentrynode", "biznode", "PURLIST");
        validate(flowValidator, "flow with PURLIST as an attached node", attachedPurlist);
        // Set after the first run on the same bill, so the third case differs from the first only
        // in this flag.
        noPurlist.set("issupplier", true);
        validate(flowValidator, "flow without it, supplier system enabled", noPurlist);

        ISrcValidator noticeValidator = new PdsNoticeSupReSendValidator();
        DynamicObject unsaved = bill("pds_notice", "id", 21L);
        row(unsaved, "supplierentry", "cfmstatus", "A");
        row(unsaved, "supplierentry", "cfmstatus", "A");
        validate(noticeValidator, "unsaved notice, rows A and A", unsaved);
        DynamicObject stored = bill("pds_notice", "id", 22L);
        row(stored, "supplierentry", "cfmstatus", "B");
        // Saved before the edited copy is built; the two share id 22 but are separate objects, so
        // the store keeps B while the validated bill holds A.
        SaveServiceHelper.save(new DynamicObject[] {stored});
        DynamicObject edited = bill("pds_notice", "id", 22L);
        row(edited, "supplierentry", "cfmstatus", "A");
        validate(noticeValidator, "saved notice, stored B, in memory A", edited);
    }

    /**
     * Reads pairs: bill("pds_extdata", "id", 1L, "number", "D1") sets id to 1 and number to D1. An
     * odd count throws ArrayIndexOutOfBoundsException and a non-String name throws
     * ClassCastException.
     */
    static DynamicObject bill(String entityName, Object... namesAndValues) {
        DynamicObject obj = new DynamicObject(new DynamicObjectType(entityName));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            obj.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return obj;
    }

    /**
     * Builds a row typed by the entry name, adds it to the parent's entry and returns it, so calls
     * can nest to reach sub-entries.
     */
    static DynamicObject row(DynamicObject parent, String entryName, Object... namesAndValues) {
        DynamicObject row = bill(entryName, namesAndValues);
        parent.getDynamicObjectCollection(entryName).add(row);
        return row;
    }

    /**
     * Saves the stored bill, fills the pool under each prefix with the stored and the changed number,
     * the other keys and an unrelated one, runs the plug-in on the changed bill and prints the keys left.
     */
    static void clear(AbstractOperationServicePlugIn op, DynamicObject stored, DynamicObject changed, String[] prefixes,
            String... otherKeys) {
        // Saved first under its id, so the stored version can be looked up even though only the
        // changed bill goes to the plug-in.
        SaveServiceHelper.save(new DynamicObject[] {stored});
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the add
        // and removeIf calls below would throw.
        List<String> keys = new ArrayList<>(Arrays.asList(otherKeys));
        for (String prefix : prefixes) {
            // Prefix pds_extdata_ with D1 and D2 gives pds_extdata_D1 and pds_extdata_D2.
            keys.add(prefix + stored.getString("number"));
            keys.add(prefix + changed.getString("number"));
        }
        keys.add("unrelated");
        for (String key : keys) {
            PdsObjectPools.putInstance(key, new Object());
        }
        // Same order as the host: onPreparePropertys gathers the fields to load, then
        // beginOperationTransaction receives only the changed bill.
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        op.onPreparePropertys(prepare);
        op.beginOperationTransaction(new BeginOperationTransactionArgs(new DynamicObject[] {changed}));
        // Keeps only the keys still present.
        keys.removeIf(key -> PdsObjectPools.getInstance(key) == null);
        System.out.println(op.getClass().getSimpleName() + " loads " + prepare.getFieldKeys() + ", keys left: " + keys);
    }

    static void validate(ISrcValidator validator, String what, DynamicObject bill) {
        // A fresh SrcValidatorData starts as succeeded, so a message is printed only when the
        // validator failed the bill.
        SrcValidatorData data = new SrcValidatorData();
        data.setBillObj(bill);
        validator.validate(data);
        System.out.println(validator.getClass().getSimpleName() + ", " + what + ": "
                + (data.isSucced() ? "passed" : "failed: " + data.getMessage()));
    }
}
