/*
 * Toggles the checked flag of one category position when its name is tapped, then calls
 * notifyDataSetChanged so getView redraws every visible check icon from checkedStates.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	private int position;
	final CategoryAdapter adapter;

	CategoryClickListener(CategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Every row's name view comes from the same layout id, so this matches a tap on any name
		// view.
		if (view.getId() == adapter.currentHolder.nameView.getId()) {
			if ((Boolean) adapter.checkedStates.get(this.position)) {
				adapter.checkedStates.put(this.position, false);
				adapter.currentHolder.checkIcon.setVisibility(View.INVISIBLE);
			} else {
				adapter.checkedStates.put(this.position, true);
				adapter.currentHolder.checkIcon.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
