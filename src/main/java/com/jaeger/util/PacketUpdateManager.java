/*
 * Runs the in-app update. Off Wi-Fi, a warning leads to the offer, and accepting the offer opens a
 * non-cancelable progress dialog and starts the apk download on a worker thread. The worker never
 * touches views: it posts progress, done or failure messages to a main-looper handler. That
 * handler moves the bar, or dismisses the dialog and then starts the install or shows a toast.
 * downloadDialog and mProgress are set before the thread starts, so they exist whenever the
 * handler runs.
 */
package com.jaeger.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The game's update: offers it, downloads the apk with its progress shown, and starts the
 * install of the downloaded file.
 */
public class PacketUpdateManager {

	private static final String TAG = "PacketUpdateManager";
	/**
	 * Codes for messages from the download thread to mHandler. DOWN_UPDATE carries the percent in
	 * arg1.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private final Context mContext;
	private final String apkUrl;
	private final File apkFile;
	private Dialog downloadDialog;
	private ProgressBar mProgress;

	/**
	 * Bound to the main looper, so the progress bar, dialog and install calls run on the UI thread
	 * while download() sends from its worker.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					mProgress.setProgress(msg.arg1);
					break;
				case DOWN_OVER:
					downloadDialog.dismiss();
					installApk();
					break;
				case DOWN_FAIL:
					downloadDialog.dismiss();
					Toast.makeText(mContext, "更新包下载失败", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	public PacketUpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		// The same path UpdateFileProvider serves, so the install reads exactly the file that was
		// downloaded.
		this.apkFile = UpdateFileProvider.apkFile(context);
	}

	/** Offers the update; the download starts when the player takes it. */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle("版本更新")
				.setMessage("有新版本，是否现在更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/** Off Wi-Fi: warns that the download uses mobile data, and offers the update if the player goes on. */
	public void showWarnningDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("当前不是WIFI网络，更新将使用移动数据流量，是否继续？")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkUpdateInfo();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void showDownloadDialog() {
		// A max of 100 matches the percent that download() reports.
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载更新")
				.setView(mProgress)
				.setCancelable(false)
				.show();
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}, "PacketUpdate").start();
	}

	private void download() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(apkUrl).openConnection();
			// Any status other than 200, such as 404 or a redirect, goes to the catch block and
			// counts as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			// This is -1 when the server sends no length. Progress is then not reported, but the
			// download still continues.
			long length = connection.getContentLengthLong();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (length > 0) {
					// Multiplying before dividing keeps the percent exact in long arithmetic. For
					// example, 3,000,000 of 12,000,000 bytes gives 25.
					mHandler.obtainMessage(DOWN_UPDATE, (int) (done * 100 / length), 0).sendToTarget();
				}
			}
			out.close();
			in.close();
			mHandler.sendEmptyMessage(DOWN_OVER);
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + apkUrl, e);
			// Drops what was written so far and reports the failure through the handler.
			apkFile.delete();
			mHandler.sendEmptyMessage(DOWN_FAIL);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(UpdateFileProvider.apkUri(mContext), UpdateFileProvider.APK_TYPE);
		// NEW_TASK is needed because mContext need not be an activity. The read grant lets the
		// installer open the content URI through UpdateFileProvider.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
