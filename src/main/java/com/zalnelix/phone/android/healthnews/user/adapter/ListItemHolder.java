/*
 * List-row holder that adds an index and a placeholder flag to ItemHolder.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

/**
 * 列表项：按序号核对图片任务，按 hasPlaceholder 选占位图
 */
public interface ListItemHolder extends ItemHolder {

	int getIndex();

	boolean hasPlaceholder();
}
