/*
 * Validators read the bill from SrcValidatorData and report a failure through getUnSuccedResult,
 * which clears the succeeded flag and stores the message; nothing here sets it back to true.
 */
package kd.scm.pds.common.validator;

import java.io.Serializable;

/**
 * 寻源校验器
 */
public interface ISrcValidator extends Serializable {

    void validate(SrcValidatorData validatorData);

    default void getUnSuccedResult(SrcValidatorData validatorData, String message) {
        validatorData.setSucced(false);
        validatorData.setMessage(message);
    }
}
