/*
 * Part of the stand-in gateway (see Gateway): account operations - balance, withdrawals and the
 * account bill list, settlement bank cards, bank-card verification, real-name and merchant checks,
 * ID and head pictures, pay passwords, VIP rates, distribution profit, invitation codes, feedback
 * and unregistering. Amounts in the state are in fen. BankCardAuthent itself is DeviceOps'.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountOps {

    /** A bound settlement (or quick-pay) card. */
    static class Card {
        String cardIdx;
        String cardNo;
        String bankName;
        String bankId;
        String realName;
        String certPid;
        String phone;
        String bindCardType;
        boolean isDefault;
    }

    /** A merchant's submission. */
    static class Merchant {
        String name;
        String address;
        String mccId;
        String licenceNo;
        String tag; // 1 checking, 2 certified, 3 failed
    }

    private static final String[][] MERCHANT_TYPES = {
            {"5311", "百货商店"}, {"5812", "餐饮"}, {"5411", "超市"}, {"7011", "酒店住宿"}, {"5999", "其他零售"}};
    /** VIP upgrade prices in fen, index = level. */
    private static final long[] VIP_PRICE = {0, 9900, 19900, 29900};
    /** Card-payment rate per VIP level, in per mille. */
    private static final String[] VIP_RATE = {"6.0", "5.5", "5.0", "4.5"};
    private static final int MAX_CARDS = 10;

    final Map<String, List<Card>> cards = new HashMap<String, List<Card>>();
    final Map<String, Merchant> merchants = new HashMap<String, Merchant>();
    final Map<String, Map<String, byte[]>> idPictures = new HashMap<String, Map<String, byte[]>>();
    final Map<String, byte[]> headPictures = new HashMap<String, byte[]>();
    final Map<String, List<String>> feedback = new HashMap<String, List<String>>();
    private int cardSeq = 1;
    private static final String AUTH_PREFIX = "bankAuth.";
    private static final Map<Gateway, AccountOps> STATES = new java.util.WeakHashMap<Gateway, AccountOps>();

    /** This area's state for one gateway. */
    public static synchronized AccountOps of(Gateway g) {
        AccountOps ops = STATES.get(g);
        if (ops == null) {
            ops = new AccountOps();
            STATES.put(g, ops);
        }
        return ops;
    }

    /** Binds a settlement card for phone, as BankCardBind does; returns its cardIdx. */
    public synchronized String bindCard(String phone, String cardNo, String bankName) {
        Card c = new Card();
        c.cardIdx = String.valueOf(cardSeq++);
        c.cardNo = cardNo;
        c.bankName = bankName;
        c.bankId = bankIdOf(bankName);
        c.bindCardType = "1";
        c.isDefault = true;
        for (Card o : cardsOf(phone)) {
            if ("1".equals(o.bindCardType)) {
                c.isDefault = false;
            }
        }
        cardsOf(phone).add(c);
        return c.cardIdx;
    }

    /** The settlement cards bound for phone (card numbers). */
    public synchronized List<String> cardNumbers(String phone) {
        List<String> list = new ArrayList<String>();
        for (Card c : cardsOf(phone)) {
            list.add(c.cardNo);
        }
        return list;
    }

    public static void register(final Gateway gateway) {
        final AccountOps ops = of(gateway);

        gateway.register("BalanceEnquiry", new Gateway.UserOperation("BalanceEnquiry") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                return r.field("availableAmt", a.balance).field("cashAvailableAmt", a.cashBalance);
            }
        });

        gateway.register("WithDraw", new Gateway.UserOperation("WithDraw") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (!"3".equals(a.authenFlag)) {
                    return r.fail("2001", "未通过实名认证");
                }
                if (a.payPassword == null) {
                    return r.fail("2002", "未设置支付密码");
                }
                if (!a.payPassword.equals(req.get("password"))) {
                    return r.fail("2003", "支付密码错误");
                }
                long amount = GatewayState.fen(req.get("cashAmt"));
                if (amount <= 0) {
                    return r.fail("2004", "提现金额有误");
                }
                if (amount > a.balance) {
                    return r.fail("2005", "余额不足");
                }
                Card card = ops.find(a.mobileNo, req.get("cardIdx"));
                if (card == null) {
                    return r.fail("2006", "结算卡不存在");
                }
                a.balance -= amount;
                GatewayState.Trade t = state.addTrade(a.mobileNo, state.nextId("W"), "提现", amount, "0");
                t.desc = "提现到" + card.bankName + "(" + tail(card.cardNo) + ")";
                t.extra.put("cardIdx", card.cardIdx);
                return r.field("cashAmt", amount).field("availableAmt", a.balance);
            }
        });

        // The account's bills are the user's successful trades: a withdrawal or a purchase goes
        // out ("-"), a payment received comes in ("+"). Newest first; start is the 1-based row.
        gateway.register("TxBillList", new Gateway.UserOperation("TxBillList") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                List<Map<String, String>> all = new ArrayList<Map<String, String>>();
                for (int i = state.trades.size() - 1; i >= 0; i--) {
                    GatewayState.Trade t = state.trades.get(i);
                    if (!a.mobileNo.equals(t.mobileNo) || !"0".equals(t.status)) {
                        continue;
                    }
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    row.put("servName", t.desc != null ? t.desc : t.type);
                    row.put("datetime", t.date.substring(0, 4) + "-" + t.date.substring(4, 6) + "-" + t.date.substring(6)
                            + " " + t.time.substring(0, 2) + ":" + t.time.substring(2, 4) + ":" + t.time.substring(4));
                    row.put("amount", yuan(t.amount));
                    row.put("fee", t.extra.containsKey("fee") ? yuan(GatewayState.fen(t.extra.get("fee"))) : "0.00");
                    // PayOps marks its trades with the direction ("sign"); a withdrawal goes out.
                    String sign = t.extra.get("sign");
                    row.put("type", sign != null ? sign : "提现".equals(t.type) ? "-" : "+");
                    all.add(row);
                }
                int start = Math.max(1, (int) GatewayState.fen(req.get("start")));
                int size = Math.max(1, (int) GatewayState.fen(req.get("size")));
                List<Map<String, String>> page = new ArrayList<Map<String, String>>();
                for (int i = start - 1; i < all.size() && page.size() < size; i++) {
                    page.add(all.get(i));
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("list", page);
                data.put("total", String.valueOf(all.size()));
                return r.data(data);
            }
        });

        gateway.register("GetBankCardBindList", new Gateway.UserOperation("GetBankCardBindList") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Card c : ops.cardsOf(a.mobileNo)) {
                    if ("1".equals(c.bindCardType)) {
                        list.add(cardBean(c, a));
                    }
                }
                return r.result(list);
            }
        });

        gateway.register("BankCardBind", new Gateway.UserOperation("BankCardBind") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                String cardNo = req.get("cardNo").replace(" ", "");
                if (!cardNo.matches("\\d{16,19}") || !luhn(cardNo)) {
                    return r.fail("3001", "银行卡号有误");
                }
                if (a.realName != null && !a.realName.equals(req.get("realName"))) {
                    return r.fail("3002", "持卡人须为实名认证本人");
                }
                if (a.certPid != null && !a.certPid.equalsIgnoreCase(req.get("certPid"))) {
                    return r.fail("3003", "身份证号与实名信息不符");
                }
                String type = "2".equals(req.get("bindCardType")) ? "2" : "1";
                List<Card> list = ops.cardsOf(a.mobileNo);
                int same = 0;
                for (Card c : list) {
                    if (c.bindCardType.equals(type)) {
                        if (c.cardNo.equals(cardNo)) {
                            return r.fail("3004", "该卡已绑定");
                        }
                        same++;
                    }
                }
                if (same >= MAX_CARDS) {
                    return r.fail("3005", "绑定的银行卡已达上限");
                }
                Card c = new Card();
                c.cardIdx = String.valueOf(ops.cardSeq++);
                c.cardNo = cardNo;
                c.bankName = req.get("bankName").length() > 0 ? req.get("bankName") : bankOf(cardNo);
                c.bankId = bankIdOf(c.bankName);
                c.realName = req.get("realName");
                c.certPid = req.get("certPid");
                c.phone = req.get("phone");
                c.bindCardType = type;
                c.isDefault = same == 0;
                list.add(c);
                return r.result(cardBean(c, a));
            }
        });

        gateway.register("BankCardUnBind", new Gateway.UserOperation("BankCardUnBind") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                Card c = ops.find(a.mobileNo, req.get("cardIdx"));
                if (c == null) {
                    return r.fail("3006", "银行卡不存在");
                }
                List<Card> list = ops.cardsOf(a.mobileNo);
                list.remove(c);
                if (c.isDefault) {
                    for (Card o : list) {
                        if (o.bindCardType.equals(c.bindCardType)) {
                            o.isDefault = true;
                            break;
                        }
                    }
                }
                return r;
            }
        });

        gateway.register("BindBankCardSetting", new Gateway.UserOperation("BindBankCardSetting") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                Card c = ops.find(a.mobileNo, req.get("cardIdx"));
                if (c == null) {
                    return r.fail("3006", "银行卡不存在");
                }
                for (Card o : ops.cardsOf(a.mobileNo)) {
                    if (o.bindCardType.equals(c.bindCardType)) {
                        o.isDefault = o == c;
                    }
                }
                return r;
            }
        });

        // Verified cards are the ones BankCardAuthent (DeviceOps) recorded as "bankAuth.<cardNo>".
        gateway.register("BankCardAuthentList", new Gateway.UserOperation("BankCardAuthentList") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map.Entry<String, String> e : a.extra.entrySet()) {
                    if (!e.getKey().startsWith(AUTH_PREFIX)) {
                        continue;
                    }
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    // The app decrypts the number with the card key (PayOps.encryptCard).
                    m.put("cardNo", PayOps.encryptCard(e.getKey().substring(AUTH_PREFIX.length())));
                    m.put("cardUserName", e.getValue());
                    m.put("cardIdNo", a.certPid);
                    m.put("mobileNo", a.mobileNo);
                    m.put("customerId", a.customerId);
                    m.put("status", "2");
                    list.add(m);
                }
                return r.result(list);
            }
        });

        gateway.register("BankCardAuthentRemove", new Gateway.UserOperation("BankCardAuthentRemove") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                // The app sends back the number as the list gave it (encrypted).
                for (String key : new ArrayList<String>(a.extra.keySet())) {
                    if (key.startsWith(AUTH_PREFIX) && (key.substring(AUTH_PREFIX.length()).equals(req.get("cardNo"))
                            || PayOps.encryptCard(key.substring(AUTH_PREFIX.length())).equals(req.get("cardNo")))) {
                        a.extra.remove(key);
                        return r;
                    }
                }
                return r.fail("3006", "银行卡不存在");
            }
        });

        gateway.register("UserUpdateInfo", new Gateway.UserOperation("UserUpdateInfo") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if ("3".equals(a.authenFlag) || "2".equals(a.authenFlag)) {
                    return r.fail("4001", "已提交实名认证");
                }
                String name = req.get("realName").trim();
                String id = req.get("certPid").trim().toUpperCase();
                if (name.length() < 2) {
                    return r.fail("4002", "姓名有误");
                }
                if (!idCard(id)) {
                    return r.fail("4003", "身份证号格式不正确");
                }
                a.realName = name;
                a.certPid = id;
                a.authenFlag = "1";
                return r;
            }
        });

        // Sides 01, 02 and 03; the MD5 of the picture must match. With the name, the ID number
        // and all three sides in, the check passes (authenFlag 3).
        gateway.register("UserIdentityPicUpload", new Gateway.UserOperation("UserIdentityPicUpload") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                String side = req.get("picType");
                if (!side.matches("0[123]")) {
                    return r.fail("4004", "图片类型有误");
                }
                byte[] img = picture(req.get("img"));
                if (img == null || img.length == 0 || !md5(img).equalsIgnoreCase(req.get("imgSign"))) {
                    return r.fail("4005", "图片校验失败");
                }
                Map<String, byte[]> sides = ops.idPictures.get(a.mobileNo);
                if (sides == null) {
                    sides = new HashMap<String, byte[]>();
                    ops.idPictures.put(a.mobileNo, sides);
                }
                sides.put(side, img);
                if (sides.size() == 3 && a.realName != null && idCard(a.certPid)) {
                    a.authenFlag = "3";
                } else if (!"3".equals(a.authenFlag)) {
                    a.authenFlag = sides.size() == 3 ? "2" : "5";
                }
                return r.field("picType", side);
            }
        });

        gateway.register("UserHeadPicUpload", new Gateway.UserOperation("UserHeadPicUpload") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                byte[] img = picture(req.get("img"));
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                if (img == null || img.length == 0) {
                    data.put("result", resultMap("1005", "上传图像失败"));
                } else {
                    ops.headPictures.put(a.customerId, img);
                    a.headPic = gateway.url() + "headpic/" + a.customerId + "?v=" + md5(img).substring(0, 8);
                    data.put("result", resultMap("1004", "上传成功"));
                    data.put("headPic", a.headPic);
                }
                return r.data(data);
            }
        });

        gateway.registerPath("/headpic/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] img = ops.headPictures.get(path.substring(path.lastIndexOf('/') + 1));
                if (img == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, img.length);
                OutputStream out = exchange.getResponseBody();
                out.write(img);
                out.close();
            }
        });

        gateway.register("GetMerchantTypeList", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (String[] t : MERCHANT_TYPES) {
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    m.put("mccId", t[0]);
                    m.put("merchantTypeName", t[1]);
                    list.add(m);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("resp_code", "00");
                data.put("resp_desc", "成功");
                data.put("resultBean", list);
                return new Reply("GetMerchantTypeList").data(data);
            }
        });

        gateway.register("MerchantIdentity", new Gateway.UserOperation("MerchantIdentity") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (!"3".equals(a.authenFlag)) {
                    return r.fail("5001", "请先完成实名认证");
                }
                if (req.get("merchantName").trim().length() == 0 || req.get("merchantAddr").trim().length() == 0) {
                    return r.fail("5002", "商户名称和地址不能为空");
                }
                if (typeName(req.get("merchantType")) == null) {
                    return r.fail("5003", "商户类型有误");
                }
                for (String n : new String[]{"1", "2"}) {
                    byte[] img = picture(req.get("img" + n));
                    if (img == null || img.length == 0 || !md5(img).equalsIgnoreCase(req.get("imgSign" + n))) {
                        return r.fail("4005", "图片校验失败");
                    }
                }
                Merchant m = new Merchant();
                m.name = req.get("merchantName").trim();
                m.address = req.get("merchantAddr").trim();
                m.mccId = req.get("merchantType");
                m.licenceNo = req.get("licenceNo");
                // A licence number has 15 or 18 characters; otherwise the check fails.
                m.tag = m.licenceNo.matches("[0-9A-Za-z]{15}|[0-9A-Za-z]{18}") ? "2" : "3";
                ops.merchants.put(a.mobileNo, m);
                a.merchantName = m.name;
                return r;
            }
        });

        gateway.register("MerchantIdentityQry", new Gateway.UserOperation("MerchantIdentityQry") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                Merchant m = ops.merchants.get(a.mobileNo);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                if (m == null) {
                    data.put("resp_code", "01");
                    data.put("resp_desc", "未提交商户认证");
                } else {
                    data.put("resp_code", "00");
                    data.put("resp_desc", "成功");
                    Map<String, String> bean = new LinkedHashMap<String, String>();
                    bean.put("merchantName", m.name);
                    bean.put("merchantAddres", m.address);
                    bean.put("mccId", m.mccId);
                    bean.put("merchant_Type_Name", typeName(m.mccId));
                    bean.put("businessLicence", m.licenceNo);
                    bean.put("merchanttag", m.tag);
                    data.put("resultBean", bean);
                }
                return r.data(data);
            }
        });

        gateway.register("GetMerchantInfo", new Gateway.UserOperation("GetMerchantInfo") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                Merchant m = ops.merchants.get(a.mobileNo);
                Map<String, String> bean = new LinkedHashMap<String, String>();
                bean.put("merchantName", m != null ? m.name : a.merchantName);
                bean.put("merchantAddres", m != null ? m.address : a.extra.get("merchantAddr"));
                // 收款码界面读 resp_code："01" 为商户资料不完整（未填商户名称）
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                Map<String, String> result = new LinkedHashMap<String, String>();
                result.put("resultCode", "0000");
                result.put("message", "成功");
                data.put("result", result);
                data.put("resultBean", bean);
                data.put("resp_code", bean.get("merchantName") == null ? "01" : "00");
                return r.data(data);
            }
        });

        gateway.register("AddMerchantInfo", new Gateway.UserOperation("AddMerchantInfo") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (req.get("merchantName").trim().length() == 0) {
                    return r.fail("5002", "商户名称不能为空");
                }
                a.merchantName = req.get("merchantName").trim();
                a.extra.put("merchantAddr", req.get("merchantAddr").trim());
                return r;
            }
        });

        gateway.register("SettingPayPwd", new Gateway.UserOperation("SettingPayPwd") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                // Once set, the pay password is only set again after CheckPayPwdRealName.
                if (a.payPassword != null && !"1".equals(a.extra.get("payPwdRetrieve"))) {
                    return r.fail("6001", "已设置支付密码");
                }
                if (!req.get("payPassword").matches("\\d{6}")) {
                    return r.fail("6002", "支付密码须为6位数字");
                }
                a.payPassword = req.get("payPassword");
                a.extra.remove("payPwdRetrieve");
                return r;
            }
        });

        gateway.register("UpdatePayPwd", new Gateway.UserOperation("UpdatePayPwd") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (a.payPassword == null || !a.payPassword.equals(req.get("payPassword"))) {
                    return r.fail("2003", "原支付密码错误");
                }
                if (!req.get("newPayPassword").matches("\\d{6}")) {
                    return r.fail("6002", "支付密码须为6位数字");
                }
                a.payPassword = req.get("newPayPassword");
                return r;
            }
        });

        gateway.register("CheckPayPwdRealName", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                GatewayState.Account a = state.users.get(req.get("mobileNo"));
                Reply r = new Reply("CheckPayPwdRealName");
                if (a == null) {
                    return r.fail("1001", "用户不存在");
                }
                if (!state.checkCode(a.mobileNo, "payPwd", req.get("mobileMac"))) {
                    return r.fail("1003", "验证码错误");
                }
                if (a.realName == null || !a.realName.equals(req.get("realName").trim())
                        || a.certPid == null || !a.certPid.equalsIgnoreCase(req.get("certPid").trim())) {
                    return r.fail("6003", "姓名或身份证号与实名信息不符");
                }
                state.smsCodes.remove(a.mobileNo + "|payPwd");
                a.extra.put("payPwdRetrieve", "1");
                return r;
            }
        });

        gateway.register("GetVipFeeList", new Gateway.UserOperation("GetVipFeeList") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                String[][] payTypes = {{"刷卡支付", "1"}, {"快捷支付", "2"}, {"扫码支付", "3"}};
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < payTypes.length; i++) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("paytype_desc", payTypes[i][0]);
                    row.put("transaction_type_id", payTypes[i][1]);
                    row.put("order", (double) i);
                    for (int level = 0; level < VIP_RATE.length; level++) {
                        // Quick and scan pay cost 0.5 per mille more than card pay.
                        double rate = Double.parseDouble(VIP_RATE[level]) + (i == 0 ? 0 : 0.5);
                        row.put("vip" + level, String.format("%.1f", rate));
                    }
                    list.add(row);
                }
                Map<String, String> price = new LinkedHashMap<String, String>();
                for (int level = 1; level < VIP_PRICE.length; level++) {
                    // In fen, what the upgrade from the current level costs.
                    price.put("vip" + level, String.valueOf(Math.max(0, VIP_PRICE[level] - VIP_PRICE[level(a)])));
                }
                Map<String, Object> bean = new LinkedHashMap<String, Object>();
                bean.put("list", list);
                bean.put("price", price);
                return r.result(bean);
            }
        });

        gateway.register("VipUpgradeBuy", new Gateway.UserOperation("VipUpgradeBuy") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = state.orders.get(req.get("orderId"));
                if (o == null || !a.mobileNo.equals(o.mobileNo)) {
                    return r.fail("7001", "订单不存在");
                }
                if (!"0".equals(o.status)) {
                    return r.fail("7002", "订单已支付");
                }
                // The code QuickPaySendMsg (PayOps) sent to the paying card's phone for this order.
                String codeKey = null;
                for (Map.Entry<String, String> e : state.smsCodes.entrySet()) {
                    if (e.getKey().endsWith("|QuickPay" + o.orderId) && e.getValue().equals(req.get("mobileMac"))) {
                        codeKey = e.getKey();
                    }
                }
                if (codeKey == null) {
                    return r.fail("1003", "验证码错误");
                }
                int target = -1;
                for (int level = level(a) + 1; level < VIP_PRICE.length; level++) {
                    if (VIP_PRICE[level] - VIP_PRICE[level(a)] == o.amount) {
                        target = level;
                    }
                }
                if (target < 0) {
                    return r.fail("7003", "金额与会员等级不符");
                }
                state.smsCodes.remove(codeKey);
                o.status = "1";
                a.vipLevel = String.valueOf(target);
                GatewayState.Trade t = state.addTrade(a.mobileNo, o.orderId, "会员升级", o.amount, "0");
                t.desc = "升级VIP" + target;
                t.extra.put("sign", "-");
                return r.field("vipLevel", a.vipLevel);
            }
        });

        // Sub-distributors are the users who joined by this user's invitation code (see inviter).
        gateway.register("DistributorInfoQuery", new Gateway.UserOperation("DistributorInfoQuery") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                List<Map<String, String>> subs = new ArrayList<Map<String, String>>();
                for (GatewayState.Account u : state.users.values()) {
                    if (!a.customerId.equals(inviter(u))) {
                        continue;
                    }
                    long amount = 0;
                    int count = 0;
                    for (GatewayState.Trade t : state.trades) {
                        if (u.mobileNo.equals(t.mobileNo) && "0".equals(t.status) && !"提现".equals(t.type)) {
                            amount += t.amount;
                            count++;
                        }
                    }
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    m.put("username", u.mobileNo);
                    m.put("amount", yuan(amount));
                    m.put("trdcount", String.valueOf(count));
                    m.put("isOpen", "3".equals(u.authenFlag) ? "1" : "0");
                    m.put("level", String.valueOf(Math.max(1, Math.min(3, level(u)))));
                    subs.add(m);
                }
                Map<String, Object> bean = new LinkedHashMap<String, Object>();
                bean.put("balance", yuan(a.cashBalance));
                bean.put("subDistributor", subs);
                return r.result(bean);
            }
        });

        // The invitation code is the inviting user's customer id.
        gateway.register("UserAgencyModify", new Gateway.UserOperation("UserAgencyModify") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                String code = req.get("agencyCode").trim();
                GatewayState.Account inviter = null;
                for (GatewayState.Account u : state.users.values()) {
                    if (u.customerId.equals(code)) {
                        inviter = u;
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                if (inviter == null || inviter == a) {
                    data.put("result", resultMap("8001", "邀请码无效"));
                } else if (a.extra.containsKey("agencyCode")) {
                    data.put("result", resultMap("8002", "已激活过邀请码"));
                } else {
                    a.extra.put("agencyCode", code);
                    data.put("result", resultMap("0000", "激活成功"));
                }
                return r.data(data);
            }
        });

        gateway.register("CommentsFeedBack", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("CommentsFeedBack");
                if (!state.users.containsKey(req.get("mobileNo"))) {
                    return r.fail("1001", "用户不存在");
                }
                String text = req.get("content").trim();
                if (text.length() == 0) {
                    return r.fail("9001", "反馈内容不能为空");
                }
                List<String> list = ops.feedback.get(req.get("mobileNo"));
                if (list == null) {
                    list = new ArrayList<String>();
                    ops.feedback.put(req.get("mobileNo"), list);
                }
                list.add(text);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("message", "感谢您的反馈（第" + list.size() + "条）");
                return r.data(data);
            }
        });

        gateway.register("UserRepeal", new Gateway.UserOperation("UserRepeal") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (a.balance > 0) {
                    return r.fail("9002", "账户尚有余额，请先提现");
                }
                state.tokens.remove(a.token);
                state.users.remove(a.mobileNo);
                ops.cards.remove(a.mobileNo);
                ops.merchants.remove(a.mobileNo);
                return r;
            }
        });
    }

    List<Card> cardsOf(String phone) {
        List<Card> list = cards.get(phone);
        if (list == null) {
            list = new ArrayList<Card>();
            cards.put(phone, list);
        }
        return list;
    }

    Card find(String phone, String cardIdx) {
        for (Card c : cardsOf(phone)) {
            if (c.cardIdx.equals(cardIdx)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> cardBean(Card c, GatewayState.Account a) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("cardIdx", c.cardIdx);
        m.put("cardNo", c.cardNo.substring(0, 6) + "******" + tail(c.cardNo));
        m.put("bankName", c.bankName);
        m.put("bankId", c.bankId);
        m.put("customerId", a.customerId);
        m.put("customerName", c.realName);
        m.put("flagInfo", c.isDefault ? "1" : "0");
        m.put("bindCardType", c.bindCardType);
        m.put("cardType", "1");
        m.put("iconUrl", "");
        return m;
    }

    /** The invitation code the user joined by: activated (UserAgencyModify) or given at registration. */
    static String inviter(GatewayState.Account u) {
        return u.extra.containsKey("agencyCode") ? u.extra.get("agencyCode") : u.extra.get("inviteCode");
    }

    private static Map<String, String> resultMap(String code, String message) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("resultCode", code);
        m.put("message", message);
        return m;
    }

    private static int level(GatewayState.Account a) {
        try {
            return Math.max(0, Math.min(3, Integer.parseInt(a.vipLevel)));
        } catch (Exception e) {
            return 0;
        }
    }

    private static String typeName(String mccId) {
        for (String[] t : MERCHANT_TYPES) {
            if (t[0].equals(mccId)) {
                return t[1];
            }
        }
        return null;
    }

    static String tail(String cardNo) {
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** The Luhn check digit every bank card number carries. */
    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    /** The bank from the card's issuer number (first six digits); unknown issuers give 银联卡. */
    static String bankOf(String cardNo) {
        String[][] bins = {{"622202", "工商银行"}, {"621700", "建设银行"}, {"622848", "农业银行"},
                {"621661", "中国银行"}, {"622588", "招商银行"}, {"622262", "交通银行"}};
        for (String[] b : bins) {
            if (cardNo.startsWith(b[0])) {
                return b[1];
            }
        }
        return "银联卡";
    }

    private static String bankIdOf(String bankName) {
        return String.valueOf(Math.abs(bankName.hashCode()) % 1000);
    }

    /** 18-digit ID number with its ISO 7064 check character, or the old 15-digit form. */
    static boolean idCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    private static byte[] picture(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (Exception e) {
            return null;
        }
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
}
