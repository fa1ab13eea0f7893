/*
 * Part of the stand-in gateway (see Gateway): payments without a card reader and the trade
 * records. Orders (RequestOrder), quick pay with the bank's SMS code, card-entry ("no-card") pay,
 * scan-code pay (a QR the customer's wallet pays, or the customer's payment code scanned),
 * wallet and merchant pay codes, account-balance pay, and the records (BillList, BillDetail2,
 * BillTypes) built from GatewayState's trades. The customer's wallet is played by the path
 * /scanpay (opening a shown QR's URL pays it) and by payment codes issued with newPayCode.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class PayOps {

    /** The key the app decrypts quick-pay card numbers with (AddQuickPayBankCardAdapter). */
    static final String CARD_KEY = "5398BF6E9F134CE7E7A440EFC3818DC3";

    /** Bill types: typeId, name. A trade's extra "typeId" puts it in one. */
    static final String[][] BILL_TYPES = {
            {"1", "快捷支付"}, {"2", "扫码收款"}, {"3", "无卡支付"}, {"4", "余额支付"}, {"5", "转账"},
    };

    /** Card BIN prefix, bank, card type (1 debit, 2 credit). */
    static final String[][] BANKS = {
            {"622202", "工商银行", "1"}, {"621700", "建设银行", "1"}, {"622848", "农业银行", "1"},
            {"621661", "中国银行", "1"}, {"622588", "招商银行", "1"}, {"438088", "工商银行信用卡", "2"},
            {"436742", "建设银行信用卡", "2"}, {"552599", "农业银行信用卡", "2"}, {"439225", "招商银行信用卡", "2"},
    };

    /** A quick-pay card bound by a user. */
    public static class QuickCard {
        public String cardIdx;
        public String cardNo;
        public String bankName;
        public String cardType;
        public String phone;
        public String customerName;
    }

    /** A customer's one-time wallet payment code. */
    public static class PayCode {
        public String code;
        public String walletType;
        public boolean used;
    }

    /** Pay state kept beside one GatewayState. */
    public static class PayState {
        public final Map<String, List<QuickCard>> quickCards = new HashMap<String, List<QuickCard>>();
        public final Map<String, PayCode> payCodes = new HashMap<String, PayCode>();
        /** QR id -> order id, for the codes the merchant shows. */
        public final Map<String, String> qrOrders = new HashMap<String, String>();
        /** H5 pay page id -> order id. */
        public final Map<String, String> h5Orders = new HashMap<String, String>();
        final Random random = new Random();
        int cardSeq = 0;

        public List<QuickCard> cards(String phone) {
            List<QuickCard> list = quickCards.get(phone);
            if (list == null) {
                list = new ArrayList<QuickCard>();
                quickCards.put(phone, list);
            }
            return list;
        }

        /** A customer's wallet shows a fresh payment code (WX codes start 13, ALI codes 28). */
        public synchronized String newPayCode(String walletType) {
            StringBuilder sb = new StringBuilder("ALI".equals(walletType) ? "28" : "13");
            for (int i = 0; i < 16; i++) {
                sb.append(random.nextInt(10));
            }
            PayCode p = new PayCode();
            p.code = sb.toString();
            p.walletType = walletType;
            payCodes.put(p.code, p);
            return p.code;
        }
    }

    private static final Map<GatewayState, PayState> STATES = new WeakHashMap<GatewayState, PayState>();

    public static synchronized PayState of(GatewayState state) {
        PayState s = STATES.get(state);
        if (s == null) {
            s = new PayState();
            STATES.put(state, s);
        }
        return s;
    }


    public static void register(final Gateway gateway) {
        // ---- orders ----
        gateway.register("RequestOrder", new Gateway.UserOperation("RequestOrder") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                long amount = yuanToFen(req.get("orderAmt"));
                if (amount <= 0) {
                    return r.fail("2001", "订单金额错误");
                }
                GatewayState.Order o = state.newOrder(a, amount);
                o.merchantId = req.get("merchantId");
                o.productId = req.get("productId");
                o.payTool = req.get("payTool");
                o.desc = req.get("orderDesc");
                o.remark = req.get("orderRemark");
                o.extra.put("account", req.get("account"));
                o.extra.put("cardIdx", req.get("cardIdx"));
                o.extra.put("commodityIds", req.get("commodityIds"));
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("orderDesc", o.desc);
                return r.field("orderId", o.orderId).field("orderAmt", String.valueOf(o.amount))
                        .field("merchantId", o.merchantId).field("productId", o.productId)
                        .field("payTool", o.payTool).field("mobileNo", a.mobileNo)
                        .field("orderRemark", o.remark).data(data);
            }
        });

        // ---- account-balance pay ----
        final Gateway.Operation previousMac = gateway.operation("GetMobileMac");
        gateway.register("GetMobileMac", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                if (!"JFPalAcctPay".equals(req.get("appType"))) {
                    return previousMac != null ? previousMac.handle(req, state)
                            : new Reply("GetMobileMac").fail("9998", "不支持的交易: GetMobileMac");
                }
                GatewayState.Account a = state.users.get(req.get("mobileNo"));
                if (a == null) {
                    return new Reply("GetMobileMac").fail("1001", "用户不存在");
                }
                // 余额支付的短信验证码为 4 位（AccountPayFragment 按 4 位数字校验）
                String code = String.format(Locale.CHINA, "%04d", of(state).random.nextInt(10000));
                state.smsCodes.put(a.mobileNo + "|JFPalAcctPay", code);
                return new Reply("GetMobileMac").fail("0000", "验证码已发送");
            }
        });
        gateway.register("JFPalAcctPay", new Gateway.UserOperation("JFPalAcctPay") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (a.payPassword == null) {
                    return r.fail("5001", "未设置支付密码");
                }
                if (!a.payPassword.equals(req.get("payPassword"))) {
                    return r.fail("5002", "支付密码错误");
                }
                if (!state.checkCode(a.mobileNo, "JFPalAcctPay", req.get("mobileMac"))) {
                    return r.fail("4001", "短信验证码错误");
                }
                GatewayState.Order o = unpaidOrder(state, a, req.get("orderId"));
                if (o == null) {
                    return r.fail("2002", "订单不存在或已支付");
                }
                if (yuanToFen(req.get("orderAmt")) != o.amount) {
                    return r.fail("2003", "支付金额与订单不符");
                }
                if (a.balance < o.amount) {
                    return r.fail("5003", "账户余额不足");
                }
                state.smsCodes.remove(a.mobileNo + "|JFPalAcctPay");
                a.balance -= o.amount;
                boolean transfer = !isEmpty(o.remark) && "0000000004".equals(o.productId) && !isEmpty(o.extra.get("account"));
                GatewayState.Trade t = pay(state, o, transfer ? "转账" : "余额支付", transfer ? "5" : "4", "-");
                t.extra.put("transMode", "账户余额");
                if (transfer) {
                    t.extra.put("account2", o.extra.get("account"));
                }
                return r.fail("0000", "交易成功").field("orderId", o.orderId)
                        .field("availableAmt", String.valueOf(a.balance));
            }
        });

        // ---- quick pay ----
        gateway.register("BankCardListQuery", new Gateway.UserOperation("BankCardListQuery") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (QuickCard c : of(state).cards(a.mobileNo)) {
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    m.put("cardIdx", c.cardIdx);
                    m.put("bankName", c.bankName);
                    m.put("cardNo", encryptCard(c.cardNo));
                    m.put("bankPhone", c.phone);
                    m.put("customerName", c.customerName);
                    m.put("cardType", c.cardType);
                    m.put("iconUrl", "");
                    list.add(m);
                }
                return r.fail("0000", "获取卡片成功").result(list);
            }
        });
        gateway.register("QuickPayCardBind", new Gateway.UserOperation("QuickPayCardBind") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                String cardNo = req.get("cardNo");
                if (!luhn(cardNo)) {
                    return r.fail("4002", "银行卡号无效");
                }
                if (!req.get("phone").matches("^1[0-9]{10}$")) {
                    return r.fail("4003", "手机号无效");
                }
                PayState ps = of(state);
                for (QuickCard c : ps.cards(a.mobileNo)) {
                    if (c.cardNo.equals(cardNo)) {
                        return r.fail("4004", "该卡已绑定");
                    }
                }
                QuickCard c = new QuickCard();
                c.cardIdx = String.valueOf(++ps.cardSeq);
                c.cardNo = cardNo;
                String[] bank = bank(cardNo);
                c.bankName = bank[1];
                c.cardType = bank[2];
                c.phone = req.get("phone");
                c.customerName = isEmpty(req.get("realName")) ? a.realName : req.get("realName");
                ps.cards(a.mobileNo).add(c);
                return r.fail("0000", "绑卡成功").field("cardIdx", c.cardIdx);
            }
        });
        gateway.register("QuickPayCardUnBind", new Gateway.UserOperation("QuickPayCardUnBind") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                for (Iterator<QuickCard> it = of(state).cards(a.mobileNo).iterator(); it.hasNext(); ) {
                    if (it.next().cardIdx.equals(req.get("cardIdx"))) {
                        it.remove();
                        return r.fail("0000", "解绑成功");
                    }
                }
                return r.fail("4005", "银行卡不存在");
            }
        });
        gateway.register("BankCardPhoneQuery", new Gateway.UserOperation("BankCardPhoneQuery") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                QuickCard c = card(state, a, req.get("cardIdx"));
                Map<String, String> data = new LinkedHashMap<String, String>();
                if (c == null) {
                    data.put("resultCode", "4005");
                    data.put("message", "银行卡不存在");
                } else {
                    data.put("resultCode", "0000");
                    data.put("message", "查询成功");
                    data.put("phone", c.phone);
                }
                return r.data(data);
            }
        });
        gateway.register("GetQuickOpenTransList", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                if ("account".equals(req.get("remark1"))) {
                    list.add(transType("100048", "正常到账", "到账户余额，需要提现", "0.50%", "0"));
                    list.add(transType("100027", "银联在线", "在银行页面完成支付", "0.55%", "0"));
                } else {
                    list.add(transType("100075", "闪电到账", "实时到结算卡", "0.60%", "2"));
                }
                return new Reply("GetQuickOpenTransList").fail("0000", "查询成功").result(list);
            }
        });
        gateway.register("TranCardList", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (String[] b : BANKS) {
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    m.put("bankname", b[1]);
                    m.put("bankicon", "");
                    m.put("sinlimit", "5000000");
                    m.put("monthlimit", "50000000");
                    list.add(m);
                }
                return new Reply("TranCardList").fail("0000", "查询成功").result(list);
            }
        });
        gateway.register("QuickPaySendMsg", new Gateway.UserOperation("QuickPaySendMsg") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = payableOrder(state, a, req, r);
                if (o == null) {
                    return r;
                }
                QuickCard c = card(state, a, o.extra.get("cardIdx"));
                if (c == null) {
                    return r.fail("4005", "银行卡不存在");
                }
                state.issueCode(c.phone, "QuickPay" + o.orderId);
                return r.fail("0000", "短信验证码已发送");
            }
        });
        gateway.register("QuickH5Pay", new Gateway.UserOperation("QuickH5Pay") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = unpaidOrder(state, a, req.get("orderId"));
                Map<String, String> data = new LinkedHashMap<String, String>();
                if (o == null) {
                    data.put("resultCode", "2002");
                    data.put("message", "订单不存在或已支付");
                } else if (fen(req.get("orderAmt")) != o.amount) {
                    data.put("resultCode", "2003");
                    data.put("message", "支付金额与订单不符");
                } else {
                    // 银行的支付页：持卡人在页面上确认后订单支付
                    PayState ps = of(state);
                    String id = Long.toHexString(ps.random.nextLong() & Long.MAX_VALUE);
                    ps.h5Orders.put(id, o.orderId);
                    data.put("resultCode", "0000");
                    data.put("message", "成功");
                    data.put("pay_url", gateway.url() + "h5pay?id=" + id);
                }
                return r.data(data);
            }
        });
        gateway.registerPath("/h5pay", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                String html;
                synchronized (gateway.state) {
                    html = h5Page(gateway.state, q);
                }
                Gateway.respond(exchange, "text/html;charset=UTF-8", html);
            }
        });
        gateway.register("QuickPayConsume", new QuickConsume(gateway, "QuickPayConsume", false));
        gateway.register("QuickPayConsumeD0", new QuickConsume(gateway, "QuickPayConsumeD0", true));

        // ---- card-entry ("no-card") pay ----
        gateway.register("QuickBankCardQuery", new Gateway.UserOperation("QuickBankCardQuery") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                String cardNo = req.get("cardNo");
                Map<String, String> data = new LinkedHashMap<String, String>();
                if (luhn(cardNo)) {
                    String[] bank = bank(cardNo);
                    data.put("isValid", "1");
                    data.put("bankName", bank[1]);
                    data.put("cardType", bank[2]);
                } else {
                    data.put("isValid", "0");
                }
                return r.data(data);
            }
        });
        gateway.register("QuickBankCardApply", new Gateway.UserOperation("QuickBankCardApply") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = payableOrder(state, a, req, r);
                if (o == null) {
                    return r;
                }
                if (isEmpty(req.get("payInfo"))) {
                    return r.fail("4006", "卡信息为空");
                }
                o.extra.put("payInfo", req.get("payInfo"));
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("smsConfirm", "1");
                return r.data(data);
            }
        });
        gateway.register("QuickBankCardMsg", new Gateway.UserOperation("QuickBankCardMsg") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = unpaidOrder(state, a, req.get("orderId"));
                if (o == null || o.extra.get("payInfo") == null) {
                    return r.fail("2002", "订单不存在或未提交卡信息");
                }
                state.issueCode(a.mobileNo, "NoCard" + o.orderId);
                return r.fail("0000", "短信验证码已发送");
            }
        });
        gateway.register("QuickBankCardConfirm", new Gateway.UserOperation("QuickBankCardConfirm") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = unpaidOrder(state, a, req.get("orderId"));
                if (o == null || o.extra.get("payInfo") == null) {
                    return r.fail("2002", "订单不存在或未提交卡信息");
                }
                if (!state.checkCode(a.mobileNo, "NoCard" + o.orderId, req.get("mobileMac"))) {
                    return r.fail("4001", "短信验证码错误");
                }
                pay(state, o, "无卡支付", "3", "+").extra.put("transMode", "无卡支付");
                return r.fail("0000", "交易成功");
            }
        });
        gateway.register("SendValidCode", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Map<String, String> data = new LinkedHashMap<String, String>();
                if (!luhn(req.get("cardNo"))) {
                    data.put("resultCode", "4002");
                    data.put("message", "银行卡号无效");
                } else if (!req.get("phone").matches("^1[0-9]{10}$")) {
                    data.put("resultCode", "4003");
                    data.put("message", "手机号无效");
                } else {
                    state.issueCode(req.get("phone"), "HstConfirm");
                    data.put("resultCode", "0000");
                    data.put("message", "验证码已发送");
                }
                return new Reply("SendValidCode").data(data);
            }
        });
        gateway.register("HstConfirm", new Gateway.UserOperation("HstConfirm") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = payableOrder(state, a, req, r);
                if (o == null) {
                    return r;
                }
                if (!luhn(req.get("cardNo"))) {
                    return r.fail("4002", "银行卡号无效");
                }
                if (!state.checkCode(req.get("phone"), "HstConfirm", req.get("mobileMac"))) {
                    return r.fail("4001", "短信验证码错误");
                }
                state.smsCodes.remove(req.get("phone") + "|HstConfirm");
                GatewayState.Trade t = pay(state, o, "无卡支付", "3", "+");
                t.extra.put("transMode", bank(req.get("cardNo"))[1]);
                t.extra.put("account2", req.get("cardNo"));
                return r.fail("0000", "交易成功");
            }
        });

        // ---- scan-code pay ----
        gateway.register("ScanTransMode", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                list.add(map("transid", "1", "transname", "扫描二维码"));
                list.add(map("transid", "2", "transname", "二维码收款"));
                return new Reply("ScanTransMode").fail("0000", "查询成功").result(list);
            }
        });
        gateway.register("ScanTransType", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                String transId = req.get("transId");
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                list.add(map("servName", "微信", "tradeName", "支付", "remark2", "1", "remark3", transId,
                        "remark5", "WX", "servCode", "000002", "tradeCode", "PS0001"));
                list.add(map("servName", "支付宝", "tradeName", "支付", "remark2", "1", "remark3", transId,
                        "remark5", "ALI", "servCode", "000002", "tradeCode", "PS0001"));
                return new Reply("ScanTransType").fail("0000", "交易类型查询成功").result(list);
            }
        });
        gateway.register("ScanArrivalType", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                String tool = "1".equals(req.get("remark3")) ? "11" : "13";
                String wallet = req.get("remark5");
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                list.add(map("arrivalname", "T+1到账", "merchantid", "0008000011", "productid", "0000000001",
                        "paytool", tool, "paytype", wallet));
                list.add(map("arrivalname", "D0实时到账", "merchantid", "0008000011", "productid", "0000000002",
                        "paytool", tool, "paytype", wallet));
                return new Reply("ScanArrivalType").fail("0000", "查询成功").result(list);
            }
        });
        gateway.register("ScanOrder", new Gateway.UserOperation("ScanOrder") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = payableOrder(state, a, req, r);
                if (o == null) {
                    return r;
                }
                String wallet = req.get("payType");
                o.extra.put("wallet", wallet);
                PayState ps = of(state);
                String authCode = req.get("authCode");
                if ("1".equals(authCode)) {
                    // 生成二维码，由顾客的钱包扫码支付
                    String qrId = Long.toHexString(ps.random.nextLong() & Long.MAX_VALUE);
                    ps.qrOrders.put(qrId, o.orderId);
                    return r.fail("0000", "二维码已生成").field("orderId", o.orderId)
                            .field("qrCodeUrl", gateway.url() + "scanpay?code=" + qrId);
                }
                // 扫顾客的付款码
                PayCode code = ps.payCodes.get(authCode);
                if (code == null || code.used) {
                    return r.fail("3002", "付款码无效");
                }
                if (wallet != null && !wallet.isEmpty() && !wallet.equals(code.walletType)) {
                    return r.fail("3003", "付款码与所选钱包不符");
                }
                code.used = true;
                scanTrade(state, o);
                return r.fail("0000", "交易成功").field("orderId", o.orderId);
            }
        });
        gateway.register("QueryScanPayStatus", new Gateway.UserOperation("QueryScanPayStatus") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = state.orders.get(req.get("orderId"));
                if (o == null || !a.mobileNo.equals(o.mobileNo)) {
                    return r.fail("2002", "订单不存在");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("result", map("resultCode", "0000", "message", "查询成功"));
                Map<String, String> scan = map("orderId", o.orderId,
                        "status", "1".equals(o.status) ? "00" : ("2".equals(o.status) ? "02" : "01"),
                        "amount", String.valueOf(o.amount), "fee", "0", "iconUrl", "");
                String paidAt = o.extra.get("paidAt");
                if (paidAt != null) {
                    scan.put("transDate", paidAt.substring(0, 8));
                    scan.put("transTime", paidAt.substring(8));
                }
                data.put("scanPay", scan);
                return r.data(data);
            }
        });
        gateway.register("CodeOrderPic", new Gateway.UserOperation("CodeOrderPic") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                GatewayState.Order o = unpaidOrder(state, a, req.get("orderId"));
                if (o == null) {
                    return r.fail("2002", "订单不存在或已支付");
                }
                o.extra.put("wallet", req.get("walletType"));
                PayState ps = of(state);
                String qrId = Long.toHexString(ps.random.nextLong() & Long.MAX_VALUE);
                ps.qrOrders.put(qrId, o.orderId);
                return r.data(map("codePic", gateway.url() + "scanpay?code=" + qrId, "orderId", o.orderId));
            }
        });
        gateway.register("OneCodePic", new Gateway.UserOperation("OneCodePic") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                return r.fail("0000", "查询成功").result(map("pic", gateway.url() + "scanpay?merchant=" + a.customerId));
            }
        });
        gateway.registerPath("/scanpay", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                String text;
                synchronized (gateway.state) {
                    text = walletPays(gateway.state, q);
                }
                Gateway.respond(exchange, "text/plain;charset=UTF-8", text);
            }
        });

        // ---- records ----
        gateway.register("BillList", new Gateway.UserOperation("BillList") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                int size = (int) Math.max(1, fen(req.get("size")));
                String last = req.get("lastRecordId");
                String typeId = req.get("typeId");
                List<GatewayState.Trade> mine = new ArrayList<GatewayState.Trade>();
                for (GatewayState.Trade t : state.trades) {
                    if (a.mobileNo.equals(t.mobileNo) && (isEmpty(typeId) || typeId.equals(t.extra.get("typeId")))) {
                        mine.add(t);
                    }
                }
                Collections.reverse(mine);
                int from = 0;
                if (!isEmpty(last)) {
                    for (int i = 0; i < mine.size(); i++) {
                        if (mine.get(i).recordId.equals(last)) {
                            from = i + 1;
                        }
                    }
                }
                List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
                Map<String, List<Map<String, String>>> byMonth = new LinkedHashMap<String, List<Map<String, String>>>();
                for (int i = from; i < mine.size() && i < from + size; i++) {
                    GatewayState.Trade t = mine.get(i);
                    String month = t.date.substring(0, 4) + "年" + t.date.substring(4, 6) + "月";
                    List<Map<String, String>> bills = byMonth.get(month);
                    if (bills == null) {
                        bills = new ArrayList<Map<String, String>>();
                        byMonth.put(month, bills);
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("month", month);
                        m.put("bills", bills);
                        months.add(m);
                    }
                    bills.add(map("recordID", t.recordId, "month", month, "week", week(t.date),
                            "time", t.time, "date", t.date, "icon", "", "type", sign(t),
                            "amount", String.valueOf(t.amount), "title", t.type, "summary", statusName(t.status),
                            "tradeCode", t.orderId, "servCode", value(t.extra.get("typeId"))));
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("result", map("resultCode", "0000", "message", "查询成功"));
                data.put("list", months);
                return r.data(data);
            }
        });
        gateway.register("BillDetail2", new Gateway.UserOperation("BillDetail2") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                for (GatewayState.Trade t : state.trades) {
                    if (t.recordId.equals(req.get("recordID")) && a.mobileNo.equals(t.mobileNo)) {
                        Map<String, Object> data = new LinkedHashMap<String, Object>();
                        data.put("result", map("resultCode", "0000", "message", "查询成功"));
                        data.put("billdetail", map("transName", t.type, "amount", String.valueOf(t.amount),
                                "status", statusName(t.status), "statusName", statusName(t.status),
                                "tradecode", value(t.extra.get("typeId")), "fee", value(t.extra.get("fee")),
                                "flag", "+".equals(sign(t)) ? "C" : "D", "transMode", value(t.extra.get("transMode")),
                                "account2", value(t.extra.get("account2")), "date", t.date, "time", t.time,
                                "orderid", t.orderId, "icon", "", "currencySymbol", "￥", "payType", value(t.payTool)));
                        return r.data(data);
                    }
                }
                return r.fail("2004", "账单不存在");
            }
        });
        gateway.register("BillTypes", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                List<Map<String, String>> types = new ArrayList<Map<String, String>>();
                for (String[] t : BILL_TYPES) {
                    types.add(map("typeId", t[0], "typeName", t[1]));
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("billtypes", types);
                return new Reply("BillTypes").data(data);
            }
        });
    }

    /** QuickPayConsume (正常到账: to the account balance, less the fee) and QuickPayConsumeD0 (to the settlement card). */
    static class QuickConsume extends Gateway.UserOperation {
        private final Gateway gateway;
        private final boolean d0;

        QuickConsume(Gateway gateway, String name, boolean d0) {
            super(name);
            this.gateway = gateway;
            this.d0 = d0;
        }

        public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
            GatewayState.Order o = payableOrder(state, a, req, r);
            if (o == null) {
                return r;
            }
            QuickCard c = card(state, a, o.extra.get("cardIdx"));
            if (c == null) {
                return r.fail("4005", "银行卡不存在");
            }
            if (!state.checkCode(c.phone, "QuickPay" + o.orderId, req.get("mobileMac"))) {
                return r.fail("4001", "短信验证码错误");
            }
            if (d0 && !settlementCard(gateway, a, req.get("withdrawCardIdx"))) {
                return r.fail("4007", "结算卡不存在");
            }
            state.smsCodes.remove(c.phone + "|QuickPay" + o.orderId);
            // 费率：正常到账 0.5%，闪电到账 0.6% 加 2 元
            long fee = d0 ? new BigDecimal(o.amount).multiply(new BigDecimal("0.006")).setScale(0, BigDecimal.ROUND_HALF_UP).longValue() + 200
                    : new BigDecimal(o.amount).multiply(new BigDecimal("0.005")).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            GatewayState.Trade t = pay(state, o, "快捷支付", "1", "+");
            t.extra.put("fee", String.valueOf(fee));
            t.extra.put("transMode", d0 ? "闪电到账" : "正常到账");
            t.extra.put("account2", c.cardNo);
            if (!d0) {
                a.balance += o.amount - fee;
            }
            return r.fail("0000", "交易成功");
        }
    }

    /** The customer's wallet opens a shown QR's URL: the linked order, or the merchant's static code with amt (fen), is paid. */
    static String walletPays(GatewayState state, Map<String, String> q) {
        PayState ps = of(state);
        if (q.get("code") != null) {
            String orderId = ps.qrOrders.remove(q.get("code"));
            GatewayState.Order o = orderId == null ? null : state.orders.get(orderId);
            if (o == null || !"0".equals(o.status)) {
                return "二维码无效";
            }
            scanTrade(state, o);
            return "支付成功";
        }
        if (q.get("merchant") != null) {
            long amount = fen(q.get("amt") == null ? "" : q.get("amt"));
            for (GatewayState.Account a : state.users.values()) {
                if (q.get("merchant").equals(a.customerId) && amount > 0) {
                    GatewayState.Order o = state.newOrder(a, amount);
                    o.payTool = "13";
                    scanTrade(state, o);
                    return "支付成功";
                }
            }
        }
        return "二维码无效";
    }

    /** The bank's H5 pay page: shows the order; confirming (pay=1) pays it. */
    static String h5Page(GatewayState state, Map<String, String> q) {
        PayState ps = of(state);
        String orderId = ps.h5Orders.get(q.get("id"));
        GatewayState.Order o = orderId == null ? null : state.orders.get(orderId);
        if (o == null || !"0".equals(o.status)) {
            return "<html><body>订单无效或已支付</body></html>";
        }
        if ("1".equals(q.get("pay"))) {
            ps.h5Orders.remove(q.get("id"));
            GatewayState.Trade t = pay(state, o, "快捷支付", "1", "+");
            t.extra.put("transMode", "银联在线");
            return "<html><body>支付成功</body></html>";
        }
        return "<html><body><p>订单号 " + o.orderId + "</p><p>金额 " + new BigDecimal(o.amount).movePointLeft(2)
                + " 元</p><form method=\"get\" action=\"h5pay\"><input type=\"hidden\" name=\"id\" value=\""
                + q.get("id") + "\"/><input type=\"hidden\" name=\"pay\" value=\"1\"/>"
                + "<button type=\"submit\">确认支付</button></form></body></html>";
    }

    static void scanTrade(GatewayState state, GatewayState.Order o) {
        GatewayState.Trade t = pay(state, o, "扫码收款", "2", "+");
        String wallet = o.extra.get("wallet");
        // 钱包：扫码页的 WX/ALI，收款码页的 3 微信、2 支付宝、1 京东
        t.extra.put("transMode", "ALI".equals(wallet) || "2".equals(wallet) ? "支付宝" : ("1".equals(wallet) ? "京东钱包" : "微信"));
    }

    /** Marks the order paid and records the trade. */
    static GatewayState.Trade pay(GatewayState state, GatewayState.Order o, String type, String typeId, String sign) {
        o.status = "1";
        GatewayState.Trade t = state.addTrade(o.mobileNo, o.orderId, type, o.amount, "0");
        o.extra.put("paidAt", t.date + t.time);
        t.payTool = o.payTool;
        t.desc = o.desc;
        t.extra.put("typeId", typeId);
        t.extra.put("sign", sign);
        return t;
    }

    static GatewayState.Order unpaidOrder(GatewayState state, GatewayState.Account a, String orderId) {
        GatewayState.Order o = state.orders.get(orderId);
        if (o == null || !a.mobileNo.equals(o.mobileNo) || !"0".equals(o.status)) {
            return null;
        }
        return o;
    }

    /** The request's unpaid order (orderId) if orderAmt matches it; else null, r failed with 2002 or 2003. */
    private static GatewayState.Order payableOrder(GatewayState state, GatewayState.Account a, Gateway.Req req, Reply r) {
        GatewayState.Order o = unpaidOrder(state, a, req.get("orderId"));
        if (o == null) {
            r.fail("2002", "订单不存在或已支付");
            return null;
        }
        if (fen(req.get("orderAmt")) != o.amount) {
            r.fail("2003", "支付金额与订单不符");
            return null;
        }
        return o;
    }

    static QuickCard card(GatewayState state, GatewayState.Account a, String cardIdx) {
        for (QuickCard c : of(state).cards(a.mobileNo)) {
            if (c.cardIdx.equals(cardIdx)) {
                return c;
            }
        }
        return null;
    }

    /** Whether cardIdx is one of the user's settlement cards (the account area's bound cards of type "1"). */
    static boolean settlementCard(Gateway gateway, GatewayState.Account a, String cardIdx) {
        for (AccountOps.Card c : AccountOps.of(gateway).cardsOf(a.mobileNo)) {
            if ("1".equals(c.bindCardType) && c.cardIdx.equals(cardIdx)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> transType(String servCode, String servName, String servDesc, String feevalue, String singlefee) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("servCode", servCode);
        m.put("servName", servName);
        m.put("servDesc", servDesc);
        m.put("feevalue", feevalue);
        m.put("singlefee", singlefee);
        m.put("remark2", "1");
        m.put("check", false);
        return m;
    }

    /**
     * Card number as the app decodes it: the digits filled with F to 8 bytes, 3DES (two keys, E-D-E),
     * hex. The screens show the first six and the last four of the decrypted text, so the fill goes
     * before the last four digits.
     */
    static String encryptCard(String cardNo) {
        try {
            StringBuilder hex = new StringBuilder(cardNo);
            while (hex.length() % 16 != 0) {
                hex.insert(cardNo.length() - 4, 'F');
            }
            byte[] k = hexBytes(CARD_KEY + CARD_KEY.substring(0, 16));
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
            byte[] out = cipher.doFinal(hexBytes(hex.toString()));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static boolean luhn(String number) {
        if (number == null || !number.matches("^[0-9]{12,19}$")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (twice) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static String[] bank(String cardNo) {
        for (String[] b : BANKS) {
            if (cardNo.startsWith(b[0])) {
                return b;
            }
        }
        return new String[]{"", "银行卡", cardNo.startsWith("4") || cardNo.startsWith("5") ? "2" : "1"};
    }

    /** "12.34" yuan to 1234 fen; -1 when not a positive amount with at most two decimals. */
    static long yuanToFen(String yuan) {
        try {
            BigDecimal v = new BigDecimal(yuan.trim());
            if (v.scale() > 2) {
                return -1;
            }
            return v.movePointRight(2).longValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    static long fen(String amount) {
        return GatewayState.fen(amount);
    }

    static String sign(GatewayState.Trade t) {
        String s = t.extra.get("sign");
        return s == null ? "+" : s;
    }

    static String statusName(String status) {
        return "0".equals(status) ? "交易成功" : ("1".equals(status) ? "交易失败" : "处理中");
    }

    static String week(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Calendar day = Calendar.getInstance();
            day.setTime(f.parse(date));
            String today = f.format(new java.util.Date());
            Calendar y = Calendar.getInstance();
            y.add(Calendar.DAY_OF_MONTH, -1);
            if (date.equals(today)) {
                return "今天";
            }
            if (date.equals(f.format(y.getTime()))) {
                return "昨天";
            }
            return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[day.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String value(String s) {
        return s == null ? "" : s;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) {
            return m;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    // 跳过无法解码的参数
                }
            }
        }
        return m;
    }
}
