/*
 * Wraps the single codePic string of a wallet collection-code reply in a serializable bean; an
 * unset value reads back as null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 钱包收款码（CodeOrderPic 应答）：codePic 为二维码内容。
 */
public class PaymentCodeObject extends Model implements Serializable {

    private String codePic;

    public String getCodePic() {
        return codePic;
    }

    public void setCodePic(String codePic) {
        this.codePic = codePic;
    }

}
