/*
 * Holds the options for a card-read request and writes them into a MessageSend as one request.
 * Setters fill the fields. Getters fill in defaults: the name comes from the transaction type, the
 * authorised amount from the amount, and the tags from Controler.GetTags. setMessageSend reads
 * every field in a fixed order, so the field order there defines the message layout.
 */
package com.mf.mpos.pub.param;

import com.mf.mpos.message.MessageSend;
import com.mf.mpos.pub.CommEnum.ECASHPERMIT;
import com.mf.mpos.pub.CommEnum.EMVEXECTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.UpayPub;
import com.mf.mpos.util.Misc;

import java.util.List;

public class ReadCardParam {
	byte cardTimeout = 60;	//等待插卡/刷卡/挥卡持续时间	BYTE	DEF:60
	String transName = null;	//交易名称	LLASC	如不设置，默认为交易类型名称
	/**
	 * The default ORs three mode bits, giving 0x07.
	 */
	byte cardmode = (byte) (0x01|0x02|0x04);	//刷卡模式	BYTE
	long amount = 0;	//交易金额	LLASC	为0时上送空串
	/**
	 * -1 is a sentinel meaning "not set". Setting it back to -1 makes getAuthAmount follow amount
	 * again.
	 */
	long authAmount = -1;	//授权金额，未设置则默认为交易金额	LLASC	
	long otherAmount = 0;	//其他金额	LLASC	
	/**
	 * Null means the default tags for transType, looked up on every getTags call.
	 */
	List<byte[]> tags = null;	//交易所需TAG	LLBIN	未设置则按交易类型取默认TAG
	/**
	 * Drives the default name, the default tags and the EMV type byte, so changing it changes all
	 * three.
	 */
	private TRANSTYPE transType = TRANSTYPE.FUNC_SALE;	//交易类型	BYTE
	EMVEXECTYPE emvexectype = EMVEXECTYPE.FULL;
	ECASHPERMIT ecashpermit = ECASHPERMIT.FORBIT;//是否允许脱机消费	BYTE
	boolean  forceonline = true;//0x00 不强制联机/0x01强制联机	BYTE	
	private boolean pinInput = true;//是否PIN输入	BYTE
	private byte pinMaxLen =12 ;//PIN输入最大长度	BYTE
	private byte pinTimeout =60 ;//PIN输入超时时间	BYTE	S
	private String lsh = "";	//商户流水号
	private String orderid = "";	//订单编号	LLASC
	private boolean allowfallback = true;
	
	public String getLsh() {
		return lsh;
	}
	public void setLsh(String lsh) {
		this.lsh = lsh;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public boolean isForceonline() {
		return forceonline;
	}
	public void setForceonline(boolean forceonline) {
		this.forceonline = forceonline;
	}
	public byte getCardTimeout() {
		return cardTimeout;
	}
	public void setCardTimeout(byte cardTimeout) {
		this.cardTimeout = cardTimeout;
	}
	public String getTransName() {
		// An explicit name, even an empty one, is returned as is. With no name, FUNC_SALE and
		// FUNC_BALANCE get their Chinese labels and other types get the enum constant name, e.g.
		// FUNC_PREAUTH gives "FUNC_PREAUTH".
		String name = transName;
		if (name==null){
			switch (transType) {
			case FUNC_SALE:		name ="消费";break;
			case FUNC_BALANCE:	name ="余额查询";break;			
			default:name =transType.name();break;
			}
		}
		return name;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public byte getCardmode() {
		return cardmode;
	}
	public void setCardmode(byte cardmode) {
		this.cardmode = cardmode;
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public long getAuthAmount() {
		// Example: amount 1500 with authAmount never set returns 1500, while setting authAmount to
		// 800 returns 800.
		return authAmount==-1?amount:authAmount;
	}
	public void setAuthAmount(long authAmount) {
		this.authAmount = authAmount;
	}
	public long getOtherAmount() {
		return otherAmount;
	}
	public void setOtherAmount(long otherAmount) {
		this.otherAmount = otherAmount;
	}

	public List<byte[]> getTags() {
		// When no list was set, Controler.GetTags runs again on each call.
		return tags == null?Controler.GetTags(transType):tags;
	}
	public void setTags(List<byte[]> tags) {
		this.tags = tags;
	}
	public TRANSTYPE getTransType() {
		return transType;
	}
	public void setTransType(TRANSTYPE transType) {
		this.transType = transType;
	}
	public EMVEXECTYPE getEmvexectype() {
		return emvexectype;
	}

	public void setEmvexectype(EMVEXECTYPE emvexectype) {
		this.emvexectype = emvexectype;
	}	
	public ECASHPERMIT getEcashpermit() {
		return ecashpermit;
	}
	public void setEcashpermit(ECASHPERMIT ecashpermit) {
		this.ecashpermit = ecashpermit;
	}

	public boolean isPinInput() {
		return pinInput;
	}

	public void setPinInput(boolean pinInput) {
		this.pinInput = pinInput;
	}

	public byte getPinMaxLen() {
		return pinMaxLen;
	}

	public void setPinMaxLen(byte pinMaxLen) {
		this.pinMaxLen = pinMaxLen;
	}

	public byte getPinTimeout() {
		return pinTimeout;
	}

	public void setPinTimeout(byte pinTimeout) {
		this.pinTimeout = pinTimeout;
	}

	public boolean isAllowfallback() {
		return allowfallback;
	}

	public void setAllowfallback(boolean allowfallback) {
		this.allowfallback = allowfallback;
	}
	
	//打包请求报文
	public void setMessageSend(MessageSend send){
		// Fields are appended in exactly this order, and the third byte is always 0x01. Inserting
		// or moving a line shifts every later field for the receiver.
		send.Add(cardmode);	//M	定义刷卡方式
		send.Add(cardTimeout);	//M	等待插卡/刷卡/挥卡持续时间
		send.Add((byte)0x01);	//M	显示读卡提示
		send.AddLL(getTransName());	//M	交易名称
		send.AddLL(amount==0?"":String.valueOf(amount));	//M	交易金额，为0时上送空串
		send.Add(Controler.s_nManufacturerID);	//M	厂商标识
		// The authorised amount becomes a 12-character string padded with "0" by Misc.fillstr,
		// which Misc.asc2hex packs into 6 bytes at two digits per byte. With amount 0 and no
		// authAmount, this field is still sent as 6 bytes.
		byte[] amountAuthorized= Misc.asc2hex(Misc.fillstr(String.valueOf(getAuthAmount()), "0", 12, 0), 0, 12, 0);
		send.Add(amountAuthorized,6);	//M	授权金额	BCD
		byte[] otheramountAuthorized= Misc.asc2hex(Misc.fillstr(String.valueOf(otherAmount), "0",12, 0), 0, 12, 0);
		send.Add(otheramountAuthorized,6);	//M	其他金额	BCD
		// A type without a listed code is sent as 0x99.
		byte cTransType=UpayPub.get_emv_trans_type(transType);
		send.Add(cTransType);	//M	交易类型
		// getTags() is walked twice: first to size the buffer, then to copy. With no list set,
		// both Controler.GetTags calls must give the same entries, or the copy no longer matches
		// the buffer.
		int tagBuffLen=0;
		for (byte[] b: getTags()){
			tagBuffLen+=b.length;
		}
		// Tag bytes are concatenated with no separators. An empty list sends a zero-length field.
		byte[] tagBuff=new byte[tagBuffLen];
		int index=0;
		for (byte[] b: getTags()){
			System.arraycopy(b, 0, tagBuff, index, b.length);
			index+=b.length;
		}
		send.AddLL(tagBuff);	//交易所需TAG	LLBIN
		// From here the enums and flags go as single bytes, with each boolean written as 0x01 or
		// 0x00.
		send.Add(emvexectype.toByte());
		send.Add(ecashpermit.toByte());
		send.Add(forceonline?(byte)0x01:(byte)0x00);
		send.Add(pinInput?(byte)0x01:(byte)0x00);
		send.Add(pinMaxLen);
		send.Add(pinTimeout);
		send.Add(allowfallback?(byte)0x01:(byte)0x00);
		
		// lsh is written with Add while orderid uses AddLL, and orderid is the final field.
		send.Add(lsh);
		send.AddLL(orderid);
	}


}
