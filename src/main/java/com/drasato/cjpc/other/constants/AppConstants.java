/*
 * Holds app-wide constants that are computed once when the class loads: the debug flag and the
 * update URL taken from the API settings and the channel id, folders under the external storage
 * root, and an app id picked by the debug flag.
 */
package com.drasato.cjpc.other.constants;

import android.os.Environment;

import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.common.utils.misc.AppUtils;

import java.io.File;

/**
 * 常量
 */
public class AppConstants {

	public static final Boolean debugMode = ApiUrls.DEBUG ;//调试模式
	
	public static String channel = AppUtils.getChannelId(); //当前应用的渠道号
	/**
	 * The channel value is joined in at class load, so assigning channel later does not change
	 * this URL.
	 */
	public static final String APP_UPDATE_URL = ApiUrls.BASE_URL
			+ "main/appupdate.shtml?appChannelType="
			+ channel;

	public static final String downloadImageDir = Environment.getExternalStorageDirectory() + File.separator + "cjpc" + File.separator + "cjpc_download_image" + File.separator;// 下载保存图片的文件夹

	public static final String cacheImageDir = Environment.getExternalStorageDirectory() + File.separator + "cjpc" + File.separator + "cjpc_catch_image" + File.separator;// 缓存图片文件文件夹

	public static final String cameraDir = Environment.getExternalStorageDirectory() + File.separator + "66"
			+ "xue" + File.separator + "cjpc" + "_carama" + File.separator;// 拍照保存文件

	public static final String portraitDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cjpc" + File.separator + "cjpc_Portrait" + File.separator;
	
	/**
	 * The debug build gets the first id and the release build gets the second.
	 */
	public static final String appId = debugMode ? "YOUR_DEBUG_APP_ID" : "YOUR_RELEASE_APP_ID";
}
