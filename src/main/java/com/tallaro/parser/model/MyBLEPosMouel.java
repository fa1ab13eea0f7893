/*
 * Holds the terminal reply. optType names the operation, tsf lists the bound terminals and result
 * carries the code and message. tsf starts as an empty list, so reading it before it is set gives
 * an empty list, not null. setTsf can still replace it with null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的终端（myPos / TerminalManage 应答）：操作类型和已绑定的终端列表。
 */
public class MyBLEPosMouel extends Model implements Serializable {

    private String optType;
    /**
     * Starts empty instead of null. getTsf returns this same list, so callers that add to it
     * change the model.
     */
    private List<TsfBean> tsf = new ArrayList<TsfBean>();
    private ResultBean result;

    /** 绑定/查询的结果：resultCode 与 message */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A separate type from the ResultBean in CheckBankCardAuthent, even though the fields are the
     * same, so the two cannot be assigned to each other.
     */
    public static class ResultBean implements Serializable {
        private String resultCode;
        private String message;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public List<TsfBean> getTsf() {
        return tsf;
    }

    public void setTsf(List<TsfBean> tsf) {
        this.tsf = tsf;
    }

    /**
     * One bound terminal: device id, PSAM id and device name as strings, plus a boolean mark.
     */
    public static class TsfBean implements Serializable {
        private String deviceId;
        private String psamId;
        private String posDevice;
        /**
         * The only non-string field. It is false until set.
         */
        private boolean check;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getPsamId() {
            return psamId;
        }

        public void setPsamId(String psamId) {
            this.psamId = psamId;
        }

        public String getPosDevice() {
            return posDevice;
        }

        public void setPosDevice(String posDevice) {
            this.posDevice = posDevice;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
