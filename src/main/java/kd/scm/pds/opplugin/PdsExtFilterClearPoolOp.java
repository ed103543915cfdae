/*
 * Evicts cached ext-filter objects and their entry rows' caches from PdsObjectPools whenever an
 * operation runs on ext-filter records. onPreparePropertys loads number and the entry rows'
 * pluginname. beginOperationTransaction then calls removeInstance for each object from
 * PdsCommonUtils.getPreviousObjs, and afterwards for each object in the batch.
 */
package kd.scm.pds.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.scm.pds.common.entity.PdsObjectPools;
import kd.scm.pds.common.util.PdsCommonUtils;

public class PdsExtFilterClearPoolOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("number");
        // Loading entryentity.pluginname means the entry rows passed to
        // PdsObjectPools.removeEntryInstance carry their plugin names.
        e.getFieldKeys().add("entryentity.pluginname");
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
        // Keys pair the pds_extfilter prefix with '|' or '_' and with either the number or the id,
        // four keys in all; for number F01 and id 9 the first is pds_extfilter|F01.
        PdsObjectPools.removeInstance("pds_extfilter|" + obj.getString("number"));
        PdsObjectPools.removeInstance("pds_extfilter|" + obj.getString("id"));

        //扩展过滤样式单据实体
        PdsObjectPools.removeInstance("pds_extfilter_" + obj.getString("number"));
        PdsObjectPools.removeInstance("pds_extfilter_" + obj.getString("id"));


        DynamicObjectCollection rows = obj.getDynamicObjectCollection("entryentity");
        PdsObjectPools.removeEntryInstance(rows);
    }
}
