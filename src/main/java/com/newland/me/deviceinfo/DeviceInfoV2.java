/*
 * Defines the 0xf1 0x01 device-info command, which sends no request fields, and its richer
 * response entity. The response carries a hardware SN, fixed-width version strings, UDID, VID,
 * boot version and a TLV-encoded unique-terminal string. getDeviceInfo returns an anonymous
 * DeviceInfo view over the live response fields. Key and feature flags are read from the
 * personalization byte and the device-state bits as in V1, and PidDeserializer maps the product ID
 * to a DeviceType. getDeviceUniqueSN rebuilds the TLV string, injects the SN into tag 02 and
 * appends a fixed-width application-version record.
 */
package com.newland.me.deviceinfo;

import com.newland.me.impl.serializer.ByteArraySerializer;
import com.newland.me.impl.serializer.ByteSerializer;
import com.newland.me.impl.serializer.HexStringSerializer;
import com.newland.me.impl.serializer.IntegerSerializer;
import com.newland.me.impl.serializer.StringSerializer;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;
import com.newland.mtype.common.Const;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.Instruction;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.Serializer;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 设备信息指令
 */
@Instruction(code = { (byte) 0xf1, (byte) 0x01 }, responseClass = DeviceInfoV2.DeviceInfoV2Data.class)
public class DeviceInfoV2 extends AbstractCommand {
	private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoV2.class);

	// The command has no annotated request fields, so only the instruction code identifies it.
	public DeviceInfoV2() {
		super();
	}

	@ResponseEntity
	public static class DeviceInfoV2Data extends AbstractResponse {
		/**
		 * Bits 0x01, 0x02 and 0x04 give the main, working and DUKPT key states, and 0xFF marks
		 * factory mode.
		 */
		@InstructionField(description = "设备个人化状态", index = 1, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
		private byte personalizationState;
		/**
		 * Exactly 16 characters. Shorter versions arrive zero-terminated, and getAppVer trims at
		 * the first zero byte.
		 */
		@InstructionField(description = "应用版本", index = 2, maxLen = 16, minLen = 16, serializer = StringSerializer.class)
		private String appVersion;
		@InstructionField(description = "设备应用编号(UDID)", index = 3, maxLen = 10, minLen = 10, serializer = StringSerializer.class)
		private String udId;
		@InstructionField(description = "设备状态", index = 4, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
		private Integer deviceState;
		@InstructionField(description = "固件编号", index = 5, maxLen = 16, minLen = 16, serializer = StringSerializer.class)
		private String firmwareVersion;
		@InstructionField(description = "客户序列号（CSN）", index = 6, maxLen = 24, serializer = HexStringSerializer.class)
		private String csn;
		@InstructionField(description = "密钥序列号（KSN）", index = 7, maxLen = 40, serializer = HexStringSerializer.class)
		private String ksn;
		@InstructionField(description = "产品ID", index = 8, maxLen = 2, minLen = 2, serializer = ByteArraySerializer.class)
		private byte[] pid;
		@InstructionField(description = "厂商ID", index = 9, maxLen = 2, minLen = 2, serializer = StringSerializer.class)
		private String vid;
		/**
		 * A raw concatenation of records, each a 2-character tag, a 3-digit decimal length and
		 * that many value characters. getDeviceUniqueSN parses it.
		 */
		@InstructionField(description = "终端唯一标识", index = 10, maxLen = 128, serializer = StringSerializer.class)
		private String deviceUniqueSN;
		@InstructionField(description = "Boot版本", index = 11, maxLen = 40, serializer = StringSerializer.class)
		private String bootVersion;
		/**
		 * Carries index 0 although it is declared last. It is also inserted into the tag 02 record
		 * built by getDeviceUniqueSN.
		 */
		@InstructionField(description = "设备硬件编号", index = 0, maxLen = 12, minLen = 12, serializer = StringSerializer.class)
		private String sn;
		private final PidDeserializer deviceTypeSerializer = new PidDeserializer();

		/**
		 * Index n tests bit (8 - n) of deviceState, so index 1 is 0x80 and index 8 is 0x01. It
		 * throws when the device-state field was not decoded.
		 */
		private boolean isFeatureSupported(int index) {
			if (this.deviceState == null) {
				throw new UnsupportedOperationException("hardware not support this method yet!");
			}
			return (this.deviceState >> (8 - index) & 1) == 1;
		}

		public DeviceInfo getDeviceInfo() {
			return new DeviceInfo() {
				// Not part of the overridden interface methods. It overwrites the outer field, so
				// later getDeviceUniqueSN calls parse the new string.
				public void setDeviceUniqueSN(String deviceUniqueSN) {
					DeviceInfoV2Data.this.deviceUniqueSN = deviceUniqueSN;
				}

				@Override
				public String getAppVer() {
					// Re-encodes in GBK and cuts at the first zero byte. For example, "V1.0.2"
					// followed by ten zero bytes becomes "V1.0.2".
					try {
						byte[] bs = DeviceInfoV2Data.this.appVersion.getBytes("GBK");
						for (int i = 0; i < bs.length; i++) {
							if (bs[i] == 0) {
								return new String(bs, 0, i, "GBK");
							}
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// Reached when the string contains no zero byte, or when the GBK encoding is
					// unavailable; the 16-character value is then returned untouched.
					return DeviceInfoV2Data.this.appVersion;
				}

				@Override
				public String getBootVersion() {
					return DeviceInfoV2Data.this.bootVersion;
				}

				@Override
				public String getCSN() {
					return DeviceInfoV2Data.this.csn;
				}

				@Override
				public String getDeviceUniqueSN() {
					// The result is always built anew from deviceUniqueSN, sn and the application
					// version, so repeated calls return equal strings while those fields stay
					// unchanged.
					boolean supportDevInfo = false;
					StringBuilder sb = new StringBuilder();
					sb.append("0100203");
					// Inputs of two characters or fewer skip parsing entirely and go straight to
					// the fallback tag 02 record.
					if (DeviceInfoV2Data.this.deviceUniqueSN != null && DeviceInfoV2Data.this.deviceUniqueSN.length() > 2) {
						// 按 TLV 解析：2位标签、3位长度、值
						int tlvLen = 0;
						// Steps by each record's full length. For example, "01003ABC" gives tag
						// "01", length "003", value "ABC" and tlvLen 8, ending the loop. A
						// truncated record or a non-numeric length throws
						// StringIndexOutOfBoundsException or NumberFormatException out of this
						// method.
						for (int i = 0; i < DeviceInfoV2Data.this.deviceUniqueSN.length(); i += tlvLen) {
							String tag = DeviceInfoV2Data.this.deviceUniqueSN.substring(i, i + 2);
							String len = DeviceInfoV2Data.this.deviceUniqueSN.substring(i + 2, i + 3 + 2);
							int valLen = Integer.parseInt(len);
							String val = DeviceInfoV2Data.this.deviceUniqueSN.substring(i + 3 + 2, i + 3 + 2 + valLen);
							tlvLen = 2 + 3 + valLen;
							// A device tag 02 record is rewritten with the fixed header "02020",
							// its value and then sn appended. Every other record is copied through
							// unchanged.
							if (tag.equals("02")) {
								supportDevInfo = true;
								sb.append("02020");
								sb.append(val);
								sb.append(DeviceInfoV2Data.this.sn);
							} else {
								sb.append(tag);
								sb.append(len);
								sb.append(val);
							}
						}
					}
					// Used when no tag 02 record was seen, so the output always contains one
					// record that carries sn.
					if (supportDevInfo == false) {
						sb.append("0202000000303");
						sb.append(DeviceInfoV2Data.this.sn);
					}
					// 应用版本取前6个字符后补两个空格，不足6字符则在后面补空格至8位
					String applicationVersion = getAppVer();
					if (applicationVersion.length() >= 6) {
						sb.append("05008");
						sb.append(applicationVersion.substring(0, 6));
						sb.append("  ");
					} else {
						sb.append("05008");
						sb.append(applicationVersion);
						int len = 8 - applicationVersion.length();
						for (int i = 0; i < len; i++) {
							sb.append(" ");
						}
					}
					return sb.toString();
				}

				@Override
				public String getFirmwareVer() {
					return DeviceInfoV2Data.this.firmwareVersion;
				}

				@Override
				public String getKSN() {
					return DeviceInfoV2Data.this.ksn;
				}

				@Override
				public DeviceType getPID() {
					// Returns UNKNOWN for a missing PID or any mapper exception, never null.
					if (DeviceInfoV2Data.this.pid == null) {
						return DeviceType.UNKNOWN;
					}
					try {
						return (DeviceType) DeviceInfoV2Data.this.deviceTypeSerializer.deserialize(DeviceInfoV2Data.this.pid, 0,
								2);
					} catch (Exception e) {
						return DeviceType.UNKNOWN;
					}
				}

				@Override
				public byte[] getPIDNums() {
					return DeviceInfoV2Data.this.pid;
				}

				@Override
				public String getSN() {
					return DeviceInfoV2Data.this.sn;
				}

				@Override
				public String getUdid() {
					return DeviceInfoV2Data.this.udId;
				}

				@Override
				public String getVID() {
					return DeviceInfoV2Data.this.vid;
				}

				@Override
				public boolean isDUKPTkeyLoaded() {
					return (DeviceInfoV2Data.this.personalizationState & 0x04) != 0 && !isFactoryModel();
				}

				@Override
				public boolean isFactoryModel() {
					// Byte-to-int widening makes this true only for a stored 0xFF, which also
					// forces all three key flags false.
					return DeviceInfoV2Data.this.personalizationState == 0xFFFFFFFF;
				}

				@Override
				public boolean isMainkeyLoaded() {
					return (DeviceInfoV2Data.this.personalizationState & 0x01) != 0 && !isFactoryModel();
				}

				@Override
				public boolean isSupportAudio() {
					return DeviceInfoV2Data.this.isFeatureSupported(1);
				}

				@Override
				public boolean isSupportBlueTooth() {
					return DeviceInfoV2Data.this.isFeatureSupported(2);
				}

				@Override
				public boolean isSupportICCard() {
					return DeviceInfoV2Data.this.isFeatureSupported(5);
				}

				@Override
				public boolean isSupportLCD() {
					return DeviceInfoV2Data.this.isFeatureSupported(8);
				}

				@Override
				public boolean isSupportMagCard() {
					return DeviceInfoV2Data.this.isFeatureSupported(4);
				}

				@Override
				public boolean isSupportOffLine() {
					return DeviceInfoV2Data.this.isFeatureSupported(3);
				}

				@Override
				public boolean isSupportPrint() {
					return DeviceInfoV2Data.this.isFeatureSupported(7);
				}

				@Override
				public boolean isSupportQuickPass() {
					return DeviceInfoV2Data.this.isFeatureSupported(6);
				}

				@Override
				public boolean isSupportUSB() {
					return true;
				}

				@Override
				public boolean isWorkingkeyLoaded() {
					return (DeviceInfoV2Data.this.personalizationState & 0x02) != 0 && !isFactoryModel();
				}

				// Calls the feature getters and getDeviceUniqueSN. It therefore throws when
				// deviceState is null or when the unique-SN string is malformed.
				public String toString() {
					StringBuilder builder = new StringBuilder();
					builder.append("deviceInfo:[").append("\n");
					builder.append("\tsn:").append(getSN()).append(",").append("\n");
					builder.append("\tisFactoryModel:").append(isFactoryModel()).append(",").append("\n");
					builder.append("\tisMainkeyLoaded:").append(isMainkeyLoaded()).append(",").append("\n");
					builder.append("\tisWorkingkeyLoaded:").append(isWorkingkeyLoaded()).append(",").append("\n");
					builder.append("\tisDUKPTkeyLoaded").append(isDUKPTkeyLoaded()).append(",").append("\n");
					builder.append("\tudid:").append(getUdid()).append(",").append("\n");
					builder.append("\tappVer:").append(getAppVer()).append(",").append("\n");
					builder.append("\tcsn:").append(getCSN()).append(",").append("\n");
					builder.append("\tksn:").append(getKSN()).append(",").append("\n");
					builder.append("\tpid:").append(getPID()).append(",").append("\n");
					builder.append("\tvid:").append(getVID()).append(",").append("\n");
					builder.append("\tdeviceUniqueSN:").append(getDeviceUniqueSN()).append(",").append("\n");
					builder.append("\tisSupportAudio:").append(isSupportAudio()).append(",").append("\n");
					builder.append("\tisSupportBlueTooth:").append(isSupportBlueTooth()).append(",").append("\n");
					builder.append("\tisSupportUSB:").append(isSupportUSB()).append(",").append("\n");
					builder.append("\tisSupportMagCard:").append(isSupportMagCard()).append(",").append("\n");
					builder.append("\tisSupportICCard:").append(isSupportICCard()).append(",").append("\n");
					builder.append("\tisSupportQuickPass:").append(isSupportQuickPass()).append(",").append("\n");
					builder.append("\tisSupportPrint:").append(isSupportPrint()).append(",").append("\n");
					builder.append("\tisSupportLCD:").append(isSupportLCD()).append(",").append("\n");
					builder.append("\tfirmwareVer:").append(getFirmwareVer()).append("\n]");
					return builder.toString();
				}
			};
		}

	}

	// Checks the same lists as V1PidDeserializer plus ME15 and ME15B. The first exact whole-array
	// match wins, and anything else is UNKNOWN.
	public static class PidDeserializer implements Serializer {
		@Override
		public Object deserialize(byte[] pidBytes, int offset, int length) throws Exception {
			if (Arrays.equals(Const.PidLists.ME30, pidBytes)) {
				return DeviceType.ME30;
			}
			if (Arrays.equals(Const.PidLists.ME31, pidBytes)) {
				return DeviceType.ME31;
			}
			if (Arrays.equals(Const.PidLists.ME11, pidBytes)) {
				return DeviceType.ME11;
			}
			if (Arrays.equals(Const.PidLists.IM81, pidBytes)) {
				return DeviceType.IM81;
			}
			if (Arrays.equals(Const.PidLists.ME30C, pidBytes)) {
				return DeviceType.ME30C;
			}
			if (Arrays.equals(Const.PidLists.ME30S, pidBytes)) {
				return DeviceType.ME30S;
			}
			if (Arrays.equals(Const.PidLists.ME31_NEW, pidBytes)) {
				return DeviceType.ME31_NEW;
			}
			if (Arrays.equals(Const.PidLists.ME15, pidBytes)) {
				return DeviceType.ME15;
			}
			if (Arrays.equals(Const.PidLists.ME15B, pidBytes)) {
				return DeviceType.ME15B;
			}
			return DeviceType.UNKNOWN;
		}

		@Override
		public byte[] serialize(Object value) throws Exception {
			throw new UnsupportedOperationException("not support this method!");
		}
	}

}
