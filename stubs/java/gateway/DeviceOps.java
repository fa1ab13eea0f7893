/*
 * Part of the stand-in gateway (see Gateway): card payments through the card readers. Terminals
 * bound per user (TerminalManage), the bank-card check and real-name card authentication, the card
 * payment itself (CardPayAutoWithDraw: the terminal must be bound, track 2 must decrypt to the card
 * number sent, the MAC and the PIN are checked with the readers' keys, then the trade is recorded
 * and the merchant credited) and the signature upload. The "bank" knows one card per PAN with its
 * PIN: the default card (possim.SimCard.DEFAULT_PAN) has PIN gateway.card.pin (default 123456).
 */
package gateway;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import possim.SimCard;

public class DeviceOps {

    /** Key the RalnoLixEncode native library encodes with (see stubs/native/ralnolix.c). */
    public static final String RALNOLIX_KEY = "5A6B7C8D9E0F1A2B3C4D5E6F708192A3";

    /**
     * State only this area needs: terminals (psam -> owner phone, psam -> the name bound with), the
     * bank's cards (PAN -> PIN).
     */
    public static class DeviceState {
        public final Map<String, String> terminals = new LinkedHashMap<String, String>();
        public final Map<String, String> terminalNames = new HashMap<String, String>();
        public final Map<String, String> bankCards = new HashMap<String, String>();
    }

    private static final Map<Gateway, DeviceState> STATES = new java.util.WeakHashMap<Gateway, DeviceState>();

    public static synchronized DeviceState state(Gateway g) {
        DeviceState s = STATES.get(g);
        if (s == null) {
            s = new DeviceState();
            s.bankCards.put(SimCard.DEFAULT_PAN, System.getProperty("gateway.card.pin", "123456"));
            STATES.put(g, s);
        }
        return s;
    }

    public static void register(Gateway gateway) {
        final DeviceState ds = state(gateway);

        gateway.register("TerminalManage", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("TerminalManage");
                GatewayState.Account a = state.byToken(req);
                if (a == null) {
                    return r.fail("9001", "请先登录");
                }
                String opt = req.get("optType");
                String psam = req.get("psamId");
                String owner = ds.terminals.get(psam);
                if ("2".equals(opt)) {
                    if (psam.isEmpty()) {
                        return r.fail("9987", "终端号为空");
                    }
                    if (a.mobileNo.equals(owner)) {
                        return r.fail("9989", "该用户已绑定此终端！");
                    }
                    if (owner != null) {
                        return r.fail("9988", "该终端已被其他用户绑定");
                    }
                    ds.terminals.put(psam, a.mobileNo);
                    ds.terminalNames.put(psam, req.get("deviceName"));
                    return terminals(r, ds, a, opt);
                } else if ("3".equals(opt)) {
                    if (!a.mobileNo.equals(owner)) {
                        return r.fail("9986", "该用户未绑定此终端");
                    }
                    ds.terminals.remove(psam);
                    ds.terminalNames.remove(psam);
                    return terminals(r, ds, a, opt);
                }
                return terminals(r, ds, a, opt);
            }
        });

        gateway.register("CheckBankCardAuthent", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("CheckBankCardAuthent");
                GatewayState.Account a = state.byToken(req);
                if (a == null) {
                    return r.fail("9001", "请先登录");
                }
                if (a.extra.containsKey("bankAuth." + req.get("cardNo"))) {
                    return r.result(null);
                }
                // the reply is read through its result code, so a refusal is a result, not a failure
                return result(r, "0001", "该卡未认证");
            }
        });

        gateway.register("BankCardAuthent", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("BankCardAuthent");
                GatewayState.Account a = state.byToken(req);
                if (a == null) {
                    return r.fail("9001", "请先登录");
                }
                String card = req.get("cardNo");
                if (!luhn(card)) {
                    return result(r, "0002", "卡号有误");
                }
                if (!holderMatches(a, req.get("realName"), req.get("certPid"))) {
                    return result(r, "0003", "持卡人信息与实名信息不符");
                }
                if (req.get("img").isEmpty()) {
                    return result(r, "0004", "请上传银行卡照片");
                }
                a.extra.put("bankAuth." + card, req.get("realName"));
                return r.result(null);
            }
        });

        gateway.register("BankCardInfoValid", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("BankCardInfoValid");
                GatewayState.Account a = state.byToken(req);
                if (a == null) {
                    return r.fail("9001", "请先登录");
                }
                String card = req.get("cardNo");
                if (!luhn(card) || !holderMatches(a, req.get("realName"), req.get("certPid"))) {
                    return r.data(flat("1001", "银行卡信息验证不通过"));
                }
                a.extra.put("bankAuth." + card, req.get("realName"));
                return r.data(flat("1000", "验证通过"));
            }
        });

        gateway.register("CardPayAutoWithDraw", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                return pay(ds, req, state);
            }
        });

        gateway.register("UserSignatureUpload", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("UserSignatureUpload");
                GatewayState.Account a = state.byToken(req);
                if (a == null) {
                    return r.fail("9001", "请先登录");
                }
                GatewayState.Trade trade = null;
                for (GatewayState.Trade t : state.trades) {
                    if (req.get("orderId").equals(t.orderId) && a.mobileNo.equals(t.mobileNo) && "0".equals(t.status)) {
                        trade = t;
                    }
                }
                if (trade == null) {
                    return r.fail("8001", "交易不存在");
                }
                byte[] png;
                try {
                    png = Base64.getMimeDecoder().decode(req.get("signPicAscii"));
                } catch (IllegalArgumentException e) {
                    return r.fail("8002", "签名图片格式错误");
                }
                if (png.length == 0 || !md5(png).equalsIgnoreCase(req.get("picSign"))) {
                    return r.fail("8003", "签名校验失败");
                }
                trade.extra.put("signPicMd5", req.get("picSign"));
                return r.result(null);
            }
        });
    }

    private static Reply terminals(Reply r, DeviceState ds, GatewayState.Account a, String opt) {
        List<Map<String, Object>> tsf = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> e : ds.terminals.entrySet()) {
            if (a.mobileNo.equals(e.getValue())) {
                Map<String, Object> t = new LinkedHashMap<String, Object>();
                String name = ds.terminalNames.get(e.getKey());
                t.put("deviceId", name);
                t.put("psamId", e.getKey());
                t.put("posDevice", posDevice(name));
                tsf.add(t);
            }
        }
        Map<String, Object> data = resultData(r.getRespCode(), "成功");
        data.put("tsf", tsf);
        data.put("optType", opt);
        return r.data(data);
    }

    /**
     * The bit of the icon the terminal list shows for the terminal's kind, known by its name: an
     * 艾创 Bluetooth reader (YL) is bit 2; the other kinds have no icon of their own.
     */
    static String posDevice(String name) {
        return name.startsWith("YL") ? "10" : "0";
    }

    /** {"result":{resultCode,message}} with the reply itself a success: the screens read the code. */
    static Map<String, Object> resultData(String code, String message) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        Map<String, String> result = new LinkedHashMap<String, String>();
        result.put("resultCode", code);
        result.put("message", message);
        data.put("result", result);
        return data;
    }

    static Map<String, String> flat(String code, String message) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("resultCode", code);
        m.put("message", message);
        return m;
    }

    static Reply result(Reply r, String code, String message) {
        return r.data(resultData(code, message));
    }

    static Reply pay(DeviceState ds, Gateway.Req req, GatewayState state) {
        Reply r = new Reply("CardPayAutoWithDraw");
        GatewayState.Account a = state.byToken(req);
        if (a == null) {
            return r.fail("9001", "请先登录");
        }
        GatewayState.Order order = state.orders.get(req.get("orderId"));
        if (order == null || !a.mobileNo.equals(order.mobileNo)) {
            return r.fail("2001", "订单不存在");
        }
        if ("1".equals(order.status)) {
            return r.fail("2002", "订单已支付");
        }
        long amount = GatewayState.fen(req.get("orderAmt"));
        if (amount != order.amount) {
            return r.fail("2003", "交易金额与订单不符");
        }
        CardInfo card = CardInfo.parse(req.get("cardInfo"));
        if (card == null) {
            return r.fail("A001", "刷卡数据格式错误");
        }
        if (!a.mobileNo.equals(ds.terminals.get(card.psam))) {
            return r.fail("A002", "终端未绑定");
        }
        if (!SimCard.decryptTrack(card.track2).startsWith(card.pan + "D")) {
            return r.fail("A003", "磁道数据与卡号不符");
        }
        String macText = card.track1 + card.track2 + card.track3 + card.random + order.orderId
                + String.format("%016d", amount);
        if (!SimCard.mac(macText, card.macRandom).equalsIgnoreCase(card.mac)) {
            return r.fail("A0", "MAC校验错");
        }
        String bankPin = ds.bankCards.get(card.pan);
        if (bankPin == null) {
            return r.fail("14", "无效卡号");
        }
        String pin = clearPin(req.get("password"), card.pan);
        if (!bankPin.equals(pin)) {
            order.status = "2";
            return r.fail("55", "密码错误");
        }
        String code = req.get("code");
        if (("03".equals(code) || "04".equals(code)) && !field55Matches(req.get("data55"), amount)) {
            return r.fail("A004", "IC卡数据与交易金额不符");
        }
        order.status = "1";
        GatewayState.Trade t = state.addTrade(a.mobileNo, order.orderId, "刷卡收款", amount, "0");
        t.payTool = req.get("payTool");
        t.desc = "刷卡收款 " + mask(card.pan);
        t.extra.put("cardNo", mask(card.pan));
        t.extra.put("terminal", card.psam);
        a.balance += amount;
        Date now = new Date();
        String print = "签购单 POS,商户存根 MERCHANT,持卡人签名 -,交易类型 SALE,操作员 01,凭证号 " + req.get("tranLogNo")
                + ",商户名称 " + nz(a.merchantName, a.mobileNo) + ",商户编号 " + nz(a.customerId, a.mobileNo)
                + ",终端编号 " + card.psam + ",发卡行 " + card.pan.substring(0, 6) + ",收单行 TALLARO"
                + ",有效期 " + nz(card.expiry, "-") + ",卡号 " + mask(card.pan) + ",交易类型 消费"
                + ",授权码 " + t.recordId.substring(t.recordId.length() - 6) + ",参考号 " + t.recordId
                + ",日期 " + new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(now)
                + ",时间 " + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(now)
                + ",流水号 " + req.get("tranLogNo") + ",金额 RMB" + String.format(Locale.ROOT, "%d.%02d", amount / 100, amount % 100);
        Map<String, Object> data = resultData("0000", "交易成功");
        data.put("printInfo", print);
        data.put("orderId", order.orderId);
        return r.field("orderId", order.orderId).data(data);
    }

    /** The clear PIN from a reader's ISO-0 PIN block or from RalnoLixEncode (type 1) text. */
    static String clearPin(String password, String pan) {
        if (password.length() == 16 || password.length() == 32) {
            // a reader's PIN block, for Newland readers followed by the first 8 bytes of the KSN
            return SimCard.pinFromBlock(password.substring(0, 16), pan);
        }
        try {
            String hex = SimCard.des3(false, RALNOLIX_KEY, password);
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            String html = new String(bytes, StandardCharsets.US_ASCII).replace("\0", "");
            // "FFFFFFFF" + 16 account characters + PIN + 14-digit time stamp
            if (!html.startsWith("FFFFFFFF") || html.length() < 8 + 16 + 14) {
                return null;
            }
            return html.substring(24, html.length() - 14);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean field55Matches(String data55, long amount) {
        Map<String, String> tags = new HashMap<String, String>();
        int i = 0;
        try {
            while (i < data55.length()) {
                String tag = data55.substring(i, i + 2);
                i += 2;
                if ((Integer.parseInt(tag, 16) & 0x1F) == 0x1F) {
                    tag += data55.substring(i, i + 2);
                    i += 2;
                }
                int len = Integer.parseInt(data55.substring(i, i + 2), 16);
                i += 2;
                if (len == 0x81) {
                    len = Integer.parseInt(data55.substring(i, i + 2), 16);
                    i += 2;
                }
                tags.put(tag, data55.substring(i, i + len * 2));
                i += len * 2;
            }
        } catch (Exception e) {
            return false;
        }
        return tags.containsKey("9F26") && String.format("%012d", amount).equals(tags.get("9F02"));
    }

    static boolean holderMatches(GatewayState.Account a, String name, String certPid) {
        return (a.realName == null || a.realName.equals(name)) && (a.certPid == null || a.certPid.equalsIgnoreCase(certPid));
    }

    static boolean luhn(String card) {
        if (card == null || !card.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String mask(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    static String nz(String s, String dflt) {
        return s == null || s.isEmpty() ? dflt : s;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The card data the readers frame: header (4 hex), length (4 hex), six 1-byte lengths (track 1,
     * 2, 3, random, KSN+PSAM, PAN), the fields in that order, the expiry as ASCII hex, then the MAC
     * (8 hex) and the MAC random (8 hex).
     */
    static class CardInfo {
        String track1, track2, track3, random, ksnPsam, psam, pan, expiry, mac, macRandom;

        static CardInfo parse(String s) {
            return s.startsWith("FF00") ? parseItron(s) : s.startsWith("1F", 8) ? parseAudio(s) : parseFramed(s);
        }

        /**
         * The itron audio form: "FD00", length, "1F", then fields each after its 1-byte length:
         * card number (TDK-encrypted), track 2, PIN block, PSAM number, terminal serial, MAC.
         */
        static CardInfo parseAudio(String s) {
            try {
                String[] f = new String[6];
                int p = 10;
                for (int i = 0; i < 6; i++) {
                    int len = Integer.parseInt(s.substring(p, p + 2), 16) * 2;
                    f[i] = s.substring(p + 2, p + 2 + len);
                    p += 2 + len;
                }
                CardInfo c = new CardInfo();
                c.pan = SimCard.decryptTrack(f[0]);
                c.track1 = "";
                c.track2 = f[1];
                c.track3 = "";
                c.random = "";
                c.ksnPsam = f[3];
                c.psam = f[3];
                c.mac = f[5];
                c.macRandom = "";
                return c;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The itron form: "FF00", length, track lengths (1, 2, 3) in hex digits, then byte lengths
         * of random, KSN, PSAM number and card number (BCD, F-padded); track 2, 3, random, KSN,
         * PSAM number, card number, expiry (BCD YYMM) and the MAC (8 hex, no MAC random).
         */
        static CardInfo parseItron(String s) {
            try {
                CardInfo c = new CardInfo();
                int p = 8;
                int[] len = new int[7];
                for (int i = 0; i < 7; i++) {
                    len[i] = Integer.parseInt(s.substring(p, p + 2), 16) * (i < 3 ? 1 : 2);
                    p += 2;
                }
                c.track1 = "";
                c.track2 = s.substring(p, p += len[1]);
                c.track3 = s.substring(p, p += len[2]);
                c.random = s.substring(p, p += len[3]);
                c.ksnPsam = s.substring(p, p += len[4]);
                c.psam = c.ksnPsam.substring(c.ksnPsam.length() - 16);
                p += len[5];
                c.pan = s.substring(p, p += len[6]).replace("F", "");
                c.expiry = s.substring(p, p + 4);
                c.mac = s.substring(p + 4, p + 12);
                c.macRandom = "";
                return c;
            } catch (Exception e) {
                return null;
            }
        }

        static CardInfo parseFramed(String s) {
            try {
                CardInfo c = new CardInfo();
                int p = 8;
                int[] len = new int[6];
                for (int i = 0; i < 6; i++) {
                    len[i] = Integer.parseInt(s.substring(p, p + 2), 16) * 2;
                    p += 2;
                }
                c.track1 = s.substring(p, p += len[0]);
                c.track2 = s.substring(p, p += len[1]);
                c.track3 = s.substring(p, p += len[2]);
                c.random = s.substring(p, p += len[3]);
                c.ksnPsam = s.substring(p, p += len[4]);
                c.psam = c.ksnPsam.substring(c.ksnPsam.length() - 16);
                c.pan = ascii(s.substring(p, p += len[5]));
                String tail = s.substring(p);
                c.expiry = ascii(tail.substring(0, tail.length() - 16));
                c.mac = tail.substring(tail.length() - 16, tail.length() - 8);
                c.macRandom = tail.substring(tail.length() - 8);
                return c;
            } catch (Exception e) {
                return null;
            }
        }

        static String ascii(String hex) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + 1 < hex.length(); i += 2) {
                sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            return sb.toString();
        }
    }

}
