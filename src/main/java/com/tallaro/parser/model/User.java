/*
 * Holds the logged-in user's profile as one shared, lazily created instance. getInstance returns
 * the current instance and creates an empty one on first call. setINSTANCE replaces it wholesale,
 * so a freshly filled User can take over and every later getInstance caller sees it. All values,
 * including flags, balances and the reply's own result code and message, are plain strings with no
 * parsing or validation. Both static methods lock on the class, but the instance getters and
 * setters do not, so concurrent writes to one instance are not coordinated.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 当前登录用户，全局唯一
 */
public class User extends Model implements Serializable {

    /**
     * Null until the first getInstance or setINSTANCE call; only these two synchronized methods
     * assign it.
     */
    private static User INSTANCE;

    /**
     * The token lives on the shared instance, so it lasts only as long as that object. Replacing
     * the instance with setINSTANCE drops the token unless the new object carries one.
     */
    private String token;
    private String mobileNo;
    private String certPid;
    private String certType;
    private String email;
    private String userName;
    private String realName;
    private String userType;
    private String authenFlag;
    private String customerId;
    /**
     * message and resultCode keep the status of the reply that filled this object, stored
     * alongside the profile data.
     */
    private String message;
    private String resultCode;
    private String customerName;
    private String customerType;
    private String remark;
    private String branchId;
    private String customerAddr;
    private String attention;
    private String businessLicence;
    private String customerPid;
    private String merchantTag;
    private String headpic;
    private String busName;
    /**
     * isAgent, isSetPayPwd, isDistributor and isOfficial are strings, not booleans. Compare them
     * with equals and expect null when unset.
     */
    private String isAgent;
    /**
     * URL and image fields such as recommendUrl, recommendIMG and codepayUrl are stored as
     * received; nothing here checks their form.
     */
    private String recommendUrl;
    private String cardNum;
    private String isSetPayPwd;
    private String recommendIMG;
    private String distributorRegistIMG;
    private String isDistributor;
    private String distributorRegistUrl;
    private String codepayUrl;
    private String isOfficial;
    private String vipLevel;
    /**
     * money and cash are text, so any arithmetic needs parsing first, which throws on null or
     * non-numeric values.
     */
    private String money;
    private String cash;

    /**
     * Lazy creation under the class lock means two threads calling at once get the same object. A
     * reference taken earlier still points at the old object after setINSTANCE swaps in a new one,
     * so call getInstance again rather than caching the result.
     */
    public static synchronized User getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new User();
        }
        return INSTANCE;
    }

    /**
     * Replaces the shared instance without copying anything from the old one, so values set on the
     * old object are lost. Passing null makes the next getInstance create a new empty User.
     */
    public static synchronized void setINSTANCE(User user) {
        INSTANCE = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCertPid() {
        return certPid;
    }

    public void setCertPid(String certPid) {
        this.certPid = certPid;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAuthenFlag() {
        return authenFlag;
    }

    public void setAuthenFlag(String authenFlag) {
        this.authenFlag = authenFlag;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public void setCustomerAddr(String customerAddr) {
        this.customerAddr = customerAddr;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getBusinessLicence() {
        return businessLicence;
    }

    public void setBusinessLicence(String businessLicence) {
        this.businessLicence = businessLicence;
    }

    public String getCustomerPid() {
        return customerPid;
    }

    public void setCustomerPid(String customerPid) {
        this.customerPid = customerPid;
    }

    public String getMerchantTag() {
        return merchantTag;
    }

    public void setMerchantTag(String merchantTag) {
        this.merchantTag = merchantTag;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getIsSetPayPwd() {
        return isSetPayPwd;
    }

    public void setIsSetPayPwd(String isSetPayPwd) {
        this.isSetPayPwd = isSetPayPwd;
    }

    public String getRecommendIMG() {
        return recommendIMG;
    }

    public void setRecommendIMG(String recommendIMG) {
        this.recommendIMG = recommendIMG;
    }

    public String getDistributorRegistIMG() {
        return distributorRegistIMG;
    }

    public void setDistributorRegistIMG(String distributorRegistIMG) {
        this.distributorRegistIMG = distributorRegistIMG;
    }

    public String getIsDistributor() {
        return isDistributor;
    }

    public void setIsDistributor(String isDistributor) {
        this.isDistributor = isDistributor;
    }

    public String getDistributorRegistUrl() {
        return distributorRegistUrl;
    }

    public void setDistributorRegistUrl(String distributorRegistUrl) {
        this.distributorRegistUrl = distributorRegistUrl;
    }

    public String getCodepayUrl() {
        return codepayUrl;
    }

    public void setCodepayUrl(String codepayUrl) {
        this.codepayUrl = codepayUrl;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
