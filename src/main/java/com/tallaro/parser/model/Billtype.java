/*
 * Holds one bill category from the bill types reply: an id and a display name as strings. It is
 * serializable but, unlike most reply types here, does not extend Model.
 */
package com.tallaro.parser.model;

import java.io.Serializable;

/**
 * 账单分类（BillTypes 应答中的一项）。
 */
public class Billtype implements Serializable {

    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
