/*
 * Defines the 0x11 0x01 device-info command, which sends one reserved byte, and its response
 * entity, whose fields are annotated with a position, length bounds and a serializer.
 * getDeviceInfo wraps a decoded response in an anonymous DeviceInfo view that reads the response
 * fields on every call and does not copy them. Key-load flags come from bits of the
 * personalization byte. Feature flags come from bits of the device-state value through
 * isFeatureSupported. V1PidDeserializer maps the two-byte product ID to a DeviceType, and values
 * this reply does not carry are reported as empty strings or null.
 */
package com.newland.me.deviceinfo;

import com.newland.me.impl.serializer.ByteArraySerializer;
import com.newland.me.impl.serializer.ByteSerializer;
import com.newland.me.impl.serializer.HexStringSerializer;
import com.newland.me.impl.serializer.IntegerSerializer;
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

import java.util.Arrays;

/**
 * 设备信息指令
 */
@Instruction(code = { (byte) 0x11, (byte) 0x01 }, responseClass = DeviceInfoV1.DeviceInfoV1Data.class)
public class DeviceInfoV1 extends AbstractCommand {
	private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoV1.class);

	// The command's only request field, declared with minLen and maxLen of 1, so the caller is
	// expected to supply a one-byte array.
	@InstructionField(description = "预留", index = 0, maxLen = 1, minLen = 1, serializer = ByteArraySerializer.class)
	byte[] reserved;

	// Stores the caller's array as given; the reserved content is chosen by the caller.
	public DeviceInfoV1(byte[] reserved) {
		super();
		this.reserved = reserved;
	}

	// Response layout: positions 0 to 6 run from the personalization byte to the extension info.
	// CSN, KSN and extension info have no minLen, so they may be shorter than their maxLen.
	@ResponseEntity
	public static class DeviceInfoV1Data extends AbstractResponse {
		/**
		 * Bit 0x01 is read as main key loaded, 0x02 as working key and 0x04 as DUKPT key. A value
		 * of 0xFF is treated as factory mode and overrides all three.
		 */
		@InstructionField(description = "设备个人化状态", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
		private byte personalizationState;
		@InstructionField(description = "应用版本", index = 1, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
		private byte appVersion;
		/**
		 * Boxed so that a missing value stays null, which makes isFeatureSupported throw instead
		 * of reporting false.
		 */
		@InstructionField(description = "设备状态", index = 2, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
		private Integer deviceState;
		@InstructionField(description = "客户序列号（CSN）", index = 3, maxLen = 24, serializer = HexStringSerializer.class)
		private String csn;
		@InstructionField(description = "密钥序列号（KSN）", index = 4, maxLen = 40, serializer = HexStringSerializer.class)
		private String ksn;
		@InstructionField(description = "产品ID", index = 5, maxLen = 2, minLen = 2, serializer = ByteArraySerializer.class)
		private byte[] pid;
		@InstructionField(description = "附加信息域", index = 6, maxLen = 40, serializer = ByteArraySerializer.class)
		private byte[] extInfo;

		/**
		 * Created once per response and shared by every DeviceInfo view obtained from it; it holds
		 * no state.
		 */
		private final V1PidDeserializer deviceTypeSerializer = new V1PidDeserializer();

		/**
		 * Index 1 maps to the top bit (0x80) and index 8 to the lowest bit (0x01), because the
		 * value is shifted right by 8 - index. For example, a deviceState of 0x81 gives true for
		 * index 1 (audio) and index 8 (LCD) and false for the rest.
		 */
		private boolean isFeatureSupported(int index) {
			if (this.deviceState == null) {
				throw new UnsupportedOperationException("hardware not support this method yet!");
			}
			return (this.deviceState >> (8 - index) & 1) == 1;
		}

		public DeviceInfo getDeviceInfo() {
			return new DeviceInfo() {
				@Override
				public String getAppVer() {
					// %02X prints the byte as two upper-case hex digits without sign extension, so
					// 0x12 gives "12" and 0x9A gives "9A".
					String appVer = String.format("%02X", DeviceInfoV1Data.this.appVersion);
					return appVer;
				}

				@Override
				public String getBootVersion() {
					// The V1 reply has no boot, firmware, SN, UDID or VID field, so these getters
					// return empty strings and getDeviceUniqueSN returns null.
					return "";
				}

				@Override
				public String getCSN() {
					return DeviceInfoV1Data.this.csn;
				}

				@Override
				public String getDeviceUniqueSN() {
					return null;
				}

				@Override
				public String getFirmwareVer() {
					return "";
				}

				@Override
				public String getKSN() {
					return DeviceInfoV1Data.this.ksn;
				}

				@Override
				public DeviceType getPID() {
					// A missing PID, or any exception from the mapper, is reported as UNKNOWN, so
					// callers never see null or an exception here.
					if (DeviceInfoV1Data.this.pid == null) {
						return DeviceType.UNKNOWN;
					}
					try {
						return (DeviceType) DeviceInfoV1Data.this.deviceTypeSerializer.deserialize(DeviceInfoV1Data.this.pid, 0, 2);
					} catch (Exception e) {
						return DeviceType.UNKNOWN;
					}
				}

				@Override
				public byte[] getPIDNums() {
					return DeviceInfoV1Data.this.pid;
				}

				@Override
				public String getSN() {
					return "";
				}

				@Override
				public String getUdid() {
					return "";
				}

				@Override
				public String getVID() {
					return "";
				}

				@Override
				public boolean isDUKPTkeyLoaded() {
					// The factory check is applied after the bit test, so a byte of 0xFF, which
					// has every bit set, still reports no DUKPT, main or working key.
					return (DeviceInfoV1Data.this.personalizationState & 0x04) != 0 && !isFactoryModel();
				}

				@Override
				public boolean isFactoryModel() {
					// The byte is widened to int before the comparison, so only a stored 0xFF (-1)
					// equals 0xFFFFFFFF (-1).
					return DeviceInfoV1Data.this.personalizationState == 0xFFFFFFFF;
				}

				@Override
				public boolean isMainkeyLoaded() {
					return (DeviceInfoV1Data.this.personalizationState & 0x01) != 0 && !isFactoryModel();
				}

				@Override
				public boolean isSupportAudio() {
					return DeviceInfoV1Data.this.isFeatureSupported(1);
				}

				@Override
				public boolean isSupportBlueTooth() {
					return DeviceInfoV1Data.this.isFeatureSupported(2);
				}

				@Override
				public boolean isSupportICCard() {
					return DeviceInfoV1Data.this.isFeatureSupported(5);
				}

				@Override
				public boolean isSupportLCD() {
					return DeviceInfoV1Data.this.isFeatureSupported(8);
				}

				@Override
				public boolean isSupportMagCard() {
					return DeviceInfoV1Data.this.isFeatureSupported(4);
				}

				@Override
				public boolean isSupportOffLine() {
					return DeviceInfoV1Data.this.isFeatureSupported(3);
				}

				@Override
				public boolean isSupportPrint() {
					return DeviceInfoV1Data.this.isFeatureSupported(7);
				}

				@Override
				public boolean isSupportQuickPass() {
					return DeviceInfoV1Data.this.isFeatureSupported(6);
				}

				@Override
				public boolean isSupportUSB() {
					// Reported as true for every response; no device-state bit is consulted.
					return true;
				}

				@Override
				public boolean isWorkingkeyLoaded() {
					return (DeviceInfoV1Data.this.personalizationState & 0x02) != 0 && !isFactoryModel();
				}

				// Calls every feature getter, so it throws UnsupportedOperationException whenever
				// deviceState is null.
				public String toString() {
					StringBuilder builder = new StringBuilder();
					builder.append("deviceInfo:[");
					builder.append("sn:").append(getSN()).append(",");
					builder.append("isFactoryModel:").append(isFactoryModel()).append(",");
					builder.append("isMainkeyLoaded:").append(isMainkeyLoaded()).append(",");
					builder.append("isWorkingkeyLoaded:").append(isWorkingkeyLoaded()).append(",");
					builder.append("isDUKPTkeyLoaded").append(isDUKPTkeyLoaded()).append(",");
					builder.append("udid:").append(getUdid()).append(",");
					builder.append("appVer:").append(getAppVer()).append(",");
					builder.append("csn:").append(getCSN()).append(",");
					builder.append("ksn:").append(getKSN()).append(",");
					builder.append("pid:").append(getPID()).append(",");
					builder.append("vid:").append(getVID()).append(",");
					builder.append("deviceUniqueSN:").append(getDeviceUniqueSN()).append(",");
					builder.append("isSupportAudio:").append(isSupportAudio()).append(",");
					builder.append("isSupportBlueTooth:").append(isSupportBlueTooth()).append(",");
					builder.append("isSupportUSB:").append(isSupportUSB()).append(",");
					builder.append("isSupportMagCard:").append(isSupportMagCard()).append(",");
					builder.append("isSupportICCard:").append(isSupportICCard()).append(",");
					builder.append("isSupportQuickPass:").append(isSupportQuickPass()).append(",");
					builder.append("isSupportPrint:").append(isSupportPrint()).append(",");
					builder.append("isSupportLCD:").append(isSupportLCD()).append(",");
					builder.append("firmwareVer:").append(getFirmwareVer()).append("]");
					return builder.toString();
				}
			};
		}
	}

	// Compares the whole PID array against each known list in turn and returns the first match, or
	// UNKNOWN when none match. The match does not depend on offset or length.
	public static class V1PidDeserializer implements Serializer {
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
			return DeviceType.UNKNOWN;
		}

		@Override
		public byte[] serialize(Object value) throws Exception {
			throw new UnsupportedOperationException("not support this method!");
		}
	}

}
