/*
 * Part of the stand-in gateway (see Gateway): the in-memory state every operation reads and
 * changes. Shared records live here (users, SMS codes, orders, trades); an area that needs more
 * keeps it in its own *Ops class.
 */
package gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class GatewayState {

    /** One registered user. Amounts are in fen. */
    public static class Account {
        public String mobileNo;
        public String password;
        public String payPassword;
        public String token;
        public String customerId;
        public String realName;
        public String certPid;
        public String authenFlag = "0";
        public String merchantName;
        public String headPic;
        public String vipLevel = "0";
        /** Back-office roles: an agent shares the recommend link, a distributor recommends users. */
        public boolean agent;
        public boolean distributor;
        public long balance;
        public long cashBalance;
        public final Map<String, String> extra = new HashMap<String, String>();
    }

    /** One order made by RequestOrder (or another area's order call). */
    public static class Order {
        public String orderId;
        public String mobileNo;
        public long amount;
        public String merchantId;
        public String productId;
        public String payTool;
        public String desc;
        public String remark;
        public String status = "0"; // 0 unpaid, 1 paid, 2 failed
        public final Map<String, String> extra = new HashMap<String, String>();
    }

    /** One trade shown in the records. */
    public static class Trade {
        public String recordId;
        public String mobileNo;
        public String orderId;
        public String type;      // e.g. 收款, 提现
        public String payTool;
        public long amount;
        public String status;    // 0 success, 1 failed
        public String date;      // yyyyMMdd
        public String time;      // HHmmss
        public String desc;
        public final Map<String, String> extra = new HashMap<String, String>();
    }

    public final Map<String, Account> users = new LinkedHashMap<String, Account>();
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** SMS codes issued, key = phone + "|" + purpose. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final List<Trade> trades = new ArrayList<Trade>();
    /** Push-server tag bindings: tag (the phone number) -> push registration ids bound to it. */
    public final Map<String, java.util.Set<String>> pushTags = new HashMap<String, java.util.Set<String>>();
    private final Random random = new Random();
    private int sequence = 1000;

    public synchronized String nextId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (++sequence);
    }

    /** Issues a 6-digit code for phone and purpose, as an SMS would carry it. */
    public String issueCode(String phone, String purpose) {
        String code = String.format(Locale.CHINA, "%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + purpose, code);
        return code;
    }

    /** The last code issued for phone and purpose (what the user reads from the SMS). */
    public String lastCode(String phone, String purpose) {
        return smsCodes.get(phone + "|" + purpose);
    }

    public boolean checkCode(String phone, String purpose, String code) {
        String issued = smsCodes.get(phone + "|" + purpose);
        return issued != null && issued.equals(code);
    }

    /** The user the request's token belongs to, or null. */
    public Account byToken(Gateway.Req req) {
        String phone = tokens.get(req.get("token"));
        return phone == null ? null : users.get(phone);
    }

    public Account register(String phone, String password) {
        Account a = new Account();
        a.mobileNo = phone;
        a.password = password;
        a.customerId = String.valueOf(100000 + users.size() + 1);
        users.put(phone, a);
        return a;
    }

    public String newToken(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(a.token, a.mobileNo);
        return a.token;
    }

    public Order newOrder(Account a, long amount) {
        Order o = new Order();
        o.orderId = nextId("");
        o.mobileNo = a.mobileNo;
        o.amount = amount;
        orders.put(o.orderId, o);
        return o;
    }

    public Trade addTrade(String phone, String orderId, String type, long amount, String status) {
        Trade t = new Trade();
        Date now = new Date();
        t.recordId = nextId("R");
        t.mobileNo = phone;
        t.orderId = orderId;
        t.type = type;
        t.amount = amount;
        t.status = status;
        t.date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now);
        t.time = new SimpleDateFormat("HHmmss", Locale.CHINA).format(now);
        trades.add(t);
        return t;
    }

    public static long fen(String amount) {
        try {
            return Long.parseLong(amount.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
