/*
 * Maps single-byte codes from the terminal to the POS-side enums, and maps a transaction type to
 * the one-byte code sent in a card-read request. The three static helpers share no state.
 */
package com.mf.mpos.pub;

import com.mf.mpos.pub.CommEnum.POSSTATUS;
import com.mf.mpos.pub.CommEnum.STARTEMVRESULT;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;

public class UpayPub {
	/**
	 * Codes -2 to 3 each map to one named result. Any other byte yields REJECT, so an unknown code
	 * is never reported as success or as an online request.
	 */
	public static STARTEMVRESULT convertStartEmvResult(byte ret){
		STARTEMVRESULT ret2;
		switch(ret){
		case -2:ret2 = STARTEMVRESULT.FALLBACK;break;
		case -1:ret2 = STARTEMVRESULT.FAIL;break;
		case 0:ret2 = STARTEMVRESULT.SUCC;break;
		case 1:ret2 = STARTEMVRESULT.ACCEPT;break;
		case 2:ret2 = STARTEMVRESULT.REJECT;break;
		case 3:ret2 = STARTEMVRESULT.ONLINE;break;
		default:ret2 = STARTEMVRESULT.REJECT;break;
		}					
		return ret2;
		
	}
	/**
	 * Only 0, 1 and 2 map to a key-load state. -1 and every other byte fall back to DEFAULT.
	 */
	public static POSSTATUS convertPosStatus(byte status){
		POSSTATUS status2=POSSTATUS.DEFAULT;
		switch(status){
		case -1:status2 = POSSTATUS.DEFAULT;break;
		case 0:status2 = POSSTATUS.WORKKEYLOAD;break;
		case 1:status2 = POSSTATUS.MAINKEYLOAD;break;
		case 2:status2 = POSSTATUS.KEKLOAD;break;
		default:status2 = POSSTATUS.DEFAULT;break;
		}
		return status2;
	}
	/**
	 * Several types share a code: sale, QPBOC, EC purchase, instalment and both bonus types give
	 * 0x00. Both not-bind types give 0x62, and both balance types give 0x31. Any type not listed
	 * gives 0x99.
	 */
	public static byte get_emv_trans_type(TRANSTYPE eTransType)
	{
		byte ret = 0;
		// A null eTransType throws NullPointerException here, because Java switches on an enum by
		// calling ordinal().
		switch (eTransType) {
		case FUNC_SALE:
		case FUNC_QPBOC:
		case FUNC_EC_PURCHASE:
			ret = 0x00;	//消费
			break;
		case FUNC_PREAUTH:
			ret = 0x03;
			break;
		case FUNC_EC_LOAD:
			ret=(byte) 0x60;
			break;
		case FUNC_INSTALMENT:
		case FUNC_BONUS_ALLIANCE:
		case FUNC_BONUS_IIS_SALE:			
			ret=0x00;
			break;
		case FUNC_EC_BALANCE:
			ret=(byte) 0x67;
			break;
		case FUNC_EC_LOAD_CASH:
			ret=(byte) 0x63;
			break;
		case FUNC_EC_NOT_BIND_OUT:
			ret = (byte)0x62;
			break;
		case FUNC_EC_NOT_BIND_IN:
			ret = (byte)0x62;
			break;
		case FUNC_EC_VOID_LOAD_CASH:
			ret = (byte)0x17;
			break;
		case FUNC_PBOC_LOG:
			ret = (byte)0x0a;								
			break;
		case FUNC_LOAD_LOG:
			ret = (byte)0x0b;
			break;
		case FUNC_BALANCE:
		case FUNC_ALLIANCE_BALANCE:
			ret=(byte) 0x31;
			break;
		default:
			ret = (byte)0x99;
			break;
		}
		return ret;
	}
}
