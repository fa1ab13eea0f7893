package com.tallaro.http;

import com.tallaro.cfg.AppConstant;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.itf.ModelType;
import com.tallaro.parser.model.User;
import com.tallaro.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网关请求：每个方法按应用名组一份报文，经 HttpManager 发往 AppConstant 给出的网关地址。
 * 报文为 XML，根节点属性 application="名称.Req"，子节点为各字段。
 */
public class Request implements ModelType {

    private static final AtomicInteger LOG_NO = new AtomicInteger(1);
    private final HttpResponse.Listener<String> mListener;

    public Request(HttpResponse.Listener<String> listener) {
        mListener = listener;
    }

    /** 组报文并发送；fields 为 名称、值 交替 */
    protected void send(String application, String... fields) {
        HttpManager.getInstance().sendRequest(AppConstant.getServerUrl() + "gateway",
                build(application, fields), mListener, application);
    }

    /** 推送服务器的 JSON 请求 */
    protected void sendJson(String application, String json) {
        HttpManager.getInstance().sendRequest(AppConstant.getServerUrl() + "push",
                json, mListener, application);
    }

    static String build(String application, String... fields) {
        Date now = new Date();
        StringBuilder body = new StringBuilder();
        User user = User.getInstance();
        body.append(element("transDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now)));
        body.append(element("transTime", new SimpleDateFormat("HHmmss", Locale.CHINA).format(now)));
        body.append(element("transLogNo", String.format(Locale.CHINA, "%06d", LOG_NO.getAndIncrement() % 1000000)));
        boolean hasToken = false, hasMobile = false;
        StringBuilder signText = new StringBuilder(application);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            hasToken |= "token".equals(fields[i]);
            hasMobile |= "mobileNo".equals(fields[i]);
            body.append(element(fields[i], fields[i + 1]));
            signText.append(fields[i + 1] == null ? "" : fields[i + 1]);
        }
        if (!hasToken && user.getToken() != null) {
            body.append(element("token", user.getToken()));
        }
        if (!hasMobile && user.getMobileNo() != null) {
            body.append(element("mobileNo", user.getMobileNo()));
        }
        body.append(element("sign", Utils.MD5(signText.toString().getBytes())));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<EPOSPROTOCOL application=\"" + application + ".Req\" appUser=\"hlf\" osType=\"android\" version=\""
                + AppConstant.VERSION_NAME + "\" clientType=\"02\">" + body + "</EPOSPROTOCOL>";
    }

    private static String element(String name, String value) {
        String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + v + "</" + name + ">";
    }

    public void login(String mobileNo, String password) {
        send("UserLogin", "mobileNo", mobileNo, "password", password);
    }

    public void userInfoQuery(String token, String mobileNo) {
        send("UserInfoQuery", "token", token, "mobileNo", mobileNo);
    }

    public void getMobileMac(String phone) {
        send("GetMobileMac", "mobileNo", phone, "appType", "login");
    }

    public void checkLoginCode(String phone, String code) {
        send("VerifyMobileMac", "mobileNo", phone, "mobileMac", code, "appType", "login");
    }

    public void getloginPwdCode(String phone) {
        send("GetMobileMac", "mobileNo", phone, "appType", "findPwd");
    }

    public void checkloginPwdCode(String phone, String code) {
        send("VerifyMobileMac", "mobileNo", phone, "mobileMac", code, "appType", "findPwd");
    }

    public void getRegirstCode(String phone) {
        send("GetMobileMac", "mobileNo", phone, "appType", "register");
    }

    public void userRegiest(String phone, String smsCode, String password, String inviteCode) {
        send("UserRegister", "mobileNo", phone, "mobileMac", smsCode, "password", password, "inviteCode", inviteCode);
    }

    public void getUserAgreementUrl() {
        send("UserAgreementUrl");
    }

    public void retrievePassword(String phone, String newPassword, String smsCode) {
        send("RetrievePassword", "mobileNo", phone, "newPassword", newPassword, "mobileMac", smsCode);
    }

    public void checkPassword(String mobileNo, String password) {
        send("CheckPassword", "mobileNo", mobileNo, "password", password, "checkType", "login");
    }

    public void getModifyPassword(String oldPassword, String newPassword) {
        send("ModifyPassword", "password", oldPassword, "newPassword", newPassword);
    }

    public void checkPayPassword(String mobileNo, String password) {
        send("CheckPassword", "mobileNo", mobileNo, "payPassword", password, "checkType", "pay");
    }

    public void updatePayPwd(String oldPayPwd, String newPayPwd) {
        send("UpdatePayPwd", "payPassword", oldPayPwd, "newPayPassword", newPayPwd);
    }

    public void settingPayPwd(String payPwd) {
        send("SettingPayPwd", "payPassword", payPwd);
    }

    public void CheckPayPwdRealName(String phone, String name, String certType, String idNo, String smsCode) {
        send("CheckPayPwdRealName", "mobileNo", phone, "realName", name, "certType", certType, "certPid", idNo, "mobileMac", smsCode);
    }

    public void getPayPwdCode(String phone) {
        send("GetMobileMac", "mobileNo", phone, "appType", "payPwd");
    }

    public void verifyCode(String mobileNo, String appType) {
        send("GetMobileMac", "mobileNo", mobileNo, "appType", appType);
    }

    public void palAcctPay(String token, String mobileNo, String payPassword, String smsCode, String acctType, String orderId, String amount, String merchantId, String productId) {
        send("JFPalAcctPay", "token", token, "mobileNo", mobileNo, "payPassword", payPassword, "mobileMac", smsCode, "acctType", acctType, "orderId", orderId, "orderAmt", amount, "merchantId", merchantId, "productId", productId);
    }

    public void palAcctEnquiry(String token, String mobileNo, String acctType) {
        send("BalanceEnquiry", "token", token, "mobileNo", mobileNo, "acctType", acctType);
    }

    public void requestOrder(String token, String orderDesc, String merchantId, String productId, String amount, String account, String payTool, String orderRemark, String commodityIds, String cardIdx) {
        send("RequestOrder", "token", token, "orderDesc", orderDesc, "merchantId", merchantId, "productId", productId, "orderAmt", amount, "account", account, "payTool", payTool, "orderRemark", orderRemark, "commodityIds", commodityIds, "cardIdx", cardIdx);
    }

    public void scanOrder(String orderId, String amount, String authCode, String payType, String merchantId, String productId) {
        send("ScanOrder", "orderId", orderId, "orderAmt", amount, "authCode", authCode, "payType", payType, "merchantId", merchantId, "productId", productId);
    }

    public void queryScanPayStatus(String orderId) {
        send("QueryScanPayStatus", "orderId", orderId);
    }

    public void ScanTransMode() {
        send("ScanTransMode");
    }

    public void scanArrivalType(String remark3, String remark5) {
        send("ScanArrivalType", "remark3", remark3, "remark5", remark5);
    }

    public void scanTransType(String transId) {
        send("ScanTransType", "transId", transId);
    }

    public void oneCodePic() {
        send("OneCodePic");
    }

    public void getMerchantInfo() {
        send("GetMerchantInfo");
    }

    public void getMerchantTypeList() {
        send("GetMerchantTypeList");
    }

    public void addMerchantInfo(String name, String address, String mccId) {
        send("AddMerchantInfo", "merchantName", name, "merchantAddr", address, "mccId", mccId);
    }

    public void getMerchantIdentityQry() {
        send("MerchantIdentityQry");
    }

    public void MerchantIdentity(String name, String address, String type, String number, String img1, String imgSign1, String img2, String imgSign2) {
        send("MerchantIdentity", "merchantName", name, "merchantAddr", address, "merchantType", type, "licenceNo", number, "img1", img1, "imgSign1", imgSign1, "img2", img2, "imgSign2", imgSign2);
    }

    public void myPos(String deviceName, String psamId, String optType) {
        send("TerminalManage", "deviceName", deviceName, "psamId", psamId, "optType", optType);
    }

    public void checkBankCardAuthent(String cardNo) {
        send("CheckBankCardAuthent", "cardNo", cardNo);
    }

    public void cardPayAutoWithDraw(String ordNo, String amount, String cardInfo, String password, String merchantId, String productId, String lat, String lng, String data55, String sequenceNo, String expiry, String address, String cardIndex, String payTool, String code, String tranLogNo, String tusn, String sn, String randomFactor) {
        send("CardPayAutoWithDraw", "orderId", ordNo, "orderAmt", amount, "cardInfo", cardInfo, "password", password, "merchantId", merchantId, "productId", productId, "lat", lat, "lng", lng, "data55", data55, "sequenceNo", sequenceNo, "expiry", expiry, "address", address, "cardIndex", cardIndex, "payTool", payTool, "code", code, "tranLogNo", tranLogNo, "tusn", tusn, "sn", sn, "randomFactor", randomFactor);
    }

    public void bankCardInfoValid(String token, String mobileNo, String account, String cardNo, String certPid, String name) {
        send("BankCardInfoValid", "token", token, "mobileNo", mobileNo, "account", account, "cardNo", cardNo, "certPid", certPid, "realName", name);
    }

    public void bankCardAuthent(String name, String idNo, String cardNo, String phone, String imgBase64) {
        send("BankCardAuthent", "realName", name, "certPid", idNo, "cardNo", cardNo, "phone", phone, "img", imgBase64);
    }

    public void getBankCardAuthentList() {
        send("BankCardAuthentList");
    }

    public void bankCardAuthentRemove(String cardNo) {
        send("BankCardAuthentRemove", "cardNo", cardNo);
    }

    public void getBankCardBindList() {
        send("GetBankCardBindList");
    }

    public void getbindBankCardSetting(String cardIdx) {
        send("BindBankCardSetting", "cardIdx", cardIdx);
    }

    public void bankCardUnBind(String token, String mobileNo, String cardIdx) {
        send("BankCardUnBind", "token", token, "mobileNo", mobileNo, "cardIdx", cardIdx);
    }

    public void QuickBankCardQuery(String token, String mobileNo, String cardNo) {
        send("QuickBankCardQuery", "token", token, "mobileNo", mobileNo, "cardNo", cardNo);
    }

    public void quickBankCardApply(String token, String mobileNo, String payInfo, String payType, String bindId, String orderId, String amount, String merchantId, String productId) {
        send("QuickBankCardApply", "token", token, "mobileNo", mobileNo, "payInfo", payInfo, "payType", payType, "bindId", bindId, "orderId", orderId, "orderAmt", amount, "merchantId", merchantId, "productId", productId);
    }

    public void quickBankCardMsg(String token, String mobileNo, String orderId) {
        send("QuickBankCardMsg", "token", token, "mobileNo", mobileNo, "orderId", orderId);
    }

    public void quickBankCardConfirm(String token, String mobileNo, String smsCode, String orderId) {
        send("QuickBankCardConfirm", "token", token, "mobileNo", mobileNo, "mobileMac", smsCode, "orderId", orderId);
    }

    public void hstConfirm(String orderId, String amount, String phone, String idNo, String cardNo, String realName, String cvn, String validity, String smsCode, String productId, String merchantId) {
        send("HstConfirm", "orderId", orderId, "orderAmt", amount, "phone", phone, "certPid", idNo, "cardNo", cardNo, "realName", realName, "cvn", cvn, "validity", validity, "mobileMac", smsCode, "productId", productId, "merchantId", merchantId);
    }

    public void SendValidCode(String phone, String idNo, String cardNo, String realName) {
        send("SendValidCode", "phone", phone, "certPid", idNo, "cardNo", cardNo, "realName", realName);
    }

    public void bankCardListQuery() {
        send("BankCardListQuery");
    }

    public void tranCardList() {
        send("TranCardList");
    }

    public void getQuickOpenTransList(String remark1) {
        send("GetQuickOpenTransList", "remark1", remark1);
    }

    public void quickH5Pay(String merchantId, String productId, String cardNo, String orderId, String amount) {
        send("QuickH5Pay", "merchantId", merchantId, "productId", productId, "cardNo", cardNo, "orderId", orderId, "orderAmt", amount);
    }

    public void quickPaySendMsg(String orderId, String amount, String cardNo) {
        send("QuickPaySendMsg", "orderId", orderId, "orderAmt", amount, "cardNo", cardNo);
    }

    public void quickPayConsume(String orderId, String amount, String smsCode, String customerName, String cardNo) {
        send("QuickPayConsume", "orderId", orderId, "orderAmt", amount, "mobileMac", smsCode, "customerName", customerName, "cardNo", cardNo);
    }

    public void quickPayConsumeD0(String orderId, String amount, String smsCode, String customerName, String cardNo, String withdrawCardIdx) {
        send("QuickPayConsumeD0", "orderId", orderId, "orderAmt", amount, "mobileMac", smsCode, "customerName", customerName, "cardNo", cardNo, "withdrawCardIdx", withdrawCardIdx);
    }

    public void quickPayCardBind(String cardNo, String phone, String realName, String certPid) {
        send("QuickPayCardBind", "cardNo", cardNo, "phone", phone, "realName", realName, "certPid", certPid);
    }

    public void quickPayCardUnBind(String cardIdx) {
        send("QuickPayCardUnBind", "cardIdx", cardIdx);
    }

    public void bankCardPhoneQuery(String cardIdx) {
        send("BankCardPhoneQuery", "cardIdx", cardIdx);
    }

    public void getVipFeeList() {
        send("GetVipFeeList");
    }

    public void getVipUpgradeBuy(String orderId, String amount, String smsCode, String cardNo) {
        send("VipUpgradeBuy", "orderId", orderId, "orderAmt", amount, "mobileMac", smsCode, "cardNo", cardNo);
    }

    public void recordList(String lastRecordId, String size, String typeId) {
        send("BillList", "lastRecordId", lastRecordId, "size", size, "typeId", typeId);
    }

    public void billDetail(String recordID, String tradeCode, String servCode) {
        send("BillDetail2", "recordID", recordID, "tradeCode", tradeCode, "servCode", servCode);
    }

    public void billClassificationList() {
        send("BillTypes");
    }

    public void txBillList(String customerId, String start, String size) {
        send("TxBillList", "customerId", customerId, "start", start, "size", size);
    }

    public void msgList(String mobileNo, String lastMsgId, String pageSize, String msgType, String readFlag) {
        send("MsgList", "mobileNo", mobileNo, "lastMsgId", lastMsgId, "pageSize", pageSize, "msgType", msgType, "readFlag", readFlag);
    }

    public void userUnRegiest() {
        send("UserRepeal");
    }

    public void userAgencyModify(String code) {
        send("UserAgencyModify", "agencyCode", code);
    }

    public void userIdentityPicUpload2(String token, String picType, String imgBase64, String imgMd5, String mobileNo) {
        send("UserIdentityPicUpload", "token", token, "picType", picType, "img", imgBase64, "imgSign", imgMd5, "mobileNo", mobileNo);
    }

    public void userPicUpload(String token, String imgBase64, String mobileNo) {
        send("UserHeadPicUpload", "token", token, "img", imgBase64, "mobileNo", mobileNo);
    }

    public void distributorInfoQuery() {
        send("DistributorInfoQuery");
    }

    public void userModuleQuery() {
        send("UserModuleQuery");
    }

    public void commentsFeedBack(String mobileNo, String text) {
        send("CommentsFeedBack", "mobileNo", mobileNo, "content", text);
    }

    /** 提现：金额（分）到结算卡 cardIdx，校验支付密码 */
    public void withDraw(String token, String mobileNo, String cashAmt, String cardIdx, String payPassword) {
        send("WithDraw", "token", token, "mobileNo", mobileNo, "cashAmt", cashAmt, "cardIdx", cardIdx, "password", payPassword);
    }

    /** 绑定银行卡；bindCardType 1 结算卡，2 快捷支付卡 */
    public void bankCardBind(String cardNo, String bankName, String realName, String certPid, String phone, String bindCardType) {
        send("BankCardBind", "cardNo", cardNo, "bankName", bankName, "realName", realName, "certPid", certPid, "phone", phone, "bindCardType", bindCardType);
    }

    /** 完善实名信息：姓名和身份证号 */
    public void userUpdateInfo(String realName, String certPid) {
        send("UserUpdateInfo", "realName", realName, "certPid", certPid);
    }

    public void addCommodity(String mobileNo, String token, String icon, String title, String price, String amount) {
        send("AddCommodity", "mobileNo", mobileNo, "token", token, "icon", icon, "title", title, "price", price, "amount", amount);
    }

    public void editCommodity(String mobileNo, String token, String icon, String title, String price, String amount, String commodityId) {
        send("EditCommodity", "mobileNo", mobileNo, "token", token, "icon", icon, "title", title, "price", price, "amount", amount, "commodityId", commodityId);
    }

    public void deleteCommodity(String token, String commodityId) {
        send("DeleteCommodity", "token", token, "commodityId", commodityId);
    }

    public void CodeOrderPic(String token, String mobileNo, String walletType, String merchantId, String productId, String orderAmt, String orderId, String orderDesc, String orderRemark) {
        CodeOrderPic(token, mobileNo, walletType, merchantId, productId, orderAmt, orderId, orderDesc, orderRemark, null, null, null);
    }

    public void CodeOrderPic(String token, String mobileNo, String walletType, String merchantId, String productId, String orderAmt, String orderId, String orderDesc, String orderRemark, String cnaps, String accountNo, String accountName) {
        send("CodeOrderPic", "token", token, "mobileNo", mobileNo, "walletType", walletType, "merchantId", merchantId, "productId", productId, "orderAmt", orderAmt, "orderId", orderId, "orderDesc", orderDesc, "orderRemark", orderRemark, "cnaps", cnaps, "accountNo", accountNo, "accountName", accountName);
    }

    /** 签名图片上传，map 为上传字段 */
    public void userSignatureUpload(HashMap<String, String> map) {
        String[] fields = new String[map.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            fields[i++] = entry.getKey();
            fields[i++] = entry.getValue();
        }
        send("UserSignatureUpload", fields);
    }

    /** 推送服务器：绑定标签 */
    public void registerPushServer(String json) {
        sendJson("registration", json);
    }

    /** 推送服务器：解除标签 */
    public void removeTagByToken(String json) {
        sendJson("removeTagByToken", json);
    }
}
