package com.ixnotix.utils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotix.LanchActivity;
import com.ixnotix.R;
import com.ixnotix.customViews.MyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * App-wide helpers: toasts, the one loading dialog, confirm dialogs, network and input checks,
 * the request signature and time stamp, manifest meta-data and the desktop shortcut.
 */
public final class BusinessUtil {

	/**
	 * The loading dialog that is showing. There is only one: showMyDialog replaces it and
	 * stopMyDialog closes it, whichever screen opened it.
	 */
	private static MyProgressDialog myDialog;

	private BusinessUtil() {
	}

	/** Callback of the right-hand (confirm) button of showDialog/showDialog1. */
	public interface InterDialogPositiveButton {
		void positiveButton();
	}

	/** Callback of the left-hand (cancel) button of showDialog1. */
	public interface InterDialogNegativeButton {
		void negativeButton();
	}

	/** The product types as the API names them (pro_type / type); toString() gives that name. */
	public enum ProductType {
		itinerary, visa, local, wifi, insurance
	}

	public static void toastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * True when a network connection is up.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Only warns: the caller goes on with its request either way.
	 */
	public static void noNetworkWarn(Context context) {
		if (!isNetworkConnected(context)) {
			toastShort(context, AllConstants.hintNoNetwork);
		}
	}

	/**
	 * Shows the loading dialog on the given screen. A loading dialog that is still showing is
	 * closed first, so none is left behind that stopMyDialog can no longer reach.
	 */
	public static void showMyDialog(Context context) {
		stopMyDialog();
		myDialog = MyProgressDialog.createDialog(context);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setMessage("正在加载…");
		myDialog.show();
	}

	/**
	 * Closes the loading dialog if one is showing; does nothing otherwise.
	 */
	public static void stopMyDialog() {
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
	}

	/**
	 * A message dialog with a title and two buttons. The positive button runs the callback, the
	 * negative one only closes the dialog; both close it.
	 */
	public static void showDialog(Context context, String message, String title,
			String positiveText, String negativeText,
			final InterDialogPositiveButton positive) {
		final Dialog dialog = createDialog(context, message, title, positiveText, negativeText);
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				positive.positiveButton();
			}
		});
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Like showDialog, but the negative button runs its own callback, and the dialog cannot be
	 * dismissed any other way (Back or a touch outside): one of the two must be chosen, as for a
	 * forced update.
	 */
	public static void showDialog1(Context context, String message, String title,
			String positiveText, String negativeText,
			final InterDialogPositiveButton positive,
			final InterDialogNegativeButton negative) {
		final Dialog dialog = createDialog(context, message, title, positiveText, negativeText);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				positive.positiveButton();
			}
		});
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				negative.negativeButton();
			}
		});
		dialog.show();
	}

	private static Dialog createDialog(Context context, String message, String title,
			String positiveText, String negativeText) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.dialog_normal_layout);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		((TextView) dialog.findViewById(R.id.positiveButton)).setText(positiveText);
		((TextView) dialog.findViewById(R.id.negativeButton)).setText(negativeText);
		return dialog;
	}

	/**
	 * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
	 */
	public static boolean isMobile(String mobile) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of the text.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The "sign" sent with every request and info-page URL: MD5 of the partner id followed by
	 * the sign key, the same for every request, so the server checks it by computing the same.
	 */
	public static String getSign() {
		return md5(AllConstants.partnerID + AllConstants.signKey);
	}

	/**
	 * Today's date as yyyyMMdd (for example 20150630), sent as "unix".
	 */
	public static String getTimeyyyyMMdd() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/**
	 * A <meta-data> value of the application in the manifest, as text; null when the manifest
	 * has none under that name.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				return ai.metaData.get(metaKey).toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Whether the launcher already has a shortcut titled with the app name.
	 */
	public static boolean isAddShortCut(Context context) {
		String authority;
		if (Build.VERSION.SDK_INT < 8) {
			authority = "com.android.launcher.settings";
		} else if (Build.VERSION.SDK_INT < 19) {
			authority = "com.android.launcher2.settings";
		} else {
			authority = "com.android.launcher3.settings";
		}
		Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, new String[] { "title" }, "title=?",
				new String[] { context.getString(R.string.app_name) }, null);
		boolean isInstall = false;
		if (cursor != null) {
			isInstall = cursor.getCount() > 0;
			cursor.close();
		}
		return isInstall;
	}

	/**
	 * Asks the launcher to put a shortcut to the launch screen on the desktop.
	 */
	public static void createShortCut(Context context) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context.getApplicationContext(), LanchActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon));
		context.sendBroadcast(shortcut);
	}
}
