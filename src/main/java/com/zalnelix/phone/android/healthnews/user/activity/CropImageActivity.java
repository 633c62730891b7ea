/*
 * Loads the image at the intent's data URI into a zoomable view, and a tap on the image zooms it.
 * Any other click, such as the right button registered through setRightButton, renders the view's
 * centre square into a bitmap. That bitmap goes to CropSaveTask, which finishes the activity once
 * the save succeeds.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.user.widget.ImageViewTouchBase;

import java.io.FileNotFoundException;

/**
 * 头像裁剪：点图片放大（到三倍后复原），保存视图中看到的方形区域，返回文件路径（extra "path"）
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	View progressView;
	/**
	 * CropSaveTask posts to this handler before and after it saves.
	 */
	Handler handler = new CropImageHandler(this);
	private ImageViewTouchBase imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modify_avatar);
		setTitle("裁剪头像");
		initTitleBar();
		setRightButton("保存", this);
		progressView = findViewById(R.id.crop_progress);
		imageView = (ImageViewTouchBase) findViewById(R.id.crop_image);
		imageView.setOnClickListener(this);
		try {
			imageView.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData())));
		} catch (FileNotFoundException e) {
			showMessage("读取图片失败");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imageView) {
			// Each tap multiplies the scale by 1.5 until it reaches 3: 1, 1.5, 2.25, 3.375, and
			// the next tap returns to 1.
			float scale = imageView.getScale() >= 3f ? 1f : imageView.getScale() * 1.5f;
			imageView.zoomTo(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f, 300f);
		} else {
			int size = Math.min(imageView.getWidth(), imageView.getHeight());
			Bitmap cropped = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(cropped);
			// Shifts by half of each side's excess, so a 480x800 view yields its middle 480x480
			// square (offset 0, -160).
			canvas.translate((size - imageView.getWidth()) / 2f, (size - imageView.getHeight()) / 2f);
			imageView.draw(canvas);
			new CropSaveTask(this).execute(cropped);
		}
	}
}
