/*
 * Copies an input stream to an output stream in 8 KiB chunks, then closes both in the finally
 * block, the input first.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的复制
 */
public class StreamUtils {

	/** 把 in 全部写到 out，然后关闭两者 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				// Only the n bytes just read are written, because the last chunk is usually
				// shorter than the buffer.
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
