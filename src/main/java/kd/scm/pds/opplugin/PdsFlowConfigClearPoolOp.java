/*
 * Evicts cached flow-configuration objects from PdsObjectPools when an operation runs on
 * pds_flowconfig records. After number is requested in onPreparePropertys,
 * beginOperationTransaction calls removeInstance on each object from
 * PdsCommonUtils.getPreviousObjs. It then does the same for each object of the batch.
 */
package kd.scm.pds.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.scm.pds.common.entity.PdsObjectPools;
import kd.scm.pds.common.util.PdsCommonUtils;

public class PdsFlowConfigClearPoolOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // number is loaded for the number-based cache keys.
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
        String id = obj.getString("id");
        String number = obj.getString("number");

        // Four keys are cleared per record; for id 7 and number FC01 they are pds_flowconfig|7,
        // pds_flowconfig|FC01, pds_flowconfig_7 and pds_flowconfig_FC01.
        PdsObjectPools.removeInstance("pds_flowconfig|" + id);
        PdsObjectPools.removeInstance("pds_flowconfig|" + number);

        PdsObjectPools.removeInstance("pds_flowconfig_" + id);
        PdsObjectPools.removeInstance("pds_flowconfig_" + number);
    }
}
