/*
 * Part of the stand-in gateway (see Gateway): the home screen's module list.
 */
package gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainOps {

    /** The home grid: group type, then id and name of each module. */
    private static final String[][] MODULES = {
            {"title", "100026", "刷卡收款", "100005", "扫一扫", "100016", "提现"},
            {"group", "100048", "快捷支付", "100068", "扫码闪付", "100006", "收款码", "100018", "银行卡管理"},
            {"group", "100019", "我的费率", "100013", "推广营销", "100010", "转账", "100011", "手机充值",
                    "100012", "流量充值", "100017", "分享得钱"},
            {"ad", "200001", "活动"},
    };

    public static void register(final Gateway gateway) {
        gateway.register("UserModuleQuery", new Gateway.UserOperation("UserModuleQuery") {
            public Reply handle(Gateway.Req req, GatewayState state, GatewayState.Account a, Reply r) {
                List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
                for (String[] g : MODULES) {
                    List<Map<String, String>> modules = new ArrayList<Map<String, String>>();
                    for (int i = 1; i + 1 < g.length; i += 2) {
                        Map<String, String> m = new LinkedHashMap<String, String>();
                        m.put("moduleId", g[i]);
                        m.put("name", g[i + 1]);
                        m.put("module_order", String.valueOf(i / 2 + 1));
                        m.put("imgUrl", "");
                        m.put("exc", "ad".equals(g[0]) ? gateway.url() + "agreement" : "");
                        modules.add(m);
                    }
                    Map<String, Object> group = new LinkedHashMap<String, Object>();
                    group.put("gtype", g[0]);
                    group.put("modules", modules);
                    groups.add(group);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("resultBean", groups);
                return r.data(data);
            }
        });
    }
}
