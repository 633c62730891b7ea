/*
 * Shows a list of cities, each a HashMap whose cityTxt value is the row label, and lets one row be
 * highlighted through setSelectedIndex. Text and highlight colors depend on the pref_night_mode
 * preference, which is read again for every row; the value "1" selects the night palette.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList cities;
    /**
     * Position of the highlighted row; the initial value, -1, matches no row.
     */
    private int selectedIndex;

    public CityListAdapter(Context context1, ArrayList arraylist)
    {
        selectedIndex = -1;
        cities = new ArrayList();
        // A null list falls back to an empty one, so getCount returns 0.
        if(arraylist != null)
            cities = arraylist;
        context = context1;
    }

    @Override
    public int getCount()
    {
        return cities.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the boxed position, not the city map.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        String s = PrefUtil.getString(context, "pref_night_mode", "0");
        if(view == null)
            view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.user_item_edit_info_select_city_list, null);
        TextView textview = (TextView)view.findViewById(R.id.user_city_item_txt);
        textview.setText((CharSequence)((HashMap)cities.get(i)).get("cityTxt"));
        if("1".equals(s))
            textview.setTextColor(-4209722);
        else
            textview.setTextColor(-13876138);
        // Both branches set the background and the selected state, so a recycled row that was
        // highlighted is cleared when it is reused for another position.
        if(i == selectedIndex)
        {
            if("1".equals(s))
                view.setBackgroundColor(-13948117);
            else
                view.setBackgroundColor(-14254398);
            view.setSelected(true);
        } else
        {
            view.setBackgroundColor(0);
            view.setSelected(false);
        }
        return view;
    }

    public void setSelectedIndex(int i)
    {
        selectedIndex = i;
    }
}
