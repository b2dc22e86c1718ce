/*
 * Downloads an APK on a background thread and reports progress both in an ongoing custom
 * notification and to a bound callback. When the download ends, a plain result notification
 * replaces the progress one and the package installer is opened. A client binds with a file name
 * and URL, which onBind turns into a path under external storage, then calls start on the returned
 * binder. cancel sets a shared volatile flag that both the download loop and the handler check.
 * Progress, finish and failure reach the handler as messages, so notifications and callbacks are
 * updated on the handler's thread.
 */
package com.ixnotix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.ixnotix.MainActivity.ICallbackResult;
import com.ixnotix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载新版本的APK：通知栏显示进度，下载完成后安装。
 * 由MainActivity绑定，intent里带appName（保存的文件名）和apkUrl（下载地址）。
 */
public class AppUpdateService extends Service {

	/**
	 * One id is used for both the progress notification and the later result, so the result
	 * replaces the progress in place.
	 */
	private static final int NOTIFY_ID = 0;
	private static final String CHANNEL_ID = "app_upgrade";

	private static final int MSG_PROGRESS = 0;
	private static final int MSG_FINISH = 1;
	private static final int MSG_FAIL = 2;

	private String savePath = Environment.getExternalStorageDirectory().getPath() + "/";
	private String appName;
	private String apkUrl;
	private String apkPath;

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	private RemoteViews contentView;

	private ICallbackResult callback;
	private DownloadBinder binder = new DownloadBinder();
	private Thread downLoadThread;
	/**
	 * Set by cancel and read by the download thread, hence volatile.
	 */
	private volatile boolean canceled;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After cancel, no progress, success or failure is shown and no install starts, even
			// for messages already queued.
			if (canceled) {
				return;
			}
			switch (msg.what) {
			case MSG_PROGRESS:
				int progress = msg.arg1;
				contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
				contentView.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
				mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
				if (callback != null) {
					callback.OnBackResult(progress);
				}
				break;
			case MSG_FINISH:
				showResult(getString(R.string.app_upgrade_download_sucess));
				if (callback != null) {
					// The download thread never sends 100 as a progress value, so the callback
					// gets it here.
					callback.OnBackResult(100);
				}
				installApk();
				break;
			case MSG_FAIL:
				showResult(getString(R.string.app_upgrade_download_fail));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		appName = intent.getStringExtra("appName");
		apkUrl = intent.getStringExtra("apkUrl");
		// Both the download and the install use this path, built from the bind intent's appName.
		apkPath = savePath + appName;
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addCallback(ICallbackResult callback) {
			AppUpdateService.this.callback = callback;
		}

		/**
		 * 开始下载（已在下载时不再重复开始）
		 */
		public void start() {
			// Calling start while the thread is still running does nothing; once it has ended, a
			// new call resets canceled and downloads again.
			if (downLoadThread != null && downLoadThread.isAlive()) {
				return;
			}
			canceled = false;
			setUpNotification();
			downLoadThread = new Thread(mDownApkRunnable);
			downLoadThread.start();
		}

		/**
		 * 停止下载，已下载的部分删除
		 */
		public void cancel() {
			// Only sets the flag; the download thread notices it before its next read, closes the
			// streams and deletes the partial file.
			canceled = true;
		}

		public void cancelNotification() {
			// Queued progress messages are dropped first, so none can post the notification again
			// after it is cancelled.
			mHandler.removeMessages(MSG_PROGRESS);
			mNotificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * 下载进度的通知：upgrade_notification里的进度条和百分比
	 */
	private void setUpNotification() {
		contentView = new RemoteViews(getPackageName(), R.layout.upgrade_notification);
		contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.VISIBLE);
		contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
		contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
		mBuilder = newBuilder()
				.setSmallIcon(R.drawable.app_icon)
				.setTicker(getString(R.string.app_name))
				.setContent(contentView)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	/**
	 * 下载结束后换成普通通知，显示成功或失败
	 */
	private void showResult(String text) {
		// Built fresh with the same NOTIFY_ID, so it replaces the ongoing progress view and goes
		// away when tapped.
		Notification notification = newBuilder()
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(appName)
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.build();
		mNotificationManager.notify(NOTIFY_ID, notification);
	}

	private Notification.Builder newBuilder() {
		if (Build.VERSION.SDK_INT >= 26) {
			// Android 8.0起通知必须属于一个渠道
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			return new Notification.Builder(this, CHANNEL_ID);
		}
		return new Notification.Builder(this);
	}

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			File apkFile = new File(apkPath);
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// This is -1 when the server sends no length; then no progress messages are sent,
				// only the final result.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File dir = new File(savePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos;
				try {
					// If the file cannot be opened, the stream and connection are closed here,
					// because the later finally block has not been entered yet.
					fos = new FileOutputStream(apkFile);
				} catch (IOException e) {
					is.close();
					conn.disconnect();
					throw e;
				}
				int count = 0;
				int lastRate = 0;
				byte buf[] = new byte[1024];
				try {
					while (!canceled) {
						int numread = is.read(buf);
						if (numread == -1) {
							break;
						}
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// Example: 256,000 of 1,024,000 bytes gives 25. A message is sent only
							// when the value rises above the last one sent, so each percent is
							// reported at most once.
							int progress = (int) (((float) count / length) * 100);
							// 每多1%才更新一次通知；100%由完成的消息报告
							if (progress > lastRate && progress < 100) {
								lastRate = progress;
								mHandler.obtainMessage(MSG_PROGRESS, progress, 0).sendToTarget();
							}
						}
					}
				} finally {
					fos.close();
					is.close();
					conn.disconnect();
				}
				// Both cancel and end of stream leave the loop, so the flag decides whether the
				// file is kept as finished or deleted as partial.
				if (canceled) {
					apkFile.delete();
				} else {
					mHandler.sendEmptyMessage(MSG_FINISH);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Any I/O failure, including a malformed URL, removes the partial file; the
				// failure is reported only if there was no cancel.
				apkFile.delete();
				if (!canceled) {
					mHandler.sendEmptyMessage(MSG_FAIL);
				}
			}
		}
	};

	/**
	 * 安装下载的APK；和MainActivity一样只安装包名和签名都与本应用相同的文件
	 */
	private void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		// The installer opens only when the file's package name matches this app and its set of
		// signers equals the installed app's.
		if (!isSignedAsThisApp(apkfile)) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
	}

	private boolean isSignedAsThisApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			String packageName = getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An unreadable archive, missing signatures or a different package name all count as a
			// mismatch.
			if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Sets are compared, so order does not matter, but an extra or a missing signer makes
			// them unequal.
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
