/*
 * Builds the whole dialog layout in code: a padded vertical column holding title, message, a
 * replaceable content frame and a bar with a positive button followed by a negative one. Title and
 * message stay hidden until text is set. The negative button stays hidden until it gets text or a
 * listener. Both buttons send their clicks to onClick, which picks the stored listener that
 * matches the clicked button.
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用的对话框：标题、消息、可换的内容区，确定/取消两个按钮。
 * 按钮有监听时交给监听（由它关闭对话框），没有时直接关闭；取消按钮设了文字或监听才显示。
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private final TextView titleView;
	private final TextView messageView;
	private final FrameLayout contentLayout;
	private final LinearLayout buttonBar;
	private final Button positiveButton;
	private final Button negativeButton;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public CustomDialog(Context context) {
		super(context);
		// This has to run before setContentView below; with no window title, setTitle is served by
		// titleView instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// 16dp in pixels, for example 32 px at density 2.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		titleView = addText(root, 18);
		messageView = addText(root, 16);
		contentLayout = new FrameLayout(context);
		root.addView(contentLayout);
		buttonBar = new LinearLayout(context);
		root.addView(buttonBar);
		positiveButton = addButton("确定");
		negativeButton = addButton("取消");
		// Hidden by default; setNegativeText or setNegativeListener reveals it.
		negativeButton.setVisibility(View.GONE);
		setContentView(root);
	}

	/**
	 * Creates a hidden TextView with the given size in sp and appends it to root, so views stack
	 * in the order of the calls.
	 */
	private TextView addText(LinearLayout root, float size) {
		TextView text = new TextView(getContext());
		text.setTextSize(size);
		text.setVisibility(View.GONE);
		root.addView(text);
		return text;
	}

	/**
	 * Width 0 with weight 1 gives each button an equal share of the bar, and every button reports
	 * to this dialog's onClick.
	 */
	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setContentMessage(String message) {
		setMessage(message);
	}

	/** 用布局换掉内容区；showButtons 为 false 时布局自带按钮，隐藏对话框的按钮 */
	public void setContentLayout(int layoutId, boolean showButtons) {
		// Clears earlier content so that repeated calls replace the layout rather than stack
		// layouts.
		contentLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, contentLayout);
		buttonBar.setVisibility(showButtons ? View.VISIBLE : View.GONE);
	}

	public void setContentLayout(int layoutId) {
		setContentLayout(layoutId, true);
	}

	public ViewGroup getContentLayout() {
		return contentLayout;
	}

	public View getContentView() {
		return getContentLayout();
	}

	public void setPositiveText(String text) {
		positiveButton.setText(text);
	}

	public void setConfirmText(String text) {
		setPositiveText(text);
	}

	public void setPositiveButtonText(String text) {
		setPositiveText(text);
	}

	public void setNegativeText(String text) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setCancelText(String text) {
		setNegativeText(text);
	}

	public void setNegativeButtonText(String text) {
		setNegativeText(text);
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		setPositiveListener(listener);
	}

	public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
		setPositiveListener(listener);
	}

	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		// A listener on its own also reveals the negative button, even while it keeps its default
		// text.
		negativeListener = listener;
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setCancelListener(DialogInterface.OnClickListener listener) {
		setNegativeListener(listener);
	}

	public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
		setNegativeListener(listener);
	}

	public void onClick(View v) {
		// Any view other than positiveButton is treated as the negative button.
		DialogInterface.OnClickListener listener = v == positiveButton ? positiveListener : negativeListener;
		// With no listener the click just closes the dialog; with one, the listener gets this
		// dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
		if (listener == null) {
			dismiss();
		} else {
			listener.onClick(this, v == positiveButton ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
		}
	}
}
