/*
 * Checks that a flow configuration without the supplier system enabled has a purchase list node,
 * and reports a failure through getUnSuccedResult if it does not.
 */
package kd.scm.pds.opplugin.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.scm.pds.common.enums.PdsBizNodeEnums;
import kd.scm.pds.common.util.PdsFlowConfigUtils;
import kd.scm.pds.common.validator.ISrcValidator;
import kd.scm.pds.common.validator.SrcValidatorData;

public class PdsFlowConfigPurlistValidator implements ISrcValidator {

    private static final long serialVersionUID = 1L;

    @Override
    public void validate(SrcValidatorData validatorData) {
        DynamicObject billObj = validatorData.getBillObj();

        // 根据[是否启用供应商系统]进行校验
        if (billObj.getBoolean("issupplier")){
            // When the supplier system is enabled, no purchase list node is required and the check
            // passes.
            return;
        }

        // PURLIST 采购清单节点 只有存在[采购清单节点]才可以进行开启
        if (!PdsFlowConfigUtils.existsSpecificNode(billObj, PdsBizNodeEnums.PURLIST.getValue(), "entrynode", "subentrynode")) {
            getUnSuccedResult(validatorData, ResManager.loadKDString("当前流程未配置采购清单节点，请在关键业务节点或附属业务节点中配置。", "PdsFlowConfigPurlistValidator_0", "scm-pds-opplugin"));
        }
    }
}
