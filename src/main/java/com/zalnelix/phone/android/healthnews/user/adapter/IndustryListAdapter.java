/*
 * Feeds a fixed list of industry labels to a list widget, one TextView row per entry, and reuses
 * rows through a holder kept in the view tag. The text color depends on the pref_night_mode
 * preference, where "1" selects the night color.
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

public class IndustryListAdapter extends BaseAdapter
{
    /**
     * Fixed label list; its length is the row count, and each index serves as both the position
     * and the item id.
     */
    private String industries[] = {
        "\u8BA1\u7B97\u673A/\u4E92\u8054\u7F51/\u901A\u4FE1", "\u751F\u4EA7/\u5DE5\u827A/\u5236\u9020", "\u5546\u4E1A/\u670D\u52A1\u4E1A/\u4E2A\u4F53\u7ECF\u8425", "\u91D1\u878D/\u94F6\u884C/\u6295\u8D44/\u4FDD\u9669", "\u5EFA\u7B51/\u623F\u5730\u4EA7/\u88C5\u4FEE/\u7269\u7BA1", "\u6587\u4F53/\u5F71\u89C6/\u5199\u4F5C/\u5A92\u4F53", "\u5A31\u4E50/\u827A\u672F/\u8868\u6F14", "\u5B66\u672F/\u8BBE\u8BA1/\u521B\u610F", "\u533B\u7597/\u62A4\u7406/\u5236\u836F", "\u5F8B\u5E08/\u6CD5\u52A1", 
        "\u6559\u80B2/\u57F9\u8BAD", "\u516C\u52A1\u5458/\u4E8B\u4E1A\u5355\u4F4D", "\u884C\u653F/\u540E\u52E4/\u4EBA\u529B", "\u5B66\u751F", "\u519B\u4EBA/\u8B66\u5BDF", "\u519C\u6751\u7267\u6E14\u52B3\u52A8\u8005", "\u5176\u4ED6"
    };
    private Context context;

    public IndustryListAdapter(Context context1)
    {
        context = context1;
    }

    @Override
    public int getCount()
    {
        return industries.length;
    }

    @Override
    public Object getItem(int i)
    {
        return industries[i];
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // The preference is read on every call but is only used when a row is first inflated.
        String s = PrefUtil.getString(context, "pref_night_mode", "0");
        IndustryViewHolder industryviewholder;
        if(view == null)
        {
            industryviewholder = new IndustryViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.user_item_popup_profession, null);
            industryviewholder.label = (TextView)view.findViewById(R.id.user_profession_item_txt);
            // Color is set only at inflation, so recycled rows keep the color chosen when they
            // were created, and a mode change shows only on newly inflated rows.
            if("1".equals(s))
                industryviewholder.label.setTextColor(-4209722);
            else
                industryviewholder.label.setTextColor(-13876138);
            view.setTag(industryviewholder);
        } else
        {
            // A recycled row already has its holder in the tag, so findViewById is skipped.
            industryviewholder = (IndustryViewHolder)view.getTag();
        }
        industryviewholder.label.setText(industries[i]);
        return view;
    }
}
