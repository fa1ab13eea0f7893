package com.tallaro.ui.fragment.trade.credit;

import com.tallaro.ui.fragment.account.WithdrawalFragment;

/**
 * 我的银行卡（账户页、首页“银行卡管理”进入，参数 fromFragment="AccountFragment"）：
 * 即银行卡列表 WithdrawalFragment——点选设为默认卡后刷新列表，长按解绑，右上角添加。
 */
public class BankManagementFragment extends WithdrawalFragment {
}
