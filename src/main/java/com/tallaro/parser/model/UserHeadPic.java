/*
 * Wraps the head picture string of an avatar reply. It is separate from the headpic field on the
 * shared User, and nothing here copies one into the other.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 用户头像应答
 */
public class UserHeadPic extends Model implements Serializable {

    private String headPic;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
