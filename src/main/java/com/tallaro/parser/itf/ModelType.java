/*
 * Collects names as String constants on an interface, so any class can refer to them as
 * ModelType.X. Interface fields are implicitly public, static and final. These are compile-time
 * constants, so the compiler copies each value into the code that uses it, and changing a value
 * means recompiling that code too. Plain Strings get no type checking: any String is accepted
 * where one of these is expected, and matching must use equals, not ==.
 */
package com.tallaro.parser.itf;

public interface ModelType {
    /**
     * The quoted value is what exists at runtime. Renaming a constant leaves that value unchanged,
     * while editing the quoted text changes it.
     */
    String USERREGISTER = "UserRegister";
    String USERLOGIN = "UserLogin";
    String USERINFOQUERY = "UserInfoQuery";
    String USERUPDATEINFO = "UserUpdateInfo";
    String USERUPDATEPWD = "UserUpdatePwd";
    String BILL_TYPES = "BillTypes";
    String BILL_LIST = "BillList";
    String CHANNEL = "Channel";
    String SCANTRANSMODE = "ScanTransMode";
    String HST_CONFIRM = "HstConfirm";
    String RECORDDETAIL = "RecordDetail";
    String WITHDRAW = "WithDraw";
    String JFPALACCTPAY = "JFPalAcctPay";
    /**
     * The value carries a trailing 2 that the constant name lacks, so "BillDetail" would not match
     * this constant.
     */
    String BILLDETAIL = "BillDetail2";
    String TRADEFLOW = "TradeFlow";
    String GETQUICKOPENTRANSLIST = "GetQuickOpenTransList";
    String GETMERCHANTINFO = "GetMerchantInfo";
    String CITIESCODE = "CitiesCode";
    String GETTRANSTYPELIST = "GetTransTypeList";
    String GETMERCHANTTYPELIST = "GetMerchantTypeList";
    String ADDMERCHANTINFO = "AddMerchantInfo";

    String WODIFYPASSWORD = "ModifyPassword";
    String SEND_VALID_CODE = "SendValidCode";
    String ONECODEPIC = "OneCodePic";
    String RECORDLIST = "RecordList";
    String SCANARRIVALTYPE = "ScanArrivalType";
    String SCANTRANSTYPE = "ScanTransType";
    String JFPALCARDPAY = "JFPalCardPay";
    String REQUESTORDER = "RequestOrder";
    String CODEORDERPIC = "CodeOrderPic";
    String SCANORDER = "ScanOrder";
    String QUERYSCANPAYSTATUS = "QueryScanPayStatus";
    /**
     * The name suggests an account enquiry, but the value is "BalanceEnquiry", so search by the
     * value as well as the name when tracing its uses.
     */
    String JFPALACCTENQUIRY = "BalanceEnquiry";
    String BINDQRCODEURL = "BindQrcodeUrl";

    String GETBANKBRANCH = "GetBankBranch"; //总行支行查询
    String QUICKBANKCARDQUERY = "QuickBankCardQuery";
    String JFPALCARDPAYFORSTORE = "JFPalCardPayforStore";
    String MERCHANTIDENTITYQRY = "MerchantIdentityQry";
    String MERCHANTIDENTITY = "MerchantIdentity";
    String COMMENTSFEEDBACK = "CommentsFeedBack"; //意见反馈
    String USERREPEAL = "UserRepeal";
    String CHECKREGISTERMOBILENO = "CheckRegisterMobileNo";
    String CHECKPAYPWDREALNAME = "CheckPayPwdRealName";
    String BINDBANKCARDSETTING = "BindBankCardSetting";
    String BANKCARDBIND = "BankCardBind";
    String BANKCARDAUTHENT = "BankCardAuthent";
    String BANKCARDUNBIND = "BankCardUnBind";
    String BANKCARDLISTQUERY = "BankCardListQuery";
    String BANKCARDINFOVALID = "BankCardInfoValid";
    String CHECKBANKCARDAUTHENT = "CheckBankCardAuthent";
    String BANKCARDAUTHENTLIST = "BankCardAuthentList";
    String BANKCARDAUTHENTREMOVE = "BankCardAuthentRemove";

    String RETRIEVEPASSWORD = "RetrievePassword";
    String QUICKBANKCARDCONFIRM = "QuickBankCardConfirm";
    String QUICKBANKCARDMSG = "QuickBankCardMsg";
    String QUICKBANKCARDAPPLY = "QuickBankCardApply";
    String ADDCOMMODITY = "AddCommodity";
    String CHECKPASSWORD = "CheckPassword";


    String TXBILLLIST = "TxBillList";
    String BANKCARDBALANCE = "BankCardBalance";
    String SETTINGPAYPWD = "SettingPayPwd";
    /**
     * The name ends in 2 and does not mention binding, yet the value is "GetBankCardBindList".
     */
    String GETBANKCARDLIST2 = "GetBankCardBindList";
    String GETAMOUNTFEE = "GetAmountFee";
    String GETUSERHEADPIC = "GetUserHeadPic";
    String CLIENTUPDATE = "ClientUpdate";
    String USERSIGNATUREUPLOAD = "UserSignatureUpload";
    /**
     * The value "TerminalManage" shares no words with the constant name, so both must be searched
     * when tracing its uses.
     */
    String BOUND_BLE_DEVICE = "TerminalManage";
    /**
     * Here the 2 is only in the name and the value has no suffix, the reverse of BILLDETAIL.
     */
    String USERIDENTITYPICUPLOAD2 = "UserIdentityPicUpload";
    String BANKCARDPHONEQUERY = "BankCardPhoneQuery";
    String QUICKPAYCARDUNBIND = "QuickPayCardUnBind";
    String DEBITCARDVALI = "DebitCardVali";
    String DEBITCARDLIST = "DebitCardList";
    String GETBANKHEADQUARTER = "GetBankHeadQuarter";
    String USERMODULEQUERY = "UserModuleQuery";
    String CARD_PAY_AUTO_WITH_DRAW = "CardPayAutoWithDraw";
    String GRTVIPFEELIST = "GetVipFeeList";
    String USERAGREEMENT = "UserAgreement";
    String VIPUPGRADEBUY = "VipUpgradeBuy";
    String GETMOBILEMAC = "GetMobileMac";
    String VERIFYMOBILEMAC = "VerifyMobileMac";
    String GETCOUPONLISTBYCITY = "GetCouponListByCity";
    String QUICK_PAY_CARD_BIND = "QuickPayCardBind";
    String QUICKPAYSENDMSG = "QuickPaySendMsg";
    String QUICKPAYCONSUME = "QuickPayConsume";
    String TRANCARDVALI = "TranCardVali";
    String TRANCARDLIST = "TranCardList";

    String USERAGENCYMODIFY = "UserAgencyModify";
    String DISTRIBUTOR_INFO_QUERY = "DistributorInfoQuery";

    String QUICKH5PAY = "QuickH5Pay";
    String CHECKBANKCARDSIX = "CheckBankCardSix";
    String CHECKBANKCARDFORTH = "CheckBankCardForth";
    /**
     * The D0 suffix is part of the value as well as the name, so this constant is distinct from
     * QUICKPAYCONSUME's "QuickPayConsume".
     */
    String QUICKPAYCONSUMED0 = "QuickPayConsumeD0";
    String QUERYCREDITINFO = "QueryCreditInfo";


    String USERAGREEMENTURL = "UserAgreementUrl";


    //修改商品
    String EDITCOMMODITY = "EditCommodity";
    //删除商品
    String DELETECOMMODITY = "DeleteCommodity";

}
