package com.tallaro.ui.fragment.home;

/**
 * Module ids; trade ids are ints while quick-pay and UnionPay ids are strings, so compare each
 * against a value of the same kind.
 */
public interface ModuleType {
	///////////////////////交易类
	int SCANIT = 100005;//扫一扫
	int RECEIPTCODE = 100006;//收款码
	int HELIDAI = 100007;//立合贷
	int BALANCEQUERY = 100008;//余额查询
	int CREDITCARDPAYMENTS = 100009;//信用卡还款
	int TRANSFERACCOUNT = 100010;//转账
	int MOBILEPHONERECHARGE = 100011;//手机充值
	int TRAFFICRECHARGE = 100012;//流量充值
	int POINTSTOCASH = 100013;//积分变现
	int LOAN = 100014;//贷款
	int CREDITCARD = 100015;//信用卡代还
	int WITHDRAWAL = 100016;//提现额度
	int SHARE = 100017;//分享得钱
	int BANKCARDMANAGEMENT = 100018;//银行卡管理
	int MY_RATE = 100019;//我的费率

	//////////////////////快捷类
	String QUICKPAYMENT = "100048";//快捷支付
	/**
	 * Shares the value "100048" with QUICKPAYMENT, so the two cannot be told apart by id.
	 */
	String QUICKPAYTOACCOUNT = "100048";//快捷转账到帐
	String QUICKPAYTOCARD = "100075";//快捷转账到卡
	String CREDITCARDPAYMENT = "100026";//快捷还款

	////////////////////银联类
	String UNIONPAY = "100028";//银联银行卡还款
	String UNIONPAY_JIFEN = "100027";//银联积分还款
	String UNIONPAY_D0 = "100030";//银联D+0银行卡还款
	String UNIONPAY_JIFEN_D0 = "100029";//银联D+0积分还款

	String SWEEPPAYMENT = "100068";//扫码闪付
}
