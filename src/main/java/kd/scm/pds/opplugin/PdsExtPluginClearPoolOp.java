/*
 * Evicts cached plugin-definition objects from PdsObjectPools for whatever entity this operation
 * is bound to. Keys start from the entity type's name rather than a fixed prefix.
 * onPreparePropertys loads number and pluginname. beginOperationTransaction then runs
 * removeInstance for each object from PdsCommonUtils.getPreviousObjs, and then for each object in
 * the batch.
 */
package kd.scm.pds.opplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.scm.pds.common.entity.PdsObjectPools;
import kd.scm.pds.common.util.PdsCommonUtils;

public class PdsExtPluginClearPoolOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("number");
        // pluginname is needed for the plugin-name keys that removeInstance builds.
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
        // Taking the name from the record's runtime entity type lets one plugin clear caches for
        // any entity type it is attached to.
        String entityName = obj.getDataEntityType().getName();
        String number = obj.getString("number");
        String pluginName = obj.getString("pluginname");
        // 按编码和主键清理缓存
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", number));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", obj.getString("id")));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "_", number));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "_", obj.getString("id")));
        // Two further keys put the literal text number between the entity name and the value, with
        // '|' or '_' before the value.
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", "number", "|", number));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", "number", "_", number));
        // 按插件名清理缓存
        PdsObjectPools.removeInstance(pluginName);
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "|", pluginName));
        PdsObjectPools.removeInstance(PdsCommonUtils.buildString(entityName, "_", pluginName));
    }
}
