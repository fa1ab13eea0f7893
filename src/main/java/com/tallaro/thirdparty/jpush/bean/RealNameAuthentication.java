/*
 * Push message bean for real-name authentication notices, adding a message code, user ID and user
 * name to MsgModel's fields. It also nests JPushDevice, a serializable holder for device maker, OS
 * name and version, hardware model and version, and short OS version. These are the same keys
 * JpushRegisterImpl writes into the device object of its registration payload, although that class
 * builds a JSONObject directly instead of using this bean.
 */
package com.tallaro.thirdparty.jpush.bean;

import java.io.Serializable;

/**********************************
 * @Description: 认证通过/失败信息
 ***********************************/
public class RealNameAuthentication extends MsgModel implements Serializable {
    private String msgcode;
    private String userid;
    private String username;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Like Pay, prints only its own fields and leaves out the inherited ones.
        return "RealNameAuthentication [msgcode=" + msgcode + ", userid="
                + userid + ", username=" + username + "]";
    }

    /**
     * JpushDevice Bean
     */
    public static class JPushDevice implements Serializable {
        /**
         * JpushRegisterImpl fills the matching factory key from AppConstant.BRAND.
         */
        private String factory;
        private String opsys;
        /**
         * opver and opshortver are separate fields: JpushRegisterImpl sends opver as a fixed
         * string and opshortver from AppConstant.RELEASE.
         */
        private String opver;
        private String hdmodel;
        private String hdver;
        private String opshortver;

        /**
         * Every field starts as null until its setter is called.
         */
        public JPushDevice() {
        }

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        public String getOpsys() {
            return opsys;
        }

        public void setOpsys(String opsys) {
            this.opsys = opsys;
        }

        public String getOpver() {
            return opver;
        }

        public void setOpver(String opver) {
            this.opver = opver;
        }

        public String getHdmodel() {
            return hdmodel;
        }

        public void setHdmodel(String hdmodel) {
            this.hdmodel = hdmodel;
        }

        public String getHdver() {
            return hdver;
        }

        public void setHdver(String hdver) {
            this.hdver = hdver;
        }

        public String getOpshortver() {
            return opshortver;
        }

        public void setOpshortver(String opshortver) {
            this.opshortver = opshortver;
        }

        @Override
        public String toString() {
            return "JPushDevice{" +
                    "factory='" + factory + '\'' +
                    ", opsys='" + opsys + '\'' +
                    ", opver='" + opver + '\'' +
                    ", hdmodel='" + hdmodel + '\'' +
                    ", hdver='" + hdver + '\'' +
                    ", opshortver='" + opshortver + '\'' +
                    '}';
        }
    }
}
