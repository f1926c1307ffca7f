/*
 * Static helpers that read device, system and carrier details: SDK level and brand from Build,
 * Meizu detection from the system build.prop, mock location and ANDROID_ID from secure settings,
 * SIM, network and cell data from TelephonyManager, Wi-Fi BSSID and MAC from WifiManager, and CPU
 * and baseband text from /proc and system properties. The Context and ContentResolver come from
 * AppContext. Only the Meizu check keeps state, caching its answer in a static field. Some helpers
 * fall back to an empty string, 0 or null on failure, while others let the exception reach the
 * caller.
 */
package com.talvetra.mmutil;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import com.talvetra.wwutil.app.AppContext;
import unnamed.ErrorReporter;

public class DeviceInfo {
	/** 是否魅族手机的检测结果：-1未检测，0否，1是 */
	private static int meizuState = -1;

	/**
	 * 判断当前的手机版本是否支持SDK 16 JellyBean
	 */
	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}


	/**
	 * 获取系统版本
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}


	/**
	 * 获取系统版本号
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 是否魅族手机
	 */
	public static boolean isMeizu(){
		// A cached 0 or 1 answers at once without reading the file.
		if(meizuState != -1){
			return meizuState == 1;
		}
		// Set to 0 before reading, so a failed read is cached as not Meizu and later calls return
		// false without trying the file again.
		meizuState = 0;
		FileInputStream fis = null;
		try {
			Properties prop = new Properties();
			fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			prop.load(fis);
			String manufacturer =  prop.getProperty("ro.product.manufacturer", null);
			String brand = prop.getProperty("ro.product.brand",null);
			// An exact, case-sensitive match of either manufacturer or brand against "Meizu".
			if(TextUtils.equals(manufacturer,"Meizu") || TextUtils.equals(brand,"Meizu")){
				meizuState =1;
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			CloseUtils.closeQuietly(fis);
		}
		return false;
	}

	/**
	 * 判断是否开启模拟位置特性，6.0及以上不检测
	 */
	public static boolean isMockLocationEnabled() {
		boolean isMockLocation = false;
		// From API 23 on the method always returns false. Below it, only the value "1" counts as
		// enabled.
		if(Build.VERSION.SDK_INT <Build.VERSION_CODES.M) {
			isMockLocation = "1".equals(Settings.Secure.getString(AppContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
		}
		return isMockLocation;
	}

	/**
	 * 获取SIM卡的IMSI
	 */
	public static String getImsi() {
		TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";
		if (telephonyManager != null) {
			// The empty string is returned only when no TelephonyManager is available.
			imsi = telephonyManager.getSubscriberId();
		}
		
		return imsi;
	}

	public static boolean hasSim() {
		TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// Any state other than absent, including unknown, counts as having a SIM. With no
			// TelephonyManager the answer is false.
			return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
		}
		return false;
	}

	public static String getNetworkType3() {
		TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// No null check on the manager; the numeric network type constant is returned as text.
		return "" + telephonyManager.getNetworkType();
	}

	public static String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = "";
		if(tm != null) {
			phoneNum = tm.getLine1Number();
		}
		return phoneNum;
	}

	public static String getSimOperator() {
		String providerName = "";
		TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			providerName = telephonyManager.getSimOperator();
		}
		return providerName;
	}

	/** 判断是否大于等于HoneyComb SDK 11 */
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** 读取/proc/cpuinfo首行冒号之后的内容，文件读取失败时返回null */
	public static String getCpuInfo() {
		BufferedReader in = null;
		try {
			FileReader fstream = new FileReader("/proc/cpuinfo");
			in = new BufferedReader(fstream);
			String line = in.readLine();
			// Splits on a colon followed by whitespace into at most two parts, so "Processor\t:
			// ARMv7" yields "ARMv7". An empty file or a first line without that pattern throws an
			// unchecked exception rather than returning null.
			String[] cpuinfo = line.split(":\\s+", 2);
			return cpuinfo[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseUtils.closeQuietly(in);
		}
	}

	public static int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	/**
	 * 获取ANDROID_ID，失败时返回空串
	 */
	public static String getAndroidId() {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
			// The failure goes to ErrorReporter and the empty string is returned.
			ErrorReporter.getInstance().report(e);
		}
		return androidId;
	}

	public static String getBrand() {
		String brand = "unknown";
		// A null or empty Build.BRAND falls back to "unknown".
		if (!TextUtils.isEmpty(Build.BRAND)) {
			brand = Build.BRAND;
		}
		return brand;
	}

	/**
	 * 获取基带版本
	 * 
	 * @return 基带版本
	 */
	public static String getBasebandVersion() {
		try {
			// SystemProperties is reached by reflection and its get is invoked with a null
			// receiver as a static method. "no message" comes back when the property is unset, and
			// any failure gives null.
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Object invoker = null;
			Method m = cl.getMethod("get", new Class<?>[] { String.class,
					String.class });
			Object result = m.invoke(invoker, new Object[] {
					"gsm.version.baseband", "no message" });
			return result != null ? result.toString() : null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	/** 获取sim卡序列号 */
	public static String getSimSerialNumber3() {
		String result = "";
		TelephonyManager tm = (TelephonyManager) AppContext.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		result = tm.getSimSerialNumber();
		return result;
	}

	/** 获取移动基站信息 */
	public static int getCellId() {
		TelephonyManager tm = (TelephonyManager) AppContext.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int cellid = 0;
		try {
			// getCellLocation is queried again for each check and cast. GSM gives the cell id and
			// CDMA the base station id; any other type, a missing location or any exception leaves
			// 0.
			if (tm.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation cellLocation = (GsmCellLocation) tm
						.getCellLocation();
				if (cellLocation != null) {
					cellid = ((GsmCellLocation) cellLocation).getCid();
				}

			} else if (tm.getCellLocation() instanceof CdmaCellLocation) {
				CdmaCellLocation location1 = (CdmaCellLocation) tm
						.getCellLocation();
				if (location1 != null)
					cellid = ((CdmaCellLocation) location1).getBaseStationId();
			}
		} catch (Exception e) {
		}
		return cellid;
	}

	/** 获取wifibssid */
	public static String getWifiBssid() {
		WifiManager wifiMan = (WifiManager) AppContext.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		// No null checks on the manager or the connection info here, unlike getMacAddress.
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		return wifiInfo.getBSSID();
	}
	
	//mac地址
	public static String getMacAddress(){
		String macAddress = "";
		try {
			WifiManager wifiMan = (WifiManager) AppContext.getContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			// Any exception, missing connection info or empty MAC leaves the empty string.
			if(wifiInfo == null || TextUtils.isEmpty(wifiInfo.getMacAddress())){
				//无连接信息或mac为空时返回空串
			}else{
				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
		}
		return macAddress;
	}
	
	/**
	* 获取运营商
	*
	* @return carrierName
	*/
	public static String getCarrierName() {
	String carrierName = "";
	// getSimOperator gives MCC+MNC, which is compared against fixed lists of codes. An unmatched
	// or empty value returns the empty string.
	String operator = getSimOperator();
	// 通过运营商Mnc判断
	if ("46001".equals(operator) || "46006".equals(operator)) {
	carrierName = "unicom";
	} else if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
	carrierName = "mobile";
	} else if ("46003".equals(operator) || "46005".equals(operator)) {
	carrierName = "telecom";
	}
	
	return carrierName;
	}
}
