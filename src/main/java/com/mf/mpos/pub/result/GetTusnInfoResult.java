package com.mf.mpos.pub.result;

import com.mf.mpos.message.MessageRecv;

/**
 * TUSN信息结果
 * 
 *
 */
public class GetTusnInfoResult extends CommTLVResult {

	public enum Tag{
		tusn(0x01),	//M	TUSN号
		random(0x02),	//M	介质随机数
		sndata(0x03),	//M	中心响应数据
		Max(0xFF);

		/**
		 * The enum byte is the TLV tag id; Max (0xFF) is not read by loadFromMessageRecv.
		 */
		byte tag = (byte)0x01;
		Tag(int i) {
			this.tag=(byte)i;
		}
		byte toByte(){return tag;};

	}
	public String tusn;	//M	TUSN号
	public String random;	//M	介质随机数
	public String sndata;	//M	中心响应数据
	
	//从返回信息加载
	public void loadFromMessageRecv(MessageRecv mrecv) {
		commResult=mrecv.getCommRet();
		loadFromRecv(mrecv);
		tusn=GetString(Tag.tusn.toByte());
		random=GetString(Tag.random.toByte());
		sndata=GetString(Tag.sndata.toByte());
	}

}
