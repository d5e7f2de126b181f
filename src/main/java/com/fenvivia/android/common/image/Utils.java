/*
 * Static helpers for the app. They read version and resource strings, query network and telephony
 * state from system services, resolve storage paths, decode bitmaps and apply EXIF rotation. They
 * also build MD5 hex digests, show a shared toast and check phone numbers. Nearly all reach the
 * context through ApplicationData.instance, so they need the application created first. Most catch
 * exceptions, print them, and return "", null, 0 or a partly filled object instead of throwing.
 */
package com.fenvivia.android.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvivia.android.R;
import com.fenvivia.android.common.application.ApplicationData;
import com.fenvivia.android.common.model.NetworkStatus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {

	/**
	 * A single Toast is reused, so a new message replaces the one on screen instead of queuing
	 * behind it.
	 */
	private static Toast toast;

	/**
	 * 获取资源中配置的地址
	 * 
	 * @return 地址
	 */
	public static String getAddress() {
		return ApplicationData.instance.getString(R.string.address);
	}

	/**
	 * 查询系统版本名称
	 * 
	 * @return String 系统版本名称
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = ApplicationData.instance.getPackageManager();
			// Flags 0 requests no extra package data; only versionName is read, and any failure
			// leaves "".
			PackageInfo pi = pm.getPackageInfo(	ApplicationData.instance.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 拼接版本信息
	 * 
	 * @return 平台号.版本名.渠道号
	 */
	public static String getFullVersion() {
		String v = "";
		try {
			String versionName = getVersionName();
			if (!TextUtils.isEmpty(versionName)) {
				// Joins platform number, version name and channel number with dots: platformNo
				// "a", version "1.2" and channel "b" give "a.1.2.b". An empty version name yields
				// "".
				v = ApplicationData.instance.getString(R.string.platformNo) + "."+ versionName + "."+ ApplicationData.instance.getString(R.string.channelsNo);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}
	
	/**
	 * 获取网络连接信息和代理信息
	 * 
	 * @return 网络状态信息
	 */
	public static NetworkStatus getNetworkState() {
		// The constructor starts with connected true and no proxy. If a service call throws before
		// the checks below, the returned status still reads as connected.
		NetworkStatus status = new NetworkStatus();

		try {
			ConnectivityManager connectMgr = (ConnectivityManager) ApplicationData.instance
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();

			// A missing active network, or one that is unavailable or not connected, is reported
			// as disconnected. All other fields keep their defaults.
			if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
				status.setConnected(false);
				return status;
			}

			status.setConnected(true);

			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI // WIFI网络
			) {
				status.setUseProxy(false);
				status.setNetworkName(networkInfo.getTypeName());
			} else { // 非WIFI网络
				// For non-Wi-Fi networks, the system default proxy host and port are recorded if a
				// host is set. The network name comes from the network's extra info rather than
				// its type name.
				String host = Proxy.getDefaultHost();

				if (host != null) {
				

					status.setUseProxy(true);
					status.setProxyHost(host); 
					status.setProxyPort(Proxy.getDefaultPort());		
				} else {
					status.setUseProxy(false);
				}

                
				status.setNetworkName(networkInfo.getExtraInfo());
				
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return status;
	}	
	
		
	/**
	 * 查询WLAN的mac地址
	 * 
	 * @return String WLAN mac地址
	 */
	public static String getMacAddress() {
		String address = "";
		try {
			WifiManager wifi = (WifiManager) ApplicationData.instance.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			address = info.getMacAddress();

			// A null MAC address is normalized to "", and so is any failure, so callers need no
			// null check.
			if (address == null) {
				address = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return address;
	}
	
	/**
	 * 获取存储路径
	 * 
	 * @return 存储路径
	 */
	public static String getStoragePath() {
		// External storage is used only when it is both mounted and writable. Otherwise the app's
		// files directory is used, for example /data/data/<package>/files/, since getDataDirectory
		// is /data.
		if(Environment.MEDIA_MOUNTED.equals(Environment  
                .getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()){
			return Environment.getExternalStorageDirectory().getPath();
		}else{
			// 外部存储不可写时使用应用私有目录
			return Environment.getDataDirectory() + "/data/" + ApplicationData.instance.getPackageName() + "/files/";
		}
		
	}	
	
	/**
	 * 根据本地文件获取Bitmap
	 * 
	 * @param bmpPath
	 *            Bitmap路径(非资源ID)
	 * @return bitmap
	 */
	public static Bitmap decodeBitmapFile(String bmpPath) {
		Bitmap bitmap = null;
		// Returns null for an empty path, a missing file, an undecodable file, or when decoding
		// runs out of memory. Callers only need to test for null.
		if (!TextUtils.isEmpty(bmpPath)) {
			try {
				File f = new File(bmpPath);
				if (f.exists()) {
					bitmap = BitmapFactory.decodeFile(bmpPath);
				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	* 获取手机基站信息
	* 
	* @return String 手机基站标识
	*/
	public static String getCellId() {
		try {
			String cellId = "";

			TelephonyManager telephonyManager = (TelephonyManager)ApplicationData.instance.getSystemService(Context.TELEPHONY_SERVICE);

			int type = telephonyManager.getNetworkType();
			// The three listed CDMA network types read a CDMA location and build
			// "baseStationId_latitude_longitude". Every other type is treated as GSM and builds
			// "cid_lac", so cid 1234 and lac 56 give "1234_56". A null location gives "". A
			// location of the other class raises a ClassCastException, which is caught, so the
			// result is also "".
			if (type == TelephonyManager.NETWORK_TYPE_CDMA // CDMA
					|| type == TelephonyManager.NETWORK_TYPE_1xRTT
					|| type == TelephonyManager.NETWORK_TYPE_EVDO_A) {
				// CDMA基站
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager
						.getCellLocation();

				if (cdmaCellLocation != null) {
					int networkId = cdmaCellLocation.getBaseStationId();
					int latitudeId =cdmaCellLocation.getBaseStationLatitude();
					int longitudeId =cdmaCellLocation.getBaseStationLongitude();
					
					cellId = networkId+"_"+latitudeId+"_"+longitudeId;					
				}
			} else {
				GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
				if (gsmCellLocation != null) {
					int cid = gsmCellLocation.getCid();
					int lac = gsmCellLocation.getLac();
					cellId = cid + "_" + lac;
				}
			}
			return cellId;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";		
	}

	/**
	 * 获取设备型号
	 * 
	 * @return device
	 */
	public static String getDeviceModel() {
		String deviceModel = "";
		try {
			deviceModel = android.os.Build.MODEL;

			if (deviceModel == null) {
				deviceModel = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return deviceModel;
	}

	/**
	 * 获取IMEI
	 * 
	 * @return IMEI
	 */
	public static String getDeviceId() {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) ApplicationData.instance.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id, like any exception, becomes "".
			deviceId = tm.getDeviceId();

			if (deviceId == null) {
				deviceId = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * 获取IMSI
	 * 
	 * @return IMSI
	 */
	public static String getSubscriberId() {
		String subscriberId = "";
		try {
			TelephonyManager tm = (TelephonyManager) ApplicationData.instance.getSystemService(Context.TELEPHONY_SERVICE);
			// A null subscriber id, like any exception, becomes "".
			subscriberId = tm.getSubscriberId();

			if (subscriberId == null) {
				subscriberId = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return subscriberId;
	}

	
	/**
	 * 查询操作系统版本
	 * 
	 * @return String 操作系统版本
	 */
	public static String getOsVersion() {
		String osVersion = "";
		try {
			osVersion = android.os.Build.VERSION.RELEASE;

			if (osVersion == null) {
				osVersion = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return osVersion;
	}

	public static void showToast(String str) {
		ApplicationData context = ApplicationData.instance;

		// A null message, or an application not yet created, makes this a no-op.
		if (str == null || context == null) {
			return;
		}
        
		// The first call creates the Toast; later calls only change its text and duration.
		if (toast == null) {
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		} else {
		     toast.setText(str);
		     toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	
	/** 
	 * MD5摘要 
	 * @param s 要计算摘要的字符串 
	 * @return 十六进制MD5字符串 
	 */  
	public final static String md5(String s) {  
	    MessageDigest md = null;  
	    try {  
	        md = MessageDigest.getInstance("MD5");  
	        md.reset();  
	        md.update(s.getBytes("UTF-8"));  
	    } catch (NoSuchAlgorithmException e) {  
	        e.printStackTrace();  
	    } catch (UnsupportedEncodingException e) {  
	        e.printStackTrace();  
	    }  
	     
	    //The digest() method is called to calculate the message digest  
	    //of the input digest. Return the array of bytes for the resulting hash value.  
	    byte[] byteArray = md.digest();  
	     
	    StringBuffer md5StrBuff = new StringBuffer();  
	    for (int i = 0; i < byteArray.length; i++) {              
	        // toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to "0a". The
	        // 16-byte digest therefore always becomes 32 lowercase hex characters.
	        if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)   
	            md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));   
	        else   
	            md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));             
	    }  
	     
	    return md5StrBuff.toString();  
	}
	/**
	 * 获取系统状态栏高度
	 */
	public final static  int getStatusBarHeight(Context context) {
		 int statusBarHeight = 0;
		 // context must be an Activity, because it is cast to reach its window. The top of the
		 // window's visible frame is taken as the status bar height.
		 Rect rect = new Rect();
		 ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		 statusBarHeight = rect.top;
		 // A top of 0 falls back to reading the internal status_bar_height dimension by
		 // reflection. If that also fails, the result stays 0.
		 if (0 == statusBarHeight) {
		  try {
		   Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
		   Object dimenInstance = dimenClass.newInstance();
		   int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
		   statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		 }
		 return statusBarHeight;
	}
		
	/**
	 * 按指定角度旋转图片
	 * @param angle 旋转角度
	 * @param bitmap 原图
	 * @return 旋转后的图片
	 */
	public final static  Bitmap rotateBitmap(int angle,Bitmap bitmap) {
	  Matrix matrix = new Matrix();
	  matrix.postRotate(angle);
	  // Builds a new bitmap rotated by angle degrees, with filtering enabled to smooth the rotated
	  // pixels.
	  return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * 读取图片EXIF方向并换算为旋转角度
	 * @param path 图片路径
	 * @return 0、90、180或270
	 */
	public final static  int getExifRotation(String path) { 
		int rotateValue = 0;
	    try {
	    	ExifInterface exif = new ExifInterface(path);
	    	// A missing orientation tag counts as normal. Mirrored or transposed orientations, and
	    	// an IOException while reading the file, also give 0.
	    	int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			
			switch (orientation) {
			  case ExifInterface.ORIENTATION_NORMAL:
				  rotateValue=0;
				  break;
			   case ExifInterface.ORIENTATION_ROTATE_90:
				  rotateValue=90;
				  break;
			   case ExifInterface.ORIENTATION_ROTATE_180:
				  rotateValue=180;
				  break;				
			   case ExifInterface.ORIENTATION_ROTATE_270:
				  rotateValue=270;
				  break;
		       default:
		          break;
			}
	    } catch (IOException e) {
	        e.printStackTrace();
	    }				        
	       
	    return rotateValue;        
	}

		
	/**
	 * 验证是否手机号
	 * 
	 * @param phone 手机号
	 * @return 是否为1开头的11位数字
	 */
	final public static boolean isValidPhone(String phone) {
		// Matches "1" followed by exactly ten digits: "13012345678" is valid, while "23012345678"
		// and "1301234567" are not.
		Pattern p = Pattern.compile("^[1]\\d{10}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}	
	
	

}
