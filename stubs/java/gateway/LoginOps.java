/*
 * Part of the stand-in gateway (see Gateway): start, login, registration and password
 * operations.
 */
package gateway;

public class LoginOps {

    public static void register(Gateway gateway) {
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
    }
}
