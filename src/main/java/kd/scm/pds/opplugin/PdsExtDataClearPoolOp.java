/*
 * Clears cached ext-data objects from PdsObjectPools when an operation runs on ext-data records.
 * The operation first asks for the number field to be loaded. At the start of the transaction it
 * evicts keys for each object returned by PdsCommonUtils.getPreviousObjs, then for each object in
 * the batch.
 */
package kd.scm.pds.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.scm.pds.common.entity.PdsObjectPools;
import kd.scm.pds.common.util.PdsCommonUtils;

/**
 * 扩展数据单据操作时，清理对象池缓存
 */
public class PdsExtDataClearPoolOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // number is loaded so that removeInstance can build the number-based keys.
        e.getFieldKeys().add("number");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        DynamicObject[] objs = e.getDataEntities();

        DynamicObject[] previousObjs = PdsCommonUtils.getPreviousObjs(objs);
        for (DynamicObject previousObj : previousObjs) {
            removeInstance(previousObj);
        }

        for (DynamicObject obj : objs) {
            removeInstance(obj);
        }

    }

    private void removeInstance(DynamicObject obj) {
        String number = obj.getString("number");
        String pkId = String.valueOf(obj.getPkValue());

        // Each record evicts four keys, two separators times two identifiers; for number EX01 and
        // pk 5 they are pds_extdata|EX01, pds_extdata|5, pds_extdata_EX01 and pds_extdata_5.
        PdsObjectPools.removeInstance("pds_extdata|" + number);
        PdsObjectPools.removeInstance("pds_extdata|" + pkId);

        PdsObjectPools.removeInstance("pds_extdata_" + number);
        PdsObjectPools.removeInstance("pds_extdata_" + pkId);
    }
}
