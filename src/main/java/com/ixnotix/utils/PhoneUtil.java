package com.ixnotix.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and app facts sent with the requests: the device id (as "uuid") and the app version.
 */
public class PhoneUtil {

	/**
	 * The device id of the phone (IMEI/MEID); where the device reports none, an id made once for
	 * this install and kept in the preferences, so that it always names this device.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId();
		if (id == null) {
			id = SharepreferenceUtil.getDeviceUuid(context);
			if (id == null) {
				id = UUID.randomUUID().toString();
				SharepreferenceUtil.setDeviceUuid(context, id);
			}
		}
		return id;
	}

	/** android:versionName of the installed app; "" if the package cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** android:versionCode of the installed app; 0 if the package cannot be read. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
