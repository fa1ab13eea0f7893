/*
 * Part of the stand-in gateway (see Gateway): builds one reply in the form ParserXML reads.
 */
package gateway;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

    private static final Gson GSON = new Gson();
    private final String application;
    private String respCode = "0000";
    private String respDesc = "成功";
    private final Map<String, String> flat = new LinkedHashMap<String, String>();
    private Object data;

    public Reply(String application) {
        this.application = application;
    }

    public Reply fail(String code, String desc) {
        respCode = code;
        respDesc = desc;
        return this;
    }

    /** A flat child element (ParserXML copies a known set of them into the map). */
    public Reply field(String name, Object value) {
        flat.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** The <data> JSON: a map, a bean or a list of them. */
    public Reply data(Object data) {
        this.data = data;
        return this;
    }

    /** Shorthand for the usual data shape {"result":{resultCode,message},"resultBean":bean}. */
    public Reply result(Object resultBean) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        Map<String, String> result = new LinkedHashMap<String, String>();
        result.put("resultCode", respCode);
        result.put("message", respDesc);
        d.put("result", result);
        d.put("resultBean", resultBean);
        data = d;
        return this;
    }

    public String getRespCode() {
        return respCode;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<EPOSPROTOCOL application=\"").append(application)
                .append(".Rsp\" osType=\"android\" version=\"1.0.0\" appUser=\"hlf\" clientType=\"02\">");
        element(sb, "respCode", respCode);
        element(sb, "respDesc", respDesc);
        for (Map.Entry<String, String> e : flat.entrySet()) {
            element(sb, e.getKey(), e.getValue());
        }
        if (data != null) {
            element(sb, "data", GSON.toJson(data));
        }
        return sb.append("</EPOSPROTOCOL>").toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }
}
