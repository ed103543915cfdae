/*
 * Evicts cached validator-configuration objects from PdsObjectPools for records of whatever entity
 * this operation is attached to. onPreparePropertys loads number and pluginname.
 * beginOperationTransaction passes each object from PdsCommonUtils.getPreviousObjs, and then each
 * object of the batch, to removeInstance. removeInstance builds every key from the record's entity
 * type name.
 */
package kd.scm.pds.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.scm.pds.common.entity.PdsObjectPools;
import kd.scm.pds.common.util.PdsCommonUtils;

public class PdsValidatorCfgClearPoolOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("number");
        // pluginname is loaded because removeInstance also evicts keys built from the plugin name.
        e.getFieldKeys().add("pluginname");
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
        // Key prefixes come from the runtime entity name, so the same plugin serves any entity
        // type it is bound to.
        String entityName = obj.getDataEntityType().getName();
        // 按编码和主键清理缓存
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", obj.getString("number")));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", obj.getString("id")));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "_", obj.getString("number")));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "_", obj.getString("id")));
        // 按插件名清理缓存
        String pluginName = obj.getString("pluginname");
        // Besides the entity-prefixed forms on the next two lines, the bare plugin name is evicted
        // as its own key.
        PdsObjectPools.removeInstance(pluginName);
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", pluginName));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "_", pluginName));
    }
}
