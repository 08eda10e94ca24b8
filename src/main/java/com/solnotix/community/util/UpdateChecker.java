/*
 * Asks the server whether a newer app version exists, shows a prompt, then downloads and opens the
 * APK. checkUpdate requests the version URL through Volley, and a needupdate of "1" shows a dialog
 * with the server's text. Confirming starts ApkDownloadTask, which streams the file to external
 * storage or the cache directory while updating a horizontal progress dialog, then launches the
 * package installer intent. The activity and the progress dialog live in static fields, so
 * checkUpdate must run before a download, and the task uses whichever activity was stored last.
 */
package com.solnotix.community.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solnotix.community.R;
import com.solnotix.community.util.volley.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateChecker {
	private static ProgressDialog progressDialog;

	/**
	 * Set by checkUpdate and read later by the download task for the progress dialog, the cache
	 * directory, toasts and starting the installer.
	 */
	private static Activity currentActivity;

	public static void checkUpdate(final Activity activity) {
		currentActivity = activity;

		NetworkUtil networkUtil = new NetworkUtil(activity);
		networkUtil.request(RequestParams.buildUrl(AppConfig.versionUrl,
				"pt=android&v="
						+ AppInfo2.getVersionName(activity)), null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleVersionInfo(response);
					}

					public void handleVersionInfo(String response) {
						if (!TextUtils.isEmpty(response)) {
							HashMap<String, Object> version = JsonUtil
									.jsonToMap(response);
							// needupdate must equal the string "1"; words becomes the dialog title
							// and url the download address.
							if ("1".equals(version.get("needupdate"))) {
								showUpdateDialog((String)version.get("words"), activity, (String)version.get("url"));
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorToast(activity, "升级检测失败！" + error.toString());
					}
				});

	}

	private static void showUpdateDialog(String words, Context context, final String downloadUrl) {
		final Dialog dialog = new Dialog(context,
				R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_mine_exit_fw, null);

		// The ids and labels are crossed: the view with id bt_loan_cancle becomes the confirm
		// button and bt_loan_sure becomes the cancel button.
		Button bt_exit = (Button) view.findViewById(R.id.bt_loan_cancle);
		Button bt_cancle = (Button) view.findViewById(R.id.bt_loan_sure);
		bt_exit.setText(R.string.confirm);
		bt_cancle.setText(R.string.cancel);

		TextView title = (TextView) view.findViewById(R.id.tv_mine_title);
		title.setText(words);
		view.findViewById(R.id.tv_title_content).setVisibility(View.GONE);

		bt_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both buttons clear AppState.updating, whether the user downloads or dismisses.
				AppState.updating = false;
				downloadApk(downloadUrl);
			}
		});
		//取消按钮
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppState.updating = false;
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		DialogUtil.styleDialog(dialog);
		dialog.show();
	}

	protected static void downloadApk(String downloadUrl) {
		new ApkDownloadTask().execute(downloadUrl);
	}

	public static class ApkDownloadTask extends
			AsyncTask<String, Integer, File> {

		private ApkDownloadTask() {

		}

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be closed by back or by touching outside; it stays until
			// onDownloadFinished cancels it.
			progressDialog = new ProgressDialog(currentActivity);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIndeterminate(false);
			progressDialog.setTitle("正在下载");
			progressDialog.setMessage("请稍候...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected File doInBackground(String... params) {
			return downloadInBackground(params);
		}

		protected File downloadInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			String downloadUrl = params[0];
			HttpGet getRequest = new HttpGet(downloadUrl);

			int current = 0;

			File tmpFile = null;
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				HttpResponse res = httpClient.execute(getRequest);
				HttpEntity entity = res.getEntity();
				// HttpEntity reports a negative length when it is unknown; setMax then receives
				// that value, and progress is never updated.
				long lenghtOfFile = entity.getContentLength();
				progressDialog.setMax((int) lenghtOfFile);

				is = entity.getContent();
				if (is != null) {
					// External storage is used when mounted, otherwise the activity's cache
					// directory, and an earlier file of the same name is deleted first.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						tmpFile = new File(Environment
								.getExternalStorageDirectory(),
								"SolnoTix.apk");
					} else {
						tmpFile = new File(currentActivity
								.getCacheDir(), "SolnoTix.apk");
					}

					if (tmpFile.exists()) {
						tmpFile.delete();
					}
					fos = new FileOutputStream(tmpFile);
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					// Copies in 1024-byte chunks while current tracks the bytes written, so a
					// 3000-byte body reads 1024, 1024 and then 952.
					while ((bytesRead = is.read(buffer)) != -1) {
						fos.write(buffer, 0, bytesRead);
						current += bytesRead;

						if (lenghtOfFile > 0) {
							progressDialog.setProgress(current);
						}
					}
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}

				// an incomplete download is discarded
				if (lenghtOfFile >= 0 && tmpFile.length() != lenghtOfFile) {
					UpdateChecker.deleteFile(tmpFile);
					tmpFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				UpdateChecker.deleteFile(tmpFile);
				tmpFile = null;
			}

			return tmpFile;
		}

		@Override
		protected void onPostExecute(File result) {
			onDownloadFinished(result);
		}

		protected void onDownloadFinished(File file) {
			progressDialog.cancel();

			if (file == null) {
				// 下载出错
				ToastUtil.showErrorToast(currentActivity, "下载升级版本出错，请稍后重试");
			} else {
				// 下载成功
				Intent intent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK and a file Uri with the APK MIME type hand the downloaded
				// file to the system installer.
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				currentActivity.startActivity(intent);
			}

		}
	}

	public static void deleteFile(File file) {
		// Deletes only an existing regular file; null and directories are ignored.
		if (file != null && file.exists() && !file.isDirectory()) {
			file.delete();
		}
	}

}
