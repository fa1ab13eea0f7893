/*
 * Holds the result of a terminal update and turns it into a completion flag and a display message.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.UPDATERESCODE;
import com.mf.mpos.pub.CommEnum.UPDATESTATUS;

/**
 * 升级返回交易结果
 * 
 *
 */
public class UpdatePosResult extends CommResult {
	public UPDATERESCODE rescode;
	public UPDATESTATUS resstatus;
	public boolean bUpdateSucc = false;
	public byte[] info;

	public boolean isComplete()
	{
		// All four conditions must hold.
		return commResult == COMMRET.NOERROR && rescode==UPDATERESCODE.SUCC && resstatus == UPDATESTATUS.END && bUpdateSucc;
	}

	public String getErrorMsg()
	{
		// A communication failure is reported first. A successful end then picks success or a
		// check-error text from bUpdateSucc. Otherwise both display names are joined with a space.
		return commResult!=COMMRET.NOERROR ?
					"通讯失败:"+commResult.toDisplayName() :
						(rescode==UPDATERESCODE.SUCC && resstatus == UPDATESTATUS.END?(bUpdateSucc?"升级成功":"校验错误"):(rescode.toDisplayName()+" "+resstatus.toDisplayName()));
	}
}
