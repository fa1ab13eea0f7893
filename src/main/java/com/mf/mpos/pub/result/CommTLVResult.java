/*
 * Parses a length-prefixed block of tag records into a map and serves typed reads by tag. Each
 * record is a one-byte tag, a two-byte big-endian length and that many value bytes. Subclasses
 * call loadFromRecv first, then read their fields with the Get methods.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.message.MessageRecv;
import com.mf.mpos.util.Misc;

import java.util.HashMap;

/**
 * TLV结构返回结果CommResult
 * 
 *
 */
public class CommTLVResult extends CommResult {
	/**
	 * A repeated tag keeps the last value. The map is never cleared, so a second load merges into
	 * the first.
	 */
	HashMap<Byte,byte[]> data= new HashMap<Byte,byte[]>();
	
	//从读卡返回信息加载：1字节标签，2字节长度，后接值
	public void loadFromRecv(MessageRecv mrecv) {
		byte[]  datainfo=mrecv.readLLByte();
		int len=0;
		int index=0;
		int pos=0;

		// Example: 01 00 02 AB CD stores tag 0x01 with value AB CD and moves pos to 5. A truncated
		// header or an overlong length stops the loop, keeping the entries parsed so far.
		while (pos < datainfo.length) {
			index=pos;
			byte btag = datainfo[index++];
			if (datainfo.length - index < 2) {
				break;
			}
			len=Bytes2Int(datainfo, index, 2);
			index+=2;
			if (len > datainfo.length - index) {
				break;
			}

			byte[] value = new byte[len];
			System.arraycopy(datainfo, index, value, 0, len);
			data.put(btag, value);

			index+=len;
			pos=index;
		}
	}
	
	//根据标签获取值
	public byte[] GetBytes(byte tag){
		// A missing tag returns null.
		return data.containsKey(tag)?data.get(tag):null;
	}
	static int Bytes2Int(byte[] data){
		return data!=null?Bytes2Int(data,0,data.length):0;
	}
	/**
	 * Big-endian, e.g. {0x01, 0x02} gives 258. Null data gives 0, and with more than four bytes
	 * only the lowest four survive int overflow.
	 */
	static int Bytes2Int(byte[] data,int offset,int len){
		int sum=0;
		if (data !=null){
			for (int i=0;i<len;i++){
				sum*=256;
				sum+=data[offset+i]&0xFF;
			}
		}		
		return sum;
	}
	//根据标签获取值
	public int GetInt(byte tag){
		// A missing tag reads as 0, the same as a stored zero.
		return Bytes2Int(GetBytes(tag));
	}
	//根据标签获取布尔值
	public boolean GetBoolean(byte tag){
		int value = GetInt(tag);
		// Only exactly 1 is true, so a value of 2 reads as false.
		return value==1;
	}
	//根据标签获取String值
	public String GetString(byte tag){
		byte[] b=GetBytes(tag);
		// Decodes with the platform default charset.
		return b!=null?new String(GetBytes(tag)):null;
	}
	
	//根据标签获取16进制String值
	public String GetStringHex2Asc(byte tag){
		byte[] bs=GetBytes(tag);
		// Returns two hex characters per byte, e.g. 2 bytes give 4 characters.
		return bs!=null?Misc.hex2asc(bs,bs.length*2, 0):null;
	}
	
	/**
	 * The Tag overloads below forward to the byte versions through tag.toByte().
	 */
	public int GetInt(ReadCardResult.Tag tag) {
		return GetInt(tag.toByte());
	}

	public String GetString(ReadCardResult.Tag tag) {
		return GetString(tag.toByte());
	}

	public String GetStringHex2Asc(ReadCardResult.Tag tag) {
		return GetStringHex2Asc(tag.toByte());
	}

	public boolean GetBoolean(ReadCardResult.Tag tag) {
		return  GetBoolean(tag.toByte());
	}

}
