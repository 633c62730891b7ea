/*
 * Downloads images over HTTP into Bitmaps, and adds two small network helpers: a TCP reachability
 * probe and a reader that drains a stream into a byte array. returnBitMap catches every failure
 * and returns null, while returnThrowBitMap lets an OutOfMemoryError raised during decoding reach
 * the caller. Both downloaders decode to RGB_565, which uses two bytes per pixel and has no alpha.
 */
package com.zalnelix.phone.android.launch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public class WebImageBuilder {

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
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();

			if (conn.getResponseCode() == 200) {

				InputStream is = conn.getInputStream();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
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
			// Only an already decoded bitmap is recycled; bitmap was never assigned, so null is
			// returned.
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
	 * 下载网络图片，内存不足时抛出OutOfMemoryError
	 * 
	 * @param url
	 * @param isList
	 * @return
	 */
	public static Bitmap returnThrowBitMap(String url, int isList)
			throws OutOfMemoryError {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		BitmapFactory.Options opt = null;
		try {
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();

			// A status other than 200 returns null before any decoding takes place.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
			} else {
				return bitmap;
			}
		} catch (Exception e) {

		}

		// Decoding runs outside the try, so an OutOfMemoryError here is not caught and propagates
		// to the caller; both branches decode the same way.
		if (isList == 1) {
			bitmap = BitmapFactory.decodeStream(is, null, opt);

		} else {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		}
		try {
			is.close();
			conn.disconnect();
		} catch (Exception e) {

		}

		return bitmap;
	}

	/**
	 * Returns 0 if a TCP connection to host and port opens within 5000 ms, and -1 for an unknown
	 * host, a refused connection or a timeout.
	 */
	public static int isAliveHost(String host, int port) {

		Socket server = new Socket();

		try {
			InetSocketAddress endpoint = new InetSocketAddress(host, port);
			server.connect(endpoint, 5000);
			server.close();
			return 0;
		} catch (UnknownHostException e1) {
			return -1;
		} catch (IOException e) {
			return -1;
		}
	}

	public static byte[] readBytesFromIS(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1, so the call blocks until the stream
		// ends; the stream is left open for the caller to close.
		byte[] b = new byte[1024];
		while (true) {
			int len = is.read(b, 0, 1024);
			if (len == -1) {
				break;
			}
			baos.write(b, 0, len);
			baos.flush();
		}
		return baos.toByteArray();
	}

}
