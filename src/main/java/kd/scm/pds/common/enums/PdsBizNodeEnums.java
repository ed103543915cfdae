/*
 * Business nodes, each carrying the code that a flow row holds in its biznode field; PURLIST's
 * code is the same as its name.
 */
package kd.scm.pds.common.enums;

/**
 * 业务节点
 */
public enum PdsBizNodeEnums {

    // 采购清单节点
    PURLIST("PURLIST");

    private final String value;

    PdsBizNodeEnums(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
