/*
 * Stand-in for the product's payment gateway (the real server can't be had). A small HTTP server
 * on the loopback address, using the JDK's com.sun.net.httpserver. It reads the app's XML
 * requests (root attribute application="Name.Req", one child element a field), keeps real state
 * in memory (GatewayState) and answers each application name from it, in the reply form that
 * com.tallaro.parser.ParserXML reads: root attribute application="Name.Rsp", respCode, respDesc,
 * flat fields and a <data> JSON text. Each area's operations live in their own *Ops class and are
 * registered in start().
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class Gateway {

    /** One operation: computes the reply to a request from the state. */
    public interface Operation {
        Reply handle(Req req, GatewayState state);
    }

    /** An operation for a logged-in user: an unknown token answers 0002 "登录超时". */
    public abstract static class UserOperation implements Operation {
        private final String application;

        protected UserOperation(String application) {
            this.application = application;
        }

        public final Reply handle(Req req, GatewayState state) {
            Reply r = new Reply(application);
            GatewayState.Account a = state.byToken(req);
            if (a == null) {
                return r.fail("0002", "登录超时");
            }
            return handle(req, state, a, r);
        }

        /** The reply for the token's user a; r is the reply for this application, still successful. */
        protected abstract Reply handle(Req req, GatewayState state, GatewayState.Account a, Reply r);
    }

    private final Map<String, Operation> operations = new HashMap<String, Operation>();
    private final Map<String, HttpHandler> extraPaths = new LinkedHashMap<String, HttpHandler>();
    public final GatewayState state = new GatewayState();
    private HttpServer server;

    public void register(String application, Operation operation) {
        operations.put(application, operation);
    }

    /** The operation registered for an application name, or null. */
    public Operation operation(String application) {
        return operations.get(application);
    }

    /** Other paths under the same server (JSON push calls, the shop's endpoints). */
    public void registerPath(String path, HttpHandler handler) {
        extraPaths.put(path, handler);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static Gateway start(int port) throws IOException {
        Gateway gateway = new Gateway();
        LoginOps.register(gateway);
        // account
        AccountOps.register(gateway);

        // pay
        PayOps.register(gateway);

        // device
        DeviceOps.register(gateway);

        // shop
        ShopOps.register(gateway);

        // main
        MainOps.register(gateway);
        gateway.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        gateway.server.createContext("/gateway", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String reply;
                synchronized (gateway.state) {
                    reply = gateway.answer(body);
                }
                respond(exchange, "text/xml;charset=UTF-8", reply);
            }
        });
        for (Map.Entry<String, HttpHandler> e : gateway.extraPaths.entrySet()) {
            gateway.server.createContext(e.getKey(), e.getValue());
        }
        gateway.server.setExecutor(Executors.newFixedThreadPool(4));
        gateway.server.start();
        return gateway;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL for AppConstant's gateway setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Parses one request and computes its reply. */
    public String answer(String xml) {
        Req req;
        try {
            req = Req.parse(xml);
        } catch (Exception e) {
            return new Reply("Unknown").fail("9999", "报文格式错误").toXml();
        }
        Operation op = operations.get(req.application);
        if (op == null) {
            return new Reply(req.application).fail("9998", "不支持的交易: " + req.application).toXml();
        }
        return op.handle(req, state).toXml();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void respond(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A parsed request: its application name and fields. */
    public static class Req {
        public String application;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();

        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        static Req parse(String xml) throws Exception {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element root = doc.getDocumentElement();
            Req req = new Req();
            String app = root.getAttribute("application");
            req.application = app.endsWith(".Req") ? app.substring(0, app.length() - 4) : app;
            NodeList list = root.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    req.fields.put(node.getNodeName(), node.getTextContent());
                }
            }
            return req;
        }
    }
}
