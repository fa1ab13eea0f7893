package com.tallaro.device.interfaces;

import com.itron.android.bluetooth.DeviceInfo;

import java.util.HashMap;

/**
 * 支付抽象接口类
 * 
 */
public interface PosPay {

	/** 定义支付超时 */
	public final static int TIMEOUT = 30 * 1000;

	/**
	 * Map key for the order type in the map given to start; the other ORDER_ keys name its other
	 * entries.
	 */
	public static final String ORDER_TYPE = "orderType";

	/** 订单号码 */
	public static final String ORDER_ORDERID = "orderID";

	/** 交易金额 */
	public static final String ORDER_AMT = "amt";

	/** 交易日志号 */
	public static final String ORDER_TRANSLOGNO = "transLogNo";

	/**
	 * 注册广播
	 */
	public void register();

	/**
	 * 注销广播
	 */
	public void unregister();

	/**
	 * 判断设备是否存在
	 */
	public boolean isDevicePresent();

	/**
	 * 搜索蓝牙连接设备
	 */
	public void searchDevices();

	/**
	 * 重置蓝牙设备
	 */
	public void resetBluetooth();

	/**
	 * 连接设备
	 * 
	 * @param device
	 */
	public void connect(DeviceInfo device);

	/**
	 * 刷卡支付监听器
	 * 
	 * @param payListener
	 */
	public void setPosPayListener(PosPayListener payListener);

	/**
	 * 开始刷卡
	 * 
	 * @param orderInfo
	 */
	public void start(HashMap<String, String> orderInfo);

	/**
	 * 停止刷卡，并作一些初始化工作
	 */
	public void stop();

	/**
	 * The PSAM read from the device, kept apart from the data of a card swipe.
	 */
	public String getPsam();

	/**
	 * 关闭设备
	 */
	public void close();

	/**
	 * Returns a String chosen by the implementation; callers get no fixed set of values from this
	 * interface.
	 */
	public String strategyGoto();

	/**
	 * 获取刷卡机设备类型
	 * 
	 * @return
	 */
	public int getDeviceType();
}
