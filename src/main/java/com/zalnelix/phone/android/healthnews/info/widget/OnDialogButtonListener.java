/*
 * Callback that KeyboardLayout invokes when its height changes.
 */
package com.zalnelix.phone.android.healthnews.info.widget;

/**
 * 软键盘状态监听：-3 弹出，-2 收起
 */
public interface OnDialogButtonListener {

	void onDialogButton(int state);
}
