/*
 * Part of the stand-in gateway (see Gateway): the shop. The mall server's JSON endpoints
 * (/hdcctp/MALL000N.json, form field REQ_MESSAGE={"REQ_BODY":{...}}, answer
 * {"REP_HEAD":{"TRAN_CODE","TRAN_RSPMSG"},"REP_BODY":{...}}) with a catalogue, stock, quotes
 * computed from the prices (price x quantity + delivery) and orders kept per phone; and the
 * gateway operations AddCommodity, EditCommodity and DeleteCommodity over each merchant's goods.
 * Amounts are in fen, except the delivery fee of an express option, which the app shows in yuan.
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the mall's JSON requests under /hdcctp/ and three commodity operations for the XML
 * gateway, all on one instance whose lock both paths share: the HTTP handler calls answer inside
 * synchronized(shop), and the commodity methods are synchronized. The handler pulls REQ_BODY out
 * of the URL-encoded REQ_MESSAGE form field, dispatches on the file name after /hdcctp/, and wraps
 * each result in REP_HEAD/REP_BODY. A quote sums price times count per line plus 100 fen per yuan
 * of each line's express fee, refusing it once the counts summed per model pass that model's
 * stock. An order is accepted only when the client's totalAmount equals that quote's total; only
 * then is stock reduced and the order put first in its phone's list. Commodities are kept per
 * account mobile number, with ids G101, G102 and so on from one counter, and every /hdcctp/img/
 * path returns the same 8x8 grey PNG.
 */
public class ShopOps {

    static final int PAGE_SIZE = 10;
    static final String ORG_ID = "000000001";

    /** One model (variant) of a product: its own prices in fen and its stock. */
    static class Model {
        String attrId;
        String label;
        int price;
        int original;
        int stock;
    }

    static class Product {
        String id;
        String cateId;
        String name;
        String describe;
        final List<Model> models = new ArrayList<Model>();
    }

    static class Express {
        String id;
        String name;
        String area;
        int yuan;
    }

    /** One line of a quote or an order. */
    static class Line {
        Product product;
        Model model;
        int count;
        Express express;
    }

    /** The result of pricing a list of lines, or the reason it was refused. */
    static class Quote {
        final List<Line> lines = new ArrayList<Line>();
        long goods;
        long delivery;
        String error;

        long total() {
            return goods + delivery;
        }
    }

    static class MallOrder {
        String id;
        String mobile;
        long total;
        final List<Line> lines = new ArrayList<Line>();
    }

    /** One of a merchant's own goods (commodity management). */
    static class Commodity {
        String id;
        String title;
        String price;
        String amount;
        String icon;
    }

    final Map<String, String> categories = new LinkedHashMap<String, String>();
    final Map<String, Product> products = new LinkedHashMap<String, Product>();
    final Map<String, Express> express = new LinkedHashMap<String, Express>();
    final Map<String, List<MallOrder>> ordersByPhone = new HashMap<String, List<MallOrder>>();
    final Map<String, Map<String, Commodity>> commodities = new HashMap<String, Map<String, Commodity>>();
    private final GatewayState state;
    private int commoditySeq = 100;

    ShopOps(GatewayState state) {
        this.state = state;
        // The nine tiles of the shop's home page, in their order.
        String[][] cates = {{"C01", "粮油"}, {"C02", "酒水"}, {"C03", "健身"}, {"C04", "家电"}, {"C05", "食品"},
                {"C06", "手机"}, {"C07", "活动"}, {"C08", "茶叶"}, {"C09", "学习"}};
        for (String[] c : cates) {
            categories.put(c[0], c[1]);
        }
        product("P0101", "C01", "五常大米", "东北五常稻花香", new Object[][]{{"5kg", 5990, 6990, 20}, {"10kg", 10990, 12990, 5}});
        product("P0102", "C01", "黄小米", "山西沁州黄小米", new Object[][]{{"2.5kg", 2590, 2990, 30}});
        product("P0201", "C02", "高粱酒", "52度纯粮酿造", new Object[][]{{"500ml", 8800, 9900, 12}});
        product("P0301", "C03", "瑜伽垫", "加厚防滑", new Object[][]{{"10mm", 6900, 8900, 8}});
        product("P0401", "C04", "电热水壶", "1.7L 不锈钢", new Object[][]{{"1.7L", 12900, 15900, 6}});
        product("P0501", "C05", "坚果礼盒", "每日坚果 30袋", new Object[][]{{"750g", 9900, 12800, 15}});
        product("P0601", "C06", "手机壳", "硅胶软壳", new Object[][]{{"黑色", 1990, 2990, 50}, {"白色", 1990, 2990, 3}});
        product("P0701", "C07", "保温杯", "活动特价", new Object[][]{{"500ml", 4900, 6900, 10}});
        product("P0801", "C08", "铁观音", "安溪清香型", new Object[][]{{"250g", 15800, 19800, 9}});
        product("P0901", "C09", "笔记本套装", "A5 五本装", new Object[][]{{"A5", 2900, 3900, 40}});
        express("E01", "顺丰", "省内", 10);
        express("E02", "EMS", "全国", 15);
    }

    private void product(String id, String cateId, String name, String describe, Object[][] models) {
        Product p = new Product();
        p.id = id;
        p.cateId = cateId;
        p.name = name;
        p.describe = describe;
        for (int i = 0; i < models.length; i++) {
            Model m = new Model();
            m.attrId = id + "-" + (i + 1);
            m.label = (String) models[i][0];
            m.price = (Integer) models[i][1];
            m.original = (Integer) models[i][2];
            m.stock = (Integer) models[i][3];
            p.models.add(m);
        }
        products.put(id, p);
    }

    private void express(String id, String name, String area, int yuan) {
        Express e = new Express();
        e.id = id;
        e.name = name;
        e.area = area;
        e.yuan = yuan;
        express.put(id, e);
    }

    public static void register(final Gateway gateway) {
        final ShopOps shop = new ShopOps(gateway.state);
        gateway.registerPath("/hdcctp/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/hdcctp/img/")) {
                    image(exchange);
                    return;
                }
                String method = path.substring("/hdcctp/".length());
                JsonObject body = requestBody(new String(Gateway.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                String imageBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/hdcctp/img/";
                String reply;
                synchronized (shop) {
                    reply = shop.answer(method, body, imageBase);
                }
                Gateway.respond(exchange, "application/json;charset=UTF-8", reply);
            }
        });
        gateway.register("AddCommodity", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                return shop.addCommodity(req);
            }
        });
        gateway.register("EditCommodity", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                return shop.editCommodity(req);
            }
        });
        gateway.register("DeleteCommodity", new Gateway.Operation() {
            public Reply handle(Gateway.Req req, GatewayState state) {
                return shop.deleteCommodity(req);
            }
        });
    }

    // ---------------------------------------------------------------- mall (JSON)

    static JsonObject requestBody(String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "REQ_MESSAGE".equals(pair.substring(0, eq))) {
                try {
                    String json = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    JsonObject message = JsonParser.parseString(json).getAsJsonObject();
                    return message.getAsJsonObject("REQ_BODY");
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    String answer(String method, JsonObject body, String imageBase) {
        if (body == null) {
            return fail("999999", "报文格式错误");
        }
        if ("MALL0001.json".equals(method)) {
            return categories(imageBase);
        } else if ("MALL0002.json".equals(method)) {
            return products(str(body, "cateId"), str(body, "page"), imageBase);
        } else if ("MALL0003.json".equals(method)) {
            return detail(str(body, "productId"), imageBase);
        } else if ("MALL0007.json".equals(method)) {
            Quote q = quote(body.get("products"));
            if (q.error != null) {
                return fail("100007", q.error);
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("totalAmount", q.total());
            r.put("expressAmount", q.delivery);
            return ok(r);
        } else if ("MALL0008.json".equals(method)) {
            return createOrder(body, imageBase);
        } else if ("MALL0006.json".equals(method)) {
            return orderList(str(body, "mobile"), imageBase);
        }
        return fail("999998", "不支持的交易: " + method);
    }

    private String categories(String imageBase) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> c : categories.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("cateId", c.getKey());
            m.put("cateName", c.getValue());
            m.put("image", imageBase + c.getKey() + ".png");
            list.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("MainCateInfs", list);
        return ok(r);
    }

    private String products(String cateId, String page, String imageBase) {
        if (!categories.containsKey(cateId)) {
            return fail("100002", "分类不存在");
        }
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (Exception e) {
            // no page: the first one
        }
        List<Product> all = new ArrayList<Product>();
        for (Product product : products.values()) {
            if (product.cateId.equals(cateId)) {
                all.add(product);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            Product product = all.get(i);
            Model first = product.models.get(0);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("productId", product.id);
            m.put("name", product.name);
            m.put("image", imageBase + product.id + ".png");
            m.put("discount", String.valueOf(first.original));
            m.put("marketPrice", first.price);
            m.put("categoryId", product.cateId);
            m.put("productNo", product.id);
            m.put("describe", product.describe);
            m.put("productState", "1");
            m.put("productStateStr", "上架");
            m.put("orgId", ORG_ID);
            list.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("mallProducts", list);
        return ok(r);
    }

    private String detail(String productId, String imageBase) {
        Product product = products.get(productId);
        if (product == null) {
            return fail("100003", "商品不存在");
        }
        List<Map<String, Object>> models = new ArrayList<Map<String, Object>>();
        for (Model model : product.models) {
            String img = imageBase + model.attrId + ".png";
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            image.put("productAttributeId", model.attrId);
            image.put("image", img);
            image.put("smallImage", img);
            image.put("bigImage", img);
            image.put("productAttributeImageId", model.attrId + "-1");
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("productAttributeId", model.attrId);
            m.put("productId", product.id);
            m.put("productNo", product.id);
            m.put("attribute1", product.name);
            m.put("attribute2", model.label);
            m.put("image", img);
            m.put("marketPrice", model.price);
            m.put("original", model.original);
            // The app reads the stock from "discount".
            m.put("discount", model.stock);
            m.put("inventory", String.valueOf(model.stock));
            m.put("images", Collections.singletonList(image));
            models.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("productId", product.id);
        r.put("productName", product.name);
        r.put("describe", product.describe);
        r.put("isHavActiv", "0");
        r.put("MODEL", models);
        r.put("express", expressList());
        return ok(r);
    }

    private List<Map<String, Object>> expressList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Express e : express.values()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("expressId", e.id);
            m.put("expressName", e.name);
            m.put("areaName", e.area);
            m.put("amount", String.valueOf(e.yuan));
            m.put("state", "1");
            m.put("orgId", ORG_ID);
            list.add(m);
        }
        return list;
    }

    /** Prices the lines from the catalogue: goods = sum of price x count, delivery per line. */
    Quote quote(JsonElement productsJson) {
        Quote q = new Quote();
        if (productsJson == null || !productsJson.isJsonArray() || productsJson.getAsJsonArray().size() == 0) {
            q.error = "购物车为空";
            return q;
        }
        Map<String, Integer> wanted = new HashMap<String, Integer>();
        for (JsonElement el : productsJson.getAsJsonArray()) {
            JsonObject o = el.getAsJsonObject();
            Line line = new Line();
            line.product = products.get(str(o, "productId"));
            if (line.product != null) {
                for (Model m : line.product.models) {
                    if (m.attrId.equals(str(o, "productAttributeId"))) {
                        line.model = m;
                    }
                }
            }
            if (line.model == null) {
                q.error = "商品不存在";
                return q;
            }
            try {
                line.count = Integer.parseInt(str(o, "count").trim());
            } catch (NumberFormatException e) {
                line.count = 0;
            }
            if (line.count <= 0) {
                q.error = "商品数量有误";
                return q;
            }
            Integer before = wanted.get(line.model.attrId);
            int total = (before == null ? 0 : before) + line.count;
            wanted.put(line.model.attrId, total);
            if (total > line.model.stock) {
                q.error = line.product.name + "库存不足";
                return q;
            }
            line.express = express.get(str(o, "expressId"));
            if (line.express == null) {
                q.error = "请选择配送方式";
                return q;
            }
            q.goods += (long) line.model.price * line.count;
            q.delivery += line.express.yuan * 100L;
            q.lines.add(line);
        }
        return q;
    }

    private String createOrder(JsonObject body, String imageBase) {
        String mobile = str(body, "mobile");
        if (mobile.length() == 0) {
            return fail("100008", "请先登录");
        }
        Quote q = quote(body.get("products"));
        if (q.error != null) {
            return fail("100008", q.error);
        }
        if (!String.valueOf(q.total()).equals(str(body, "totalAmount").trim())) {
            return fail("100008", "订单金额与报价不符");
        }
        MallOrder order = new MallOrder();
        order.id = state.nextId("M");
        order.mobile = mobile;
        order.total = q.total();
        for (Line line : q.lines) {
            line.model.stock -= line.count;
            order.lines.add(line);
        }
        List<MallOrder> list = ordersByPhone.get(mobile);
        if (list == null) {
            list = new ArrayList<MallOrder>();
            ordersByPhone.put(mobile, list);
        }
        list.add(0, order);
        return ok(orderJson(order, imageBase));
    }

    private String orderList(String mobile, String imageBase) {
        if (mobile.length() == 0) {
            return fail("100006", "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<MallOrder> orders = ordersByPhone.get(mobile);
        if (orders != null) {
            for (MallOrder o : orders) {
                list.add(orderJson(o, imageBase));
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("termPrdOrders", list);
        return ok(r);
    }

    private Map<String, Object> orderJson(MallOrder order, String imageBase) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        int n = 1;
        for (Line line : order.lines) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("mallOrderId", order.id);
            item.put("orderItemId", order.id + "-" + n++);
            item.put("productAttributeId", line.model.attrId);
            item.put("num", line.count);
            item.put("productName", line.product.name);
            item.put("price", line.model.price);
            item.put("productImage", imageBase + line.model.attrId + ".png");
            item.put("state", "0");
            item.put("settlement", line.model.price * line.count);
            item.put("orgId", ORG_ID);
            items.add(item);
        }
        Map<String, Object> mallOrder = new LinkedHashMap<String, Object>();
        mallOrder.put("mallOrderItem", items);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("orderid", order.id);
        m.put("mercId", ORG_ID);
        m.put("totalAmount", String.valueOf(order.total));
        m.put("mallOrders", Collections.singletonList(mallOrder));
        return m;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String ok(Object body) {
        return envelope("000000", "成功", body);
    }

    private static String fail(String code, String message) {
        return envelope(code, message, new LinkedHashMap<String, Object>());
    }

    private static String envelope(String code, String message, Object body) {
        Map<String, Object> head = new LinkedHashMap<String, Object>();
        head.put("TRAN_CODE", code);
        head.put("TRAN_RSPMSG", message);
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        all.put("REP_HEAD", head);
        all.put("REP_BODY", body);
        return new Gson().toJson(all);
    }

    /** Product pictures: a plain one-colour PNG for any name. */
    private static void image(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0xE0, 0xE0, 0xE0));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        byte[] bytes = png.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---------------------------------------------------------------- commodities (XML gateway)

    private static Reply idReply(String application, String id) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("id", id);
        return new Reply(application).data(data);
    }

    /** Checks a commodity's name and price; null when they are acceptable. */
    private static String invalid(Gateway.Req req) {
        if (req.get("title").trim().length() == 0) {
            return "商品名称不能为空";
        }
        try {
            if (new BigDecimal(req.get("price").trim()).signum() <= 0) {
                return "商品价格有误";
            }
        } catch (NumberFormatException e) {
            return "商品价格有误";
        }
        return null;
    }

    private Map<String, Commodity> goodsOf(GatewayState.Account a) {
        Map<String, Commodity> goods = commodities.get(a.mobileNo);
        if (goods == null) {
            goods = new LinkedHashMap<String, Commodity>();
            commodities.put(a.mobileNo, goods);
        }
        return goods;
    }

    synchronized Reply addCommodity(Gateway.Req req) {
        GatewayState.Account a = state.byToken(req);
        if (a == null) {
            return new Reply("AddCommodity").fail("0001", "登录已失效，请重新登录");
        }
        String bad = invalid(req);
        if (bad != null) {
            return new Reply("AddCommodity").fail("9001", bad);
        }
        if (req.get("icon").length() == 0) {
            return new Reply("AddCommodity").fail("9001", "请拍摄商品");
        }
        Commodity c = new Commodity();
        c.id = "G" + (++commoditySeq);
        c.title = req.get("title");
        c.price = req.get("price");
        c.amount = req.get("amount");
        c.icon = req.get("icon");
        goodsOf(a).put(c.id, c);
        return idReply("AddCommodity", c.id);
    }

    synchronized Reply editCommodity(Gateway.Req req) {
        GatewayState.Account a = state.byToken(req);
        if (a == null) {
            return new Reply("EditCommodity").fail("0001", "登录已失效，请重新登录");
        }
        Commodity c = goodsOf(a).get(req.get("commodityId"));
        if (c == null) {
            return new Reply("EditCommodity").fail("9002", "商品不存在");
        }
        String bad = invalid(req);
        if (bad != null) {
            return new Reply("EditCommodity").fail("9001", bad);
        }
        c.title = req.get("title");
        c.price = req.get("price");
        c.amount = req.get("amount");
        if (req.get("icon").length() > 0) {
            c.icon = req.get("icon");
        }
        return idReply("EditCommodity", c.id);
    }

    synchronized Reply deleteCommodity(Gateway.Req req) {
        GatewayState.Account a = state.byToken(req);
        if (a == null) {
            return new Reply("DeleteCommodity").fail("0001", "登录已失效，请重新登录");
        }
        Commodity c = goodsOf(a).remove(req.get("commodityId"));
        if (c == null) {
            return new Reply("DeleteCommodity").fail("9002", "商品不存在");
        }
        return idReply("DeleteCommodity", c.id);
    }
}
