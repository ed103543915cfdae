/*
 * JUnit tests of the two source validators, each run as the host runs it: a fresh SrcValidatorData
 * holding the bill, validate, then the flag and message read back. The flow cases put the
 * purchase-list node in the key position, in the attached position or nowhere, and also set the
 * supplier flag. The notice cases cover an unsaved notice and a saved one whose stored statuses
 * differ from those in memory.
 */
package kd.scm.pds.opplugin.validator;

import static kd.scm.pds.opplugin.PdsClearPoolOpTest.bill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.pds.common.validator.ISrcValidator;
import kd.scm.pds.common.validator.SrcValidatorData;

public class PdsValidatorTest {

    private static SrcValidatorData validate(ISrcValidator validator, DynamicObject billObj) {
        SrcValidatorData data = new SrcValidatorData();
        data.setBillObj(billObj);
        validator.validate(data);
        return data;
    }

    /** A flow with one key node and one attached node under it. */
    private static DynamicObject flow(String keyNode, String attachedNode) {
        // Every flow uses id 11 and none is saved.
        DynamicObject flow = bill("pds_flowconfig", "id", 11L);
        DynamicObject row = bill("entrynode", "biznode", keyNode);
        row.getDynamicObjectCollection("subentrynode").add(bill("subentrynode", "biznode", attachedNode));
        flow.getDynamicObjectCollection("entrynode").add(row);
        return flow;
    }

    private static DynamicObject notice(long id, String... cfmStatuses) {
        // Rows are appended in the order given; with no statuses the entry stays empty.
        DynamicObject notice = bill("pds_notice", "id", id);
        for (String status : cfmStatuses) {
            notice.getDynamicObjectCollection("supplierentry").add(bill("supplierentry", "cfmstatus", status));
        }
        return notice;
    }

    @Test
    public void flowWithoutPurchaseListFails() {
        SrcValidatorData data = validate(new PdsFlowConfigPurlistValidator(), flow("BIDOPEN", "BIDEVAL"));
        assertFalse(data.isSucced());
        // The message is compared exactly, so the test must change whenever the validator's text
        // does.
        assertEquals("当前流程未配置采购清单节点，请在关键业务节点或附属业务节点中配置。", data.getMessage());
    }

    @Test
    public void flowPassesWithPurchaseListAsKeyOrAttachedNode() {
        // PURLIST passes both as the key node and as the attached node.
        assertTrue(validate(new PdsFlowConfigPurlistValidator(), flow("PURLIST", "BIDEVAL")).isSucced());
        assertTrue(validate(new PdsFlowConfigPurlistValidator(), flow("BIDOPEN", "PURLIST")).isSucced());
    }

    @Test
    public void supplierSystemSkipsTheNodeCheck() {
        DynamicObject flow = flow("BIDOPEN", "BIDEVAL");
        // Same nodes as the failing case; only this flag differs.
        flow.set("issupplier", true);
        assertTrue(validate(new PdsFlowConfigPurlistValidator(), flow).isSucced());
    }

    @Test
    public void unsavedNoticeWithoutConfirmationPasses() {
        // Id 21 is never saved, so no stored version exists.
        assertTrue(validate(new PdsNoticeSupReSendValidator(), notice(21L, "A", "A")).isSucced());
    }

    @Test
    public void savedNoticeIsCheckedByItsStoredStatuses() {
        // Saved as A and C, then validated as A and A under the same id 22; the in-memory rows
        // equal those of the passing unsaved case, so the expected failure must come from the
        // stored rows.
        SaveServiceHelper.save(new DynamicObject[] {notice(22L, "A", "C")});
        SrcValidatorData data = validate(new PdsNoticeSupReSendValidator(), notice(22L, "A", "A"));
        assertFalse(data.isSucced());
        assertEquals("已有供应商确认不允许重新发送。", data.getMessage());
    }
}
