/*
 * Caches downloaded images as PNG files in a per-package folder on external storage, and later
 * reads, checks or deletes them. Each file name comes from its source URL with every ':' and '/'
 * removed, so save, load, exist and delete calls must pass the same URL and type string to reach
 * the same file. Downloads go through returnBitMap, which yields null on any failure, and
 * saveBimmap then writes nothing and returns false.
 */
package com.zalnelix.phone.android.launch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveBitmapUtil {

	public static String INDEXNEW_AD_BMP = "indexnew_img";
	public static String INDEXNEW_MESSAGE_BMP = "indexnew_message";

	/**
	 * Builds external storage/package name/imgtemp/appPath and creates missing folders on every
	 * call; the result of mkdirs is not checked.
	 */
	public static File getFileCacheDir(Context context, String appPath) {

		File imgtempDir;
		String apkName = context.getPackageName();
		imgtempDir = new File(Environment.getExternalStorageDirectory() + "/"
				+ apkName + "/imgtemp/" + appPath);

		imgtempDir.mkdirs();
		return imgtempDir;
	}

	/**
	 * 保存图片到SD卡
	 * 
	 * @param bitUrl
	 * @param context
	 * @param type
	 * @return
	 */
	public static Boolean saveBimmap(String bitUrl, Context context, String type) {

		Bitmap bit = SaveBitmapUtil.returnBitMap(bitUrl, 1);

		if (bit == null) {
			return false;
		}

		// 去掉字符串里边特殊字符
		String newBitUrl = bitUrl.replace(":", "");
		newBitUrl = newBitUrl.replace("/", "");

		File bitfile = new File(SaveBitmapUtil.getFileCacheDir(context, type),
				newBitUrl);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(bitfile);

			// PNG is lossless, so the quality value 100 has no effect; an existing file with the
			// same name is overwritten.
			bit.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returning here still runs the finally block, which closes the stream.
			return false;
		} finally {

			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * 下载网络图片
	 * 
	 * @param url
	 * @param isList
	 * @return
	 */
	public static Bitmap returnBitMap(String url, int isList) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		Bitmap decoded = null;

		try {
			myFileUrl = new URL(url);
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// Limits each read to 5000 ms; connection setup uses the default timeout.
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();

			// Any status other than 200 leaves bitmap null, and null is returned.
			if (conn.getResponseCode() == 200) {

				InputStream is = conn.getInputStream();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// ARGB_4444 keeps alpha but stores two bytes per pixel, half of ARGB_8888.
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				// Both branches decode the same way, so isList does not change the result.
				if (isList == 1) {
					decoded = BitmapFactory.decodeStream(is, null, opt);

				} else {
					decoded = BitmapFactory.decodeStream(is, null, opt);
				}
				is.close();
				conn.disconnect();
				bitmap = decoded;
			}
		} catch (OutOfMemoryError e) {
			// decoded is set only once decoding has finished, so it is recycled only if the error
			// came later; bitmap is still null, so null is returned.
			if (decoded != null && !decoded.isRecycled()) {
				decoded.recycle();
			}
			System.gc();
			Log.i("d", "OutOfMemoryError");

		} catch (Exception e) {
			Log.i("d", "memory Exception");

		}

		return bitmap;
	}

	/**
	 * 用与删除本地文件
	 * 
	 * @param bitUrl
	 * @param type
	 * @param context
	 * @return
	 */
	public static Boolean deleBimmap(String bitUrl, String type, Context context) {

		// 去掉字符串里边特殊字符
		String newBitUrl = bitUrl.replace(":", "");
		newBitUrl = newBitUrl.replace("/", "");

		File bitfile = new File(SaveBitmapUtil.getFileCacheDir(context, type),
				newBitUrl);

		// delete returns false if the file is absent or cannot be removed, and that value is
		// returned as is.
		Boolean isOk = bitfile.delete();

		if (isOk) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 读取本地获取图片
	 * 
	 * @param localpath
	 * @param context
	 * @param type
	 * @return
	 */
	public static Bitmap loadLocalImg(String localpath, Context context,
			String type) {

		Bitmap ret = null;
		String newBitUrl = localpath.replace(":", "");
		newBitUrl = newBitUrl.replace("/", "");
		File imageUpload = new File(SaveBitmapUtil.getFileCacheDir(context,
				type), newBitUrl);

		try {
			// A missing file is caught below and null is returned; a stream that cannot be decoded
			// also gives null.
			InputStream input = new FileInputStream(imageUpload);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;

			Bitmap image = BitmapFactory.decodeStream(input, null, opts);

			input.close();
			ret = image;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 查看文件是否存在
	 * 
	 * @param context
	 * @param type
	 * @param localpath
	 * @return
	 */
	public static Boolean fileIsExist(Context context, String type,
			String localpath) {

		String newBitUrl = localpath.replace(":", "");
		newBitUrl = newBitUrl.replace("/", "");
		File imageUpload = new File(SaveBitmapUtil.getFileCacheDir(context,
				type), newBitUrl);

		if (imageUpload.exists()) {
			return true;
		} else {
			return false;
		}

	}

}
