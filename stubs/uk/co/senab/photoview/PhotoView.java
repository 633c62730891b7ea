// 替身：PhotoView 可缩放图片控件（uk.co.senab.photoview.PhotoView），这里只是一个 ImageView。
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	/**
	 * Only the XML constructor; real PhotoView also takes Context alone.
	 */
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
