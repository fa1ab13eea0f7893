/*
 * Part of the stand-in gateway (see Gateway): start, login, registration and password
 * operations, the user agreement page, and the push server's JSON calls (path /push).
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginOps {

    /** SMS purposes (the request's appType) whose phone must not be registered yet. */
    private static final String REGISTER = "register";

    public static void register(final Gateway gateway) {
        gateway.register("UserLogin", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                GatewayState.Account a = state.users.get(req.get("mobileNo"));
                Reply r = new Reply("UserLogin");
                if (a == null) {
                    return r.fail("1001", "用户不存在");
                }
                if (!a.password.equals(req.get("password"))) {
                    return r.fail("1002", "密码错误");
                }
                return r.field("mobileNo", a.mobileNo).field("token", state.newToken(a))
                        .field("customerId", a.customerId).field("realName", a.realName)
                        .field("authenFlag", a.authenFlag);
            }
        });

        gateway.register("UserInfoQuery", new Gateway.UserOperation("UserInfoQuery") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                Map<String, String> bean = new LinkedHashMap<String, String>();
                bean.put("customerId", a.customerId);
                bean.put("customerName", a.merchantName != null ? a.merchantName : a.mobileNo);
                bean.put("realName", a.realName);
                bean.put("certPid", a.certPid);
                bean.put("authenFlag", a.authenFlag);
                bean.put("isSetPayPwd", a.payPassword != null ? "1" : "0");
                bean.put("vipLevel", a.vipLevel);
                bean.put("headpic", a.headPic);
                bean.put("cardNum", String.valueOf(AccountOps.of(gateway).cardNumbers(a.mobileNo).size()));
                bean.put("isOfficial", AccountOps.inviter(a) != null ? "1" : "0");
                bean.put("isAgent", a.agent ? "1" : "0");
                bean.put("isDistributor", a.distributor ? "1" : "0");
                // Links on this stand-in carrying the user's own invitation code, its customer id
                // (see UserAgencyModify); the app appends "&model=2" to them.
                String code = "?inviteCode=" + a.customerId;
                bean.put("recommendUrl", gateway.url() + "invite/recommend" + code);
                bean.put("recommendIMG", gateway.url() + "invite/recommend.png" + code);
                bean.put("distributorRegistUrl", gateway.url() + "invite/distributor" + code);
                bean.put("distributorRegistIMG", gateway.url() + "invite/distributor.png" + code);
                return r.result(bean);
            }
        });

        // The code goes out "by SMS": the reply carries nothing, the stand-in prints it and
        // keeps it in the state (GatewayState.lastCode).
        gateway.register("GetMobileMac", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                String phone = req.get("mobileNo");
                String purpose = req.get("appType");
                Reply r = new Reply("GetMobileMac");
                if (!phone.matches("1\\d{10}")) {
                    return r.fail("1004", "手机号码格式不正确");
                }
                boolean known = state.users.containsKey(phone);
                if (REGISTER.equals(purpose) && known) {
                    return r.fail("1005", "该手机号已注册");
                }
                if (!REGISTER.equals(purpose) && !known) {
                    return r.fail("1001", "用户不存在");
                }
                String code = state.issueCode(phone, purpose);
                System.out.println("[gateway] SMS to " + phone + " (" + purpose + "): " + code);
                return r;
            }
        });

        gateway.register("VerifyMobileMac", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Reply r = new Reply("VerifyMobileMac");
                if (!state.checkCode(req.get("mobileNo"), req.get("appType"), req.get("mobileMac"))) {
                    return r.fail("1003", "验证码错误");
                }
                return r.field("mobileNo", req.get("mobileNo"));
            }
        });

        gateway.register("UserRegister", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                String phone = req.get("mobileNo");
                Reply r = new Reply("UserRegister");
                if (state.users.containsKey(phone)) {
                    return r.fail("1005", "该手机号已注册");
                }
                if (!state.checkCode(phone, REGISTER, req.get("mobileMac"))) {
                    return r.fail("1003", "验证码错误");
                }
                if (req.get("password").length() == 0) {
                    return r.fail("1006", "密码不能为空");
                }
                state.smsCodes.remove(phone + "|" + REGISTER);
                GatewayState.Account a = state.register(phone, req.get("password"));
                if (req.get("inviteCode").length() > 0) {
                    a.extra.put("inviteCode", req.get("inviteCode"));
                }
                return r.field("mobileNo", phone);
            }
        });

        gateway.register("UserAgreementUrl", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("agreementUrl", gateway.url() + "agreement");
                return new Reply("UserAgreementUrl").data(data);
            }
        });

        gateway.register("RetrievePassword", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                String phone = req.get("mobileNo");
                GatewayState.Account a = state.users.get(phone);
                Reply r = new Reply("RetrievePassword");
                if (a == null) {
                    return r.fail("1001", "用户不存在");
                }
                if (!state.checkCode(phone, "findPwd", req.get("mobileMac"))) {
                    return r.fail("1003", "验证码错误");
                }
                if (req.get("newPassword").length() == 0) {
                    return r.fail("1006", "密码不能为空");
                }
                state.smsCodes.remove(phone + "|findPwd");
                a.password = req.get("newPassword");
                return r.field("mobileNo", phone);
            }
        });

        gateway.register("CheckPassword", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                GatewayState.Account a = state.users.get(req.get("mobileNo"));
                Reply r = new Reply("CheckPassword");
                if (a == null) {
                    return r.fail("1001", "用户不存在");
                }
                boolean pay = "pay".equals(req.get("checkType"));
                String stored = pay ? a.payPassword : a.password;
                String given = pay ? req.get("payPassword") : req.get("password");
                if (stored == null || !stored.equals(given)) {
                    return r.fail("1002", "密码错误");
                }
                return r;
            }
        });

        gateway.register("ModifyPassword", new Gateway.UserOperation("ModifyPassword") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                if (!a.password.equals(req.get("password"))) {
                    return r.fail("1002", "原密码错误");
                }
                if (req.get("newPassword").length() == 0) {
                    return r.fail("1006", "密码不能为空");
                }
                a.password = req.get("newPassword");
                return r;
            }
        });

        gateway.registerPath("/agreement", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Gateway.respond(exchange, "text/html;charset=UTF-8",
                        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                                + "<body><h3>用户协议</h3><p>本协议是您与本支付服务之间关于注册、登录和使用本服务的约定。"
                                + "请妥善保管登录密码与支付密码，勿向他人透露短信验证码。</p></body></html>");
            }
        });

        gateway.registerPath("/push", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(Gateway.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String reply;
                synchronized (gateway.state) {
                    reply = push(body, gateway.state);
                }
                Gateway.respond(exchange, "application/json;charset=UTF-8", reply);
            }
        });
    }

    /**
     * The push server: "registration" binds the device's push id to its tag (the phone number),
     * 6006 when already bound; "removeTagByToken" unbinds the tag from the given push id ("*" for
     * every one), 6009 when nothing was bound.
     */
    static String push(String body, GatewayState state) {
        Map<String, String> reply = new LinkedHashMap<String, String>();
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            reply.put("resultCode", "9999");
            reply.put("application", "");
            reply.put("info", "报文格式错误");
            return new Gson().toJson(reply);
        }
        String cmd = text(req, "cmd");
        reply.put("application", cmd);
        if ("registration".equals(cmd)) {
            String tag = text(req, "devTag");
            String token = text(req, "token");
            if (tag.length() == 0 || token.length() == 0) {
                reply.put("resultCode", "6001");
                reply.put("info", "缺少标签或设备标识");
            } else {
                Set<String> tokens = state.pushTags.get(tag);
                if (tokens == null) {
                    tokens = new LinkedHashSet<String>();
                    state.pushTags.put(tag, tokens);
                }
                if (tokens.add(token)) {
                    reply.put("resultCode", "0000");
                    reply.put("info", "注册成功");
                } else {
                    reply.put("resultCode", "6006");
                    reply.put("info", "重复注册");
                }
            }
        } else if ("removeTagByToken".equals(cmd)) {
            String tag = text(req, "tagName");
            String token = text(req, "token");
            Set<String> tokens = state.pushTags.get(tag);
            boolean removed = false;
            if (tokens != null) {
                if ("*".equals(token)) {
                    removed = !tokens.isEmpty();
                    tokens.clear();
                } else {
                    removed = tokens.remove(token);
                }
                if (tokens.isEmpty()) {
                    state.pushTags.remove(tag);
                }
            }
            reply.put("resultCode", removed ? "0000" : "6009");
            reply.put("info", removed ? "删除成功" : "标签不存在");
        } else {
            reply.put("resultCode", "9998");
            reply.put("info", "不支持的命令: " + cmd);
        }
        return new Gson().toJson(reply);
    }

    private static String text(JsonObject obj, String name) {
        return obj.has(name) && !obj.get(name).isJsonNull() ? obj.get(name).getAsString() : "";
    }
}
