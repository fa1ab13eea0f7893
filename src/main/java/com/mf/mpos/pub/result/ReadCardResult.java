package com.mf.mpos.pub.result;

import com.mf.mpos.message.MessageRecv;
import com.mf.mpos.pub.CommEnum.COMMRET;

/**
 * 刷卡结果
 * 
 *
 */
public class ReadCardResult extends CommTLVResult {
	private static final String TAG = "ReadCardResult";
	/**
	 * Tag ids as sent by the device in the TLV response; Max (0xFF) is not read by
	 * loadFromMessageRecv.
	 */
	public enum Tag{
		cardType(0x01),	//M	用卡类型
		pan(0x02),	//M	主账号
		expData(0x03),//M	EXP 卡有效期，YYMM
		serviceCode(0x04),//M	ISO 服务代码
		track2Len(0x05),//M	ISO 2 轨长度
		track3Len(0x06),//M	ISO 3 轨长度
		track2(0x07),	//M	ISO 2 道数据
		track3(0x08),//M	ISO 3 轨数据
		randomdata(0x09),//M	随机数据
		plaintlen(0x0a),//M	原文长度
		icData(0x0b),//M	IC卡数据
		fallback(0x0c),//M	Fallback 判断标识
		pinLen(0x0d),//M	PIN 输入长度
		pinblock(0x0e),//M	PIN密码密文
		pansn(0x0f),//M	卡片序列号
		ksn(0x10),//M	联机时报文的ksn
		mac(0x11),//M	联机时报文的Mac
		macrandom(0x12),//M	联机时报文的随机数
		Max(0xFF);

		byte tag = (byte)0x01;
		Tag(int i) {
			this.tag=(byte)i;
		}
		byte toByte(){return tag;};

	}
	
	public int cardType;	/* M	卡类型*/
	public String pan;	/*	 M	主账号*/
	public String expData;	/*EXP 卡有效期，YYMM*/
	public String serviceCode;	/*ISO 服务代码*/
	public int track2Len;	/*M	ISO 2 轨长度*/
	public int track3Len;	/*M	ISO 3 轨长度*/
	public String track2;	/*M	ISO 2 道数据*/
	public String track3;	/*M	ISO 3 轨数据*/
	public String randomdata;	/*M	随机数据*/
	public int plaintlen;
	public String icData;	/*M	IC卡数据*/
	public boolean fallback;	/*M	是否支持Fallback*/
	public int pinLen;	/*M	PIN 输入长度*/
	public String pinblock;	/*M	PIN密码块*/
	public String pansn;	/*M	卡片序列号*/
	public String ksn;
	public String mac;
	public String macrandom;
	
	
	
	/**
	 * Only card types 1 to 3 (swipe, insert, tap) count as a card read; 0, 4 and 5 mean cancel,
	 * timeout and read error.
	 */
	public boolean isSucc(){
		return commResult== COMMRET.NOERROR && (cardType==1 || cardType==2 || cardType==3);
	}
	
	public String getCartTypeName(){
		String s = "";
		switch (cardType){
		case 0:s="取消";break;
		case 1:s="刷卡";break;
		case 2:s="插卡";break;
		case 3:s="挥卡";break;
		case 4:s="超时";break;
		case 5:s="读卡错误";break;
		// Codes outside 0 to 5 show their raw number.
		default:s=String.format("用卡类型:%d", cardType);break;
		}
		return s;
		
	}
	
	//从返回信息加载
	public void loadFromMessageRecv(MessageRecv mrecv) {
		commResult=mrecv.getCommRet();
		loadFromRecv(mrecv);
		
		cardType=GetInt(Tag.cardType);
		pan=GetString(Tag.pan);
		expData=GetString(Tag.expData);
		serviceCode=GetString(Tag.serviceCode);
		track2Len=GetInt(Tag.track2Len);
		track3Len=GetInt(Tag.track3Len);
		// Track, IC data, card sequence number and PIN block arrive as binary and are turned into
		// hex text; the other string fields are decoded as characters.
		track2=GetStringHex2Asc(Tag.track2);
		track3=GetStringHex2Asc(Tag.track3);
		randomdata=GetString(Tag.randomdata);
		plaintlen=GetInt(Tag.plaintlen);
		icData=GetStringHex2Asc(Tag.icData);
		pansn=GetStringHex2Asc(Tag.pansn);
		fallback=GetBoolean(Tag.fallback);
		pinLen=GetInt(Tag.pinLen);
		pinblock=GetStringHex2Asc(Tag.pinblock);
		ksn=GetString(Tag.ksn);
		mac=GetString(Tag.mac);
		macrandom=GetString(Tag.macrandom);
	}
	
	@Override
	public String toString()
	{
		return toString(this);
	}
	
	/**
	 * ksn, mac, macrandom and plaintlen are not printed. This throws if commResult is null, that
	 * is before any load.
	 */
	public static String toString(ReadCardResult ret){
		StringBuilder sb = new StringBuilder();
		sb.append("通讯结果:"+ret.commResult.toDisplayName()+"\n");
		sb.append("用卡类型:"+ret.cardType+"\n");
		sb.append("用卡类型说明:"+ret.getCartTypeName()+"\n");
		sb.append("是否FallBack:"+(ret.fallback?"是":"否")+"\n");
		sb.append("主账号:"+ret.pan+"\n");
		sb.append("卡有效期:"+ret.expData+"\n");
		sb.append("服务代码:"+ret.serviceCode+"\n");
		sb.append("二磁道长度:"+ret.track2Len+"\n");
		sb.append("磁道二信息:"+ret.track2+"\n");
		sb.append("三磁道长度:"+ret.track3Len+"\n");
		sb.append("磁道三信息:"+ret.track3+"\n");
		sb.append("数据随机数:"+ret.randomdata+"\n");
		sb.append("卡片序列号:"+ret.pansn+"\n");
		sb.append("IC卡数据:"+ret.icData+"\n");
		sb.append("PIN长度:"+ret.pinLen+"\n");
		sb.append("PIN密文:"+ret.pinblock+"\n");
		return sb.toString();
	}

}
