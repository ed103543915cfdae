/*
 * Blocks re-sending a notice to suppliers once any supplier row is marked confirmed. For a bill
 * that is already saved, the statuses come from the database. Otherwise the in-memory rows are
 * checked. The first row with status B or C fails validation with a message.
 */
package kd.scm.pds.opplugin.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pds.common.validator.ISrcValidator;
import kd.scm.pds.common.validator.SrcValidatorData;

/**
 * 重新发送到供应商时，不允许出现已确认的情况
 */
public class PdsNoticeSupReSendValidator implements ISrcValidator {

    private static final long serialVersionUID = 1L;

    @Override
    public void validate(SrcValidatorData validatorData) {
        DynamicObject billObj = validatorData.getBillObj();
        if (QueryServiceHelper.exists(billObj.getDynamicObjectType().getName(),
                new QFilter[] { new QFilter("id", "=", billObj.getPkValue()) })) {// 单据已存在时，从数据库加载供应商确认状态
            // Only id and supplierentry.cfmstatus are loaded, so from here billObj holds just
            // those fields; a new, unsaved bill skips this reload.
            billObj =
                    BusinessDataServiceHelper.loadSingle(billObj.getPkValue(), billObj.getDynamicObjectType().getName(),
                            "id,supplierentry.cfmstatus");
        }
        boolean isSupConfirm = false;
        DynamicObjectCollection supplierRows = billObj.getDynamicObjectCollection("supplierentry");
        for (DynamicObject supplierRow : supplierRows) {
            String cfmStatus = supplierRow.getString("cfmstatus");
            // Both B and C count as confirmed; the loop stops at the first match, since one
            // confirmed supplier is enough to block the re-send.
            if (cfmStatus.equals("B") || cfmStatus.equals("C")) {
                isSupConfirm = true;
                break;
            }
        }
        if (isSupConfirm) {
            validatorData.setSucced(false);
            validatorData.setMessage(ResManager.loadKDString("已有供应商确认不允许重新发送。", "PdsNoticeSupReSendValidator_0",
                    "scm-pds-opplugin"));
            return;
        }
    }

}
