/*
 * Backs a checkable list of categories, each a HashMap whose cate_name is shown and whose cate_id
 * is matched. Checked flags live in checkedStates by position. The check methods set them from
 * other lists, CategoryClickListener toggles them, getView draws them as icon visibility, and
 * getCheckedItems returns the checked rows in list order.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 用于栏目选择
public class CategoryAdapter extends BaseAdapter {

	private ArrayList categories;
	/**
	 * Filled with false for every position by the constructor; getView and getCheckedItems cast
	 * each value to Boolean, so each position needs an entry.
	 */
	public Map checkedStates;
	/**
	 * Holder of the row last bound by getView, read by CategoryClickListener.
	 */
	CategoryViewHolder currentHolder = null;
	private Context context;

	public CategoryAdapter(Context context, ArrayList categories) {
		this.context = context;
		this.categories = categories;
		checkedStates = new HashMap();
		for (int i = 0; i < this.categories.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	public void checkAll() {
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.put(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Checks each category whose cate_id equals some item's channel_id, e.g. channel ids 3 and 7
	 * check those two rows; earlier checks stay set and are never cleared here.
	 */
	public void checkByChannel(ArrayList channelItems) {
		for (int i = 0; i < channelItems.size(); i++) {
			for (int j = 0; j < categories.size(); j++) {
				if ((((HashMap) categories.get(j)).get("cate_id"))
						.equals(((HashMap) channelItems.get(i))
								.get("channel_id"))) {
					checkedStates.put(j, true);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Like checkByChannel, but matches cate_id on both sides.
	 */
	public void checkByCategory(ArrayList subjectCategories) {
		for (int i = 0; i < subjectCategories.size(); i++) {
			for (int j = 0; j < categories.size(); j++) {
				if ((((HashMap) categories.get(j)).get("cate_id"))
						.equals(((HashMap) subjectCategories.get(i))
								.get("cate_id"))) {
					checkedStates.put(j, true);
				}
			}
		}
		notifyDataSetChanged();
	}

	public ArrayList getCheckedItems() {
		ArrayList items = new ArrayList();
		for (int i = 0; i < categories.size(); i++) {
			if ((Boolean) checkedStates.get(i)) {
				items.add(categories.get(i));
			}
		}
		return items;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Reuses a recycled row's holder from its tag, and inflates a new row only when no view is
		// given.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_category,
					null);
			currentHolder = new CategoryViewHolder(this);

			currentHolder.nameView = (MyTextView) view
					.findViewById(R.id.category_name);
			currentHolder.checkIcon = (ImageView) view
					.findViewById(R.id.check_icon);

			view.setTag(currentHolder);
		} else {
			view = convertView;
			currentHolder = (CategoryViewHolder) view.getTag();
		}

		if ((Boolean) checkedStates.get(position)) {
			currentHolder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			currentHolder.checkIcon.setVisibility(View.INVISIBLE);
		}
		currentHolder.nameView.setText((CharSequence) ((HashMap) categories
				.get(position)).get("cate_name"));
		// A new listener on each bind, so a recycled row toggles its current position rather than
		// the one it first showed.
		currentHolder.nameView.setOnClickListener(new CategoryClickListener(
				this, position));

		return view;
	}

	/**
	 * Joins one field of each map with commas, e.g. values a and b give "a,b".
	 */
	private String joinField(ArrayList arr, String field) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.size(); i++) {
			sb.append((String) ((HashMap) arr.get(i)).get(field));
			if (i < arr.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
