package com.tallaro.device.pospay.newland.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.me.DeviceManager;
import com.newland.mtype.BatteryInfoResult;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.tallaro.device.pospay.newland.impl.NLDeviceType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 硬件控制接口
 */
public interface DeviceController {
	/**
	 * 获取设备信息(用于非ME11)
	 * @return
	 */
	public DeviceInfo getDeviceInfo();

	/**
	 * 获取设备信息(仅能用于ME11)
	 * @return
	 */
	public DeviceInfo getDeviceInfo_me11();

	/**
	 * 恢复出厂设置函数
	 *
	 * @return void
	 * @throws
	 */
	public void reset();

	/**
	 * 打印图片
	 *
	 * @param bitMapType
	 * @param bitmap
	 */
	public void printBitMap(int bitMapType, Bitmap bitmap);

	/**
	 * 打印文字
	 *
	 * @param msg
	 */
	public void printString(String msg);

	/**
	 * 获取设备的连接状态
	 *
	 * @return DeviceConnState 返回连接状态的枚举类型 包括已连接、连接中、已断开、连接失败、未授权<br>
	 * CONNECTED 已打开,<br>
	 * CONNECTING 连接中,<br>
	 * UNKNOWN 未打开,<br>
	 * CONNECTED_FAILED 连接操作失败,<br>
	 * UN_AUTHORIZED 连接操作失败-未授权
	 * @throws
	 */
	public DeviceManager.DeviceConnState getDeviceConnState();

	/**
	 * Description: 与设备进行连接
	 *
	 * @return void
	 * @throws
	 */
	public void connect() throws Exception;

	/**
	 * 断开设备连接
	 */
	public void disConnect();

	/**
	 * 连接设备，并设置监听连接的回调函数<br>
	 * 当有异常事件发生时，会通知上层应用
	 *
	 * @param ctx      安卓的上下文这里<br>
	 *                 这里实际上要求传入一个可执行的安卓Activity<br>
	 *                 上下文对象
	 * @param type     设置您的设备型号
	 * @param params   该方法获取的参数可能是：
	 *                 <ul>
	 *                 <li>{@link CommonConnParams}</li>
	 *                 <li>{@link AudioConnParams}</li>
	 *                 <li>{@link BluetoothConnParams}</li>
	 *                 <li>{@link USBConnParams}</li>
	 *                 <li>{@link SerialConnParams}</li>
	 *                 <li>{@link IpConnParams}</li>
	 *                 </ul>
	 * @param listener 连接断开事件将会被该监听器接收.<br>
	 *                 如果传入NULL对象,<br>
	 *                 连接断开事件将被忽略,<br>
	 *                 不建议传入NULL。
	 */
	public void init(Context ctx, NLDeviceType type, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> listener);

	/**
	 * Description: 销毁设备对象<br>
	 *
	 * @return void
	 * @throws
	 */
	public void destroy();

	/**
	 * Description: 清屏
	 *
	 * @return void
	 * @throws
	 */
	public void clearScreen();

	/**
	 * Description: 获取当前驱动版本
	 *
	 * @return 驱动版本号
	 * @throws
	 */
	public String getCurrentDriverVersion();

	/**
	 * Description: 启动刷卡，带有取消对话框
	 *
	 * @param tip     取消对话框提示信息
	 * @param timeout 超时时长
	 * @param unit    time参数的计量单位
	 * @param event   拿卡事件
	 * @return SwipResult (刷卡模块返回的)刷卡结果
	 * @throws
	 */
	public SwipResult swipCard(String tip, long timeout,
							   TimeUnit unit, TransferListener event);

	/**
	 * Description: 刷卡
	 *
	 * @param tip     取消对话框提示信息
	 * @param timeout 超时时长
	 * @param unit    time参数的计量单位
	 * @return SwipResult (刷卡模块返回的)刷卡结果
	 * @throws
	 */
	public SwipResult swipCardForPlain(String tip, long timeout, TimeUnit unit);

	/**
	 * 磁卡读卡（ME11）
	 * @param kcv 可传入空
	 * @param timeout
	 * @param unit
	 * @return
	 */
	public ME11SwipResult swipCard_me11(byte[] kcv, long timeout, TimeUnit unit);

	/**
	 *
	 * 注意：执行此函数前需执行registCardBroadcastReceiver方法（ME11专用）
	 * 接收底层发来的磁道数据（ME11专用）
	 * @return  cardNumber=null时，进行磁道加密；否则进行密文传输
	 */
	public ME11SwipResult swipCardForPlain_me11(byte[] kcv, long timeout, TimeUnit unit);

	/**
	 * Description: 使用MAC密钥运算
	 *
	 * @param data
	 * @return byte[] MAC运算结果
	 * @throws
	 */
	public byte[] caculateMac(byte[] data);

	/**
	 * Description: 显示信息，并在一段时间后自动消失
	 *
	 * @param string 信息
	 * @param time   时长
	 * @return void
	 * @throws
	 */
	public void showMessageWithinTime(String string, int time);

	/**
	 * Description: 开始一笔EMV转账
	 *
	 * @param money    交易总额
	 * @param listener 转账回调监听
	 * @return void
	 * @throws
	 */

	public void startEmv(BigDecimal money, TransferListener listener);

	/**
	 * Description: 获取转账模块
	 *
	 * @return
	 * @throws
	 */
	public EmvModule getEmvModule();

	/**
	 * Description: 升级
	 *
	 * @param path 升级文件所在路径
	 * @return boolean 是否升级成功
	 * @throws
	 */
	public boolean updateFirmware(String path);

	/**
	 * Description: 启动基础交易
	 *
	 * @param act         上下文
	 * @param cardTypes   选择读卡的类型：
	 *                    <ul>
	 *                    <li>MAG 代表 盘卡</li>
	 *                    <li>IC 代表 IC卡</li>
	 *                    <li>RF 代表 NFC(射频卡)</li>
	 *                    </ul>
	 * @param dialogTitle 等待刷卡时所显示的对话框标题信息，传空则采用默认标题
	 * @param money       金额
	 * @param pin         密码
	 * @param time        超时时长
	 * @param timeunit    超时时长计量，可选择 部分TimeUnit常量<br>
	 *                    <ul>
	 *                    <li>NANOSECONDS（纳秒）</li>
	 *                    <li> MICROSECONDS（微秒）</li>
	 *                    <li> MILLISECONDS（毫秒）</li>
	 *                    <li> SECONDS（秒）</li>
	 *                    </ul>
	 * @param cardRule    读卡卡类型
	 * @param listener    回调监听
	 * @return void
	 * @throws
	 */
	public void startTransfer(Context act, OpenCardType[] cardTypes,
							  String dialogTitle, BigDecimal money, byte[] pin, long time,
							  TimeUnit timeunit, CardRule cardRule, TransferListener listener) throws Exception;

	/**
	 * Description: 开始输入密码
	 *
	 * @param cardNo    卡面号码
	 * @param pinLength
	 * @param tip
	 * @return PinInputEvent
	 * @throws
	 */

	public PinInputEvent startPininput(String cardNo, int pinLength, String tip);

	/**
	 * Description: 开始输入密码
	 *
	 * @param cardNo           卡面号码
	 * @param workingKeyNumber
	 * @return byte[]
	 * @throws
	 */
	public byte[] startPininputWithoutKeyboard(String workingKeyNumber, String cardNo);

	/**
	 * Description: 获取当前设备连接的电池信息，获取失败则返回NULL
	 *
	 * @return 返回当前电池状态数据
	 */
	public BatteryInfoResult getPowerLevel();

	/**
	 * Description: 加载公钥
	 *
	 * @param caPublicKeyList 公钥列表
	 * @return 加载数量
	 * @throws
	 */
	public int LoadPubKeyWithSource(List<CAPublicKey> caPublicKeyList);

	/**
	 * Description: 加载AID
	 *
	 * @param aids AID列表
	 * @return 加载数量
	 * @throws
	 */
	public int LoadAidWithSource(List<AIDConfig> aids);

	/**
	 * 重新设置日期
	 *
	 * @param date
	 */
	public void setDeviceDate(Date date);

	/**
	 * Description: 获取卡轨道数据
	 *
	 * @param kcv kcv用于产生发卡行特别数据
	 * @param timeout
	 * @return
	 * @throws
	 */
	public SwipResult getTrackText(byte[] kcv, int timeout) throws InterruptedException;

	/**
	 * Description: 加载主密钥
	 *
	 * @param type      密钥秘钥用途
	 * @param keyIndex  密钥索引
	 * @param key       密钥
	 * @param checkbuff 密钥校验hash值
	 * @param buffLen   密钥长度
	 * @throws
	 */
	public void loadMainKey(KekUsingType type, int keyIndex, byte[] key, byte[] checkbuff, int buffLen);

	/**
	 * Description: 更新PIN或者MAC密钥
	 *
	 * @param type      密钥类型
	 * @param key       密钥
	 * @param checkbuff 校验信息
	 * @throws
	 */
	public void updateWorkingKey(WorkingKeyType type, byte[] key, byte[] checkbuff);

	/**
	 * Description: 更新PIN或者MAC密钥（无效参数）
	 *
	 * @param type      密钥类型
	 * @param key       密钥
	 * @param checkbuff 校验信息
	 * @throws
	 */
	public void updateWorkingKey11or15(WorkingKeyType type, byte[] key, byte[] checkbuff);

	/**
	 * 计算mac(支持.net,银联二维码扫码)
	 *
	 * @param sourceData
	 * @return MacResult 包括：
	 * ID44 算计算 mac 的源数据的各域的ID 列表
	 * tdk 传输密钥加密的 工作密钥
	 * ksnTdk ksn
	 * clearksn 明文ksn
	 * mac mac值
	 * tmk tmk密钥加密的 工作密钥
	 * mackLength 工作密钥长度(密钥真实长度加8)
	 * master_use
	 * randomKsn(tdk加密的随机数)
	 * mac_update_encode_key(mac密钥加密的随机数)
	 * @throws
	 */
	public MacResult calcMacWithKsn(byte[] sourceData);

	/**
	 * 加密
	 *
	 * @param workingKey
	 * @param cardNo
	 * @param pin
	 * @return
	 */
	public byte[] encrypt(WorkingKey workingKey, String cardNo, String pin);

	/**
	 * 加密
	 *
	 * @param workingKey
	 * @param plain
	 * @return
	 */
	public byte[] encrypt(WorkingKey workingKey, byte plain[]);

	/**
	 * Description: 设置连接环境（不专用于ME11）
	 * 0-同一蓝牙情景下、1-切换蓝牙、2-USB
	 *
	 * @param paramId
	 * @param paramValue
	 * @throws
	 */

	public void setParam(int paramId, byte[] paramValue);

	/**
	 * 获取环境参数
	 *
	 * @param paramId
	 */
	byte[] getParam(int paramId);

	/**
	 * Runs a card-reading flow on the given context with a dialog title and amount, reporting
	 * through the listener. Like startTransfer, it can throw a checked exception and leaves the
	 * caller to handle connection or reader failures. The listener receives both the EMV callbacks
	 * and the swipe, cancel and QPBOC callbacks declared in TransferListener.
	 */
	public void level2ICCardTest(Context context, String dialogTitle, BigDecimal money, TransferListener listener) throws Exception;
}
