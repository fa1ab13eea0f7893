/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.CommEnum): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub;

public class CommEnum {
    public enum CONNECTMODE {BLUETOOTH, AUDIO}

    public enum MACALG {EBC, X99, X919}

    public enum TRANSTYPE {
        FUNC_SALE, FUNC_QPBOC, FUNC_EC_PURCHASE, FUNC_PREAUTH, FUNC_EC_LOAD, FUNC_INSTALMENT, FUNC_BONUS_ALLIANCE,
        FUNC_BONUS_IIS_SALE, FUNC_EC_BALANCE, FUNC_EC_LOAD_CASH, FUNC_EC_NOT_BIND_OUT, FUNC_EC_NOT_BIND_IN,
        FUNC_EC_VOID_LOAD_CASH, FUNC_PBOC_LOG, FUNC_LOAD_LOG, FUNC_BALANCE, FUNC_ALLIANCE_BALANCE
    }

    public enum COMMRET {
        NOERROR("成功"), CANCEL("取消"), TIMEOUT("超时"), OTHERERR("其他错误");

        private final String name;

        COMMRET(String name) {
            this.name = name;
        }

        public String toDisplayName() {
            return name;
        }
    }

    public enum ECASHPERMIT {
        FORBIT, PERMIT;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum EMVEXECTYPE {
        FULL, SIMPLE;

        public byte toByte() {
            return (byte) (ordinal() + 1);
        }
    }

    public enum POSSTATUS {DEFAULT, WORKKEYLOAD, MAINKEYLOAD, KEKLOAD}

    public enum STARTEMVRESULT {FALLBACK, FAIL, SUCC, ACCEPT, REJECT, ONLINE}

    public enum UPDATERESCODE {
        SUCC("成功"), FAIL("失败");

        private final String name;

        UPDATERESCODE(String name) {
            this.name = name;
        }

        public String toDisplayName() {
            return name;
        }
    }

    public enum UPDATESTATUS {
        START("开始"), DOING("升级中"), END("结束");

        private final String name;

        UPDATESTATUS(String name) {
            this.name = name;
        }

        public String toDisplayName() {
            return name;
        }
    }

    /** How PIN entry ended: 0 confirmed, 1 cancelled, 2 timed out. */
    public enum KEYTYPE {
        CONFIRM, CANCEL, TIMEOUT;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum OPENCARDTYPE {MAGCARD, ICCARD, COMBINED}

    public enum SWIPECARDTYPE {
        MAGCARD("刷卡"), ICCARD("插卡"), RFCARD("挥卡"), USERCACEL("用户取消"), TIMEOVER("超时");

        private final String name;

        SWIPECARDTYPE(String name) {
            this.name = name;
        }

        public String toDisplayName() {
            return name;
        }
    }

    public enum FORCEONLINE {NO, YES}

    public enum EMVDEALONLINERSP {SUCC, FAIL}
}
