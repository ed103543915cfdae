/*
 * Carries one bill into a validator and its verdict back out to the caller.
 */
package kd.scm.pds.common.validator;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The bill under validation and the outcome, succeeded until a validator fails it.
 */
public class SrcValidatorData {

    private DynamicObject billObj;
    /**
     * Starts true, so a validator that finds nothing wrong need not touch it.
     */
    private boolean succed = true;
    /**
     * Stays null until a validator fails the bill.
     */
    private String message;

    public DynamicObject getBillObj() {
        return billObj;
    }

    public void setBillObj(DynamicObject billObj) {
        this.billObj = billObj;
    }

    public boolean isSucced() {
        return succed;
    }

    public void setSucced(boolean succed) {
        this.succed = succed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
