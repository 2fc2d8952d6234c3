package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class DeviceUtils {

	/**
	 * 安装APK文件，Android 7.0 以上通过 FileProvider 提供文件
	 */
	public static void installApk(Context context, File apkFile, String authority) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, authority, apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 当前设备型号（Build.MODEL）是否为其中之一
	 */
	public static boolean isDeviceModel(String... models) {
		for (String model : models) {
			if (model.equals(Build.MODEL)) {
				return true;
			}
		}
		return false;
	}
}
