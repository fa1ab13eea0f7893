/*
 * Turns a gateway XML reply into a Model. parse reads the root's application attribute as the
 * reply type and strips the ".Rsp" suffix. It then calls baseParse to collect the base response
 * from root attributes and known child elements, plus a map of flat values. The JSON text of a
 * data element is merged into that map, and the reply type picks the result: user info and login
 * replies fill the User from User.getInstance(), and other types become the bean class registered
 * in BEANS. An empty string, unparsable XML or a root without the application attribute yields
 * null.
 */
package com.tallaro.parser;

import android.text.TextUtils;

import com.tallaro.parser.itf.Model;
import com.tallaro.parser.itf.ModelType;
import com.tallaro.parser.model.BaseResponse;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 类的作用：GATEWAY协议解析
 */

public class ParserXML implements ModelType {
    /**
     * Names of root attributes and child elements that baseParse copies into the BaseResponse;
     * APPLICATION is read by parse as the reply type.
     */
    private static final String APPLICATION = "application";
    private static final String APPUSER = "appUser";
    private static final String CLIENTTYPE = "clientType";
    private static final String OSTYPE = "osType";
    private static final String VERSION = "version";
    private static final String RESPCODE = "respCode";
    private static final String RESPDESC = "respDesc";
    private static final String SIGN = "sign";
    private static final String TRANSLOGNO = "transLogNo";
    private static final String TRANSDATE = "transDate";
    private static final String TRANSTIME = "transTime";

    /**
     * Child element names matched by parseLogin for login replies.
     */
    private static final String MOBILENO = "mobileNo";
    private static final String CERTPID = "certPid";
    private static final String CERTTYPE = "certType";
    private static final String TOKEN = "token";
    private static final String EMAIL = "email";
    private static final String USERNAME = "userName";
    private static final String REALNAME = "realName";
    private static final String USERTYPE = "userType";
    private static final String AUTHENFLAG = "authenFlag";
    private static final String CUSTOMERID = "customerId";
    private static final String MOBILESERIALNUM = "mobileSerialNum";
    /**
     * Holds the User last filled by parserUser; parse returns that object directly and does not
     * read this field.
     */
    private User user;

    public Model parse(String str) {
        Model model = null;
        // Null or empty input returns null before any XML parsing.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Document document = initDocument(str);
        if (document == null) {
            LogUtil.e("解析失败");
            return null;
        }

        Element root = document.getDocumentElement();
        String application = null;
        // hasAttribute is checked because DOM getAttribute returns an empty string, not null, for
        // a missing attribute. Only a missing attribute makes the result null. An empty attribute
        // goes on as type "", which matches no case and is not in BEANS, so the plain model is
        // returned.
        if (root.hasAttribute(APPLICATION)) {
            application = root.getAttribute(APPLICATION);
        }
        if (application == null) {
            return null;
        } else {
            // Cuts the value at the first ".Rsp" to get the registered name. For example,
            // "BillList.Rsp" gives index 8 and the name "BillList"; an index of 0 or -1 leaves the
            // value unchanged.
            int index = application.indexOf(".Rsp");
            if (index > 0)
                application = application.substring(0, index);
            // baseParse builds the model with its base response and flat-field map. The mode type
            // is set right after because typed looks the bean class up by it.
            model = baseParse(document);
            model.setModeType(application);
            Map<String, String> maps = null;
            NodeList list = root.getChildNodes();
            String nodeName;
            String nodeValue;
            // Only direct children of the root are visited. Whitespace between elements shows up
            // as "#text" nodes, which match nothing here.
            for (int i = 0, len = list.getLength(); i < len; i++) {
                Node node = list.item(i);
                // Only the first child's value is taken, so a text element yields its text and an
                // empty element yields "".
                Node textNode = node.getFirstChild();
                nodeName = node.getNodeName();
                if (textNode != null)
                    nodeValue = node.getFirstChild().getNodeValue();
                else
                    nodeValue = "";
                // The data element carries JSON. Its entries are put over the flat fields from
                // baseParse, so a key present in both takes the JSON value, and a later data
                // element overrides an earlier one.
                if (("data").equals(nodeName)) {
                    HashMap<String,Object> map = model.getMap();
                    maps = JsonUtil.parseJsonToMap(nodeValue);
                    map.putAll(maps);
                    model.setMap(map);
                }
            }

            // application is non-null at this point, so switching on it cannot fail. UserLogin
            // reads the XML elements again instead of the map, and every unlisted type goes
            // through typed.
            switch (application) {
                case "UserInfoQuery":
                    // An empty map means the reply had neither data entries nor matched flat
                    // fields, so the plain Model is returned without a User.
                    if (!model.getMap().isEmpty()) {
                        HashMap<String, Object> maps2 = model.getMap();
                        model = parserUser(maps2, model);
                    }

                    break;
                case "UserLogin":
                    // parseLogin returns a User built from the document, so the stripped reply
                    // type is set on it again here.
                    model = parseLogin(document, model);
                    if (model != null)
                        model.setModeType(application);
                    break;
                default:
                    model = typed(model);
                    break;
            }
        }
        return model;
    }

    /**
     * 应答的类型化：按应用名生成界面强转所用的 Bean，数据取自 map（平铺字段与 data 合并后），
     * 并保留基本应答、应答类型和 map。未登记的应用名返回原 Model。
     */
    private static final Map<String, Class<? extends Model>> BEANS = new HashMap<String, Class<? extends Model>>();

    static {
        // login
        BEANS.put("GetUserHeadPic", com.tallaro.parser.model.UserHeadPic.class);
        BEANS.put("MsgList", com.tallaro.parser.model.MsgList.class);
        // account
        BEANS.put("TerminalManage", com.tallaro.parser.model.MyBLEPosMouel.class);

        // pay
        BEANS.put("RequestOrder", com.tallaro.parser.model.Order.class);
        BEANS.put("BillList", com.tallaro.parser.model.BillList.class);
        BEANS.put("BillDetail2", com.tallaro.parser.model.Billdetail.class);
        BEANS.put("BillTypes", com.tallaro.parser.model.BilltypesVo.class);
        // Keys must equal the application name after the ".Rsp" cut. Several reply types can share
        // one bean class, as the QuickBankCard pair here and the three commodity entries below do.
        BEANS.put("QuickBankCardQuery", com.tallaro.parser.model.NoCardBase.class);
        BEANS.put("QuickBankCardApply", com.tallaro.parser.model.NoCardBase.class);
        BEANS.put("SendValidCode", com.tallaro.parser.model.NoCardSMSCode.class);
        BEANS.put("CodeOrderPic", com.tallaro.parser.model.PaymentCodeObject.class);

        // device
        BEANS.put("CheckBankCardAuthent", com.tallaro.parser.model.CheckBankCardAuthent.class);
        BEANS.put("BankCardAuthent", com.tallaro.parser.model.BankAuthent.class);
        BEANS.put("BankCardInfoValid", com.tallaro.parser.model.BankCardInfoValid.class);
        BEANS.put("CardPayAutoWithDraw", com.tallaro.parser.model.CardPayAutoWithDraw.class);

        // shop
        BEANS.put("AddCommodity", com.tallaro.parser.model.CommodityOption.class);
        BEANS.put("EditCommodity", com.tallaro.parser.model.CommodityOption.class);
        BEANS.put("DeleteCommodity", com.tallaro.parser.model.CommodityOption.class);

        // main
    }

    /**
     * Round-trips the merged map through JSON so JsonUtil can fill the bean's fields by key. For
     * example, a "RequestOrder" reply becomes an Order filled from the same map that holds orderId
     * and orderAmt.
     */
    private Model typed(Model model) {
        Class<? extends Model> cls = BEANS.get(model.getModeType());
        if (cls == null) {
            return model;
        }
        Model bean = JsonUtil.parseJsonToBean(JsonUtil.parseMapToJson(model.getMap()), cls);
        // If the conversion yields no bean, the untyped model is kept.
        if (bean == null) {
            return model;
        }
        // The bean is filled only from map keys, so the base response, mode type and map are
        // copied over from the untyped model.
        bean.setBaseResponse(model.getBaseResponse());
        bean.setModeType(model.getModeType());
        bean.setMap(model.getMap());
        return bean;
    }

    private User parserUser(HashMap<String, Object> maps2, Model model) {
        // result and resultBean are nested objects taken from the merged data. The casts are
        // unchecked, so each entry must already be a map with string values.
        Map<String,String> maps3 = (Map<String, String>) maps2.get("result");
        Map<String,String> map4 = (Map<String, String>) maps2.get("resultBean");

        user  = User.getInstance();
        // The base response is set before the check, so even a reply missing either nested map
        // returns a User that carries it.
        user.setBaseResponse(model.getBaseResponse());
        // Without both maps, the mode type is not set and the other fields stay as they were on
        // the object from getInstance.
        if (maps3 != null && map4 !=null) {
            user.setMessage(maps3.get("message"));
            user.setResultCode(maps3.get("resultCode"));
            user.setCustomerName(map4.get("customerName"));
            user.setCustomerType(map4.get("customerType"));
            user.setCustomerId(map4.get("customerId"));
            user.setRemark(map4.get("remark"));
            user.setEmail(map4.get("email"));
            user.setCertPid(map4.get("certPid"));
            user.setBranchId(map4.get("branchId"));
            user.setAuthenFlag(map4.get("authenFlag"));
            user.setRealName(map4.get("realName"));
            user.setUserName(map4.get("realName"));
            user.setCustomerAddr(map4.get("customerAddr"));
            user.setAttention(map4.get("attention"));
            user.setBusinessLicence(map4.get("businessLicence"));
            user.setCustomerPid(map4.get("customerPid"));
            user.setMerchantTag(map4.get("merchantTag"));
            user.setHeadpic(map4.get("headpic"));
            user.setBusName(map4.get("busName"));
            user.setIsAgent(map4.get("isAgent"));
            user.setRecommendUrl(map4.get("recommendUrl"));
            user.setCardNum(map4.get("cardNum"));
            user.setIsSetPayPwd(map4.get("isSetPayPwd"));
            user.setRecommendIMG(map4.get("recommendIMG"));
            user.setDistributorRegistIMG(map4.get("distributorRegistIMG"));
            user.setIsDistributor(map4.get("isDistributor"));
            user.setDistributorRegistUrl(map4.get("distributorRegistUrl"));
            user.setCodepayUrl(map4.get("codepayUrl"));
            user.setIsOfficial(map4.get("isOfficial"));
            user.setVipLevel(map4.get("vipLevel"));
            user.setModeType(model.getModeType());
            return user;
        } else {
            return user;
        }
    }

    /**
     * Gathers the reply's common parts in one pass over the root attributes and one over the root
     * children. The data element is not read here; parse merges it afterwards.
     */
    private Model baseParse(Document document) {
        Model model = new Model();
        String nodeName;
        String nodeValue;
        String nodeValue2;
        BaseResponse baseResponse = new BaseResponse();
        Element root = document.getDocumentElement();
        NamedNodeMap map = root.getAttributes();
        Node node = null;
        // Root attributes other than the four matched names, including application, are ignored
        // here.
        for (int i = 0, len = map.getLength(); i < len; i++) {
            node = map.item(i);// 值的属性
            nodeName = node.getNodeName();
            nodeValue = node.getNodeValue();

            switch (nodeName) {
                case OSTYPE:
                    baseResponse.setOsType(nodeValue);
                    break;
                case VERSION:
                    baseResponse.setVersion(nodeValue);
                    break;
                case APPUSER:
                    baseResponse.setAppUser(nodeValue);
                    break;
                case CLIENTTYPE:
                    baseResponse.setClientType(nodeValue);
                    break;
            }
        }

        // Flat payment and balance fields are kept in a string map that parse later merges with
        // data and typed turns into beans. Children with other names are dropped.
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        NodeList list = root.getChildNodes();
        for (int j = 0, len2 = list.getLength(); j < len2; j++) {
            node = list.item(j);
            Node textNode = node.getFirstChild();
            nodeName = node.getNodeName();
            // An element with no child node, such as an empty one, is recorded as "".
            if (textNode != null)
                nodeValue2 = node.getFirstChild().getNodeValue();
            else
                nodeValue2 = "";
            switch (nodeName) {
                case RESPCODE:
                    baseResponse.setRespCode(nodeValue2);
                    break;
                case RESPDESC:
                    baseResponse.setRespDesc(nodeValue2);
                    break;
                case SIGN:
                    baseResponse.setSign(nodeValue2);
                    break;
                case TRANSLOGNO:
                    baseResponse.setTransLogNo(nodeValue2);
                    break;
                case TRANSDATE:
                    baseResponse.setTransDate(nodeValue2);
                    break;
                case TRANSTIME:
                    baseResponse.setTransTime(nodeValue2);
                    break;
                case "cashAvailableAmt":
                    map2.put("cashAvailableAmt", nodeValue2);
                    break;
                case "availableAmt":
                    map2.put("availableAmt", nodeValue2);
                    break;
                case "orderId":
                    map2.put("orderId", nodeValue2);
                    break;
                case "realAmt":
                    map2.put("realAmt", nodeValue2);
                    break;
                case "orderRemark":
                    map2.put("orderRemark", nodeValue2);
                    break;
                case"productId":
                    map2.put("productId", nodeValue2);
                    break;
                case "payTool":
                    map2.put("payTool",nodeValue2);
                    break;
                case "merchantId":
                    map2.put("merchantId",nodeValue2);
                    break;
                case "mobileNo":
                    map2.put("mobileNo",nodeValue2);
                    break;
                case "orderAmt" :
                    map2.put("orderAmt",nodeValue2);
                    break;
                case "fee" :
                    map2.put("fee",nodeValue2);
                    break;
                case "transfee" :
                    map2.put("transfee",nodeValue2);
                    break;
                case "printInfo":
                    map2.put("printInfo",nodeValue2);
                    break;
                case "qrCodeUrl":
                    map2.put("qrCodeUrl",nodeValue2);
                    break;
            }
        }
        model.setMap(map2);
        model.setBaseResponse(baseResponse);
        return model;
    }

    /**
     * 调用解析库解析
     */
    private Document initDocument(String str) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // 禁止外部实体
        documentBuilderFactory.setExpandEntityReferences(false);
        try {
            // Rejects any DOCTYPE, so entity declarations cannot appear. A parser that lacks this
            // feature throws, and only the entity expansion setting above applies.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析库不支持该特性
        }
        DocumentBuilder documentBuilder = null;
        Document document = null;
        InputStream inputStream = null;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            inputStream = new ByteArrayInputStream(str.getBytes());
            document = documentBuilder.parse(inputStream);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released whether or not parsing threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return document;
    }

    /**
     * 解析用户登录信息
     */
    private User parseLogin(Document document, Model model2) {
        if (document == null) {
            LogUtil.e("解析失败");
            return null;
        } else {
            String nodeValue1;
            String nodeValue2;
            User user = User.getInstance();
            // The base response, application and serial number come from the given model, and the
            // rest come from the root's child elements.
            user.setBaseResponse(model2.getBaseResponse());
            user.setApplication(model2.getApplication());
            user.setMobileSerialNum(model2.getMobileSerialNum());

            Element root = document.getDocumentElement();
            NodeList list = root.getChildNodes();
            Node node;
            for (int i = 0, len = list.getLength(); i < len; i++) {
                node = list.item(i);
                Node textNode = node.getFirstChild();
                // nodeValue1 holds the element name and nodeValue2 its text. An empty element sets
                // the matching field to "".
                nodeValue1 = node.getNodeName();

                if (textNode != null)
                    nodeValue2 = node.getFirstChild().getNodeValue();
                else
                    nodeValue2 = "";

                // Elements absent from the reply leave the matching User fields as they were on
                // the object from getInstance.
                switch (nodeValue1) {
                    case MOBILENO:
                        user.setMobileNo(nodeValue2);
                        break;
                    case CERTPID:
                        user.setCertPid(nodeValue2);
                        break;
                    case CERTTYPE:
                        user.setCertType(nodeValue2);
                        break;
                    case TOKEN:
                        user.setToken(nodeValue2);
                        break;
                    case EMAIL:
                        user.setEmail(nodeValue2);
                        break;
                    case USERNAME:
                        user.setUserName(nodeValue2);
                        break;
                    case REALNAME:
                        user.setRealName(nodeValue2);
                        break;
                    case USERTYPE:
                        user.setUserType(nodeValue2);
                        break;
                    case AUTHENFLAG:
                        user.setAuthenFlag(nodeValue2);
                        break;
                    case CUSTOMERID:
                        user.setCustomerId(nodeValue2);
                        break;
                }
            }
            return user;
        }

    }
}
