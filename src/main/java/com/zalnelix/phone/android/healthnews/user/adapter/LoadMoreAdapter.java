/*
 * Base adapter for a paged list that configures the ListView it is given: the constructor adds a
 * footer holding a progress bar and two labels tagged loadmore and loading, plus an item click
 * handler and a scroll listener, and subclasses only turn each inflated row into an ItemHolder. In
 * read mode, rows with an image URL show a cached bitmap, or a placeholder while an ImageLoadTask
 * fetches the image. Once a touch scroll sets loading, those tasks wait in a bounded queue that
 * executePendingTasks drains when the list goes idle. Page loads go out to the ItemCallback
 * through loadMore.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.BitmapUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class LoadMoreAdapter extends BaseAdapter
{

    /**
     * Receives load-more requests; it must be set with setCallback before loadMore runs.
     */
    ItemCallback callback;
    Context context;
    public LinearLayout footerView;
    /**
     * This is the caller's list itself, not a copy, so reset also empties the caller's list.
     */
    ArrayList items;
    /**
     * False until a touch scroll sets it; while it is true, getView queues image tasks instead of
     * starting them.
     */
    boolean loading;
    ProgressBar loadingBar;
    /**
     * Capacity of taskPool; the queue never holds more than this many tasks.
     */
    private int poolSize;
    private Bitmap readImage;
    private ListView readList;
    private boolean readMode;
    private int readResource;
    /**
     * Created only in read mode and null otherwise; only the read-mode paths use it.
     */
    private LinkedBlockingQueue taskPool;

    public LoadMoreAdapter(boolean flag, Context context1, ArrayList arraylist, int i, ListView listview)
    {
        items = new ArrayList();
        loadingBar = null;
        footerView = null;
        taskPool = null;
        readImage = null;
        poolSize = 10;
        loading = false;
        readMode = false;
        context = context1;
        readResource = i;
        items = arraylist;
        readMode = flag;
        readList = listview;
        footerView = createFooter();
        // The footer is added here, so it already exists before the caller attaches this adapter
        // to the list.
        listview.addFooterView(footerView, null, true);
        readList.setOnItemClickListener(new ItemClickHandler(this));
        // Read mode gets image queueing on scroll; otherwise the plain load-more listener is used.
        if(flag)
            setupImageScroll();
        else
            setupPlainScroll();
    }

    private View createItemView()
    {
        return LayoutInflater.from(context).inflate(readResource, null);
    }

    private boolean isTaskPending(int i)
    {
        // A linear scan by list position over at most poolSize entries; each result is logged.
        for(Object task : taskPool)
            if(((ImageLoadTask)task).getPosition() == i)
            {
                Logger2.debug((new StringBuilder("task ")).append(i).append(" has in pool").toString());
                return true;
            }
        Logger2.debug((new StringBuilder("task ")).append(i).append(" not in pool").toString());
        return false;
    }

    private void setupImageScroll()
    {
        loading = false;
        taskPool = new LinkedBlockingQueue(poolSize);
        // Default placeholder for rows whose image is missing or not yet loaded.
        readImage = BitmapUtils.decodeResource(context, R.drawable.user_list_img_default);
        readList.setOnScrollListener(new PagingScrollListener(this));
    }

    private void setupPlainScroll()
    {
        readList.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void executePendingTasks()
    {
        // Polls from the head, so tasks start in the order they were queued; an empty queue does
        // nothing.
        for(; taskPool.size() != 0; ((ImageLoadTask)taskPool.poll()).execute(new Void[0]));
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    public abstract ItemHolder createViewHolder(View view);

    private LinearLayout createFooter()
    {
        LinearLayout linearlayout;
        TextView textview;
        TextView textview1;
        linearlayout = new LinearLayout(context);
        linearlayout.setBackgroundResource(R.drawable.tail_line);
        // showLoading and showLoadMore find the footer's children by these tags, so renaming one
        // breaks those lookups.
        linearlayout.setTag("footer");
        linearlayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        linearlayout.setGravity(Gravity.CENTER);
        textview = new TextView(context);
        textview.setVisibility(View.VISIBLE);
        textview.setTag("loadmore");
        textview.setText("\u66F4\u591A...");
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(0xff4f4f4f);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        textview.setPadding(10, 20, 10, 20);
        textview1 = new TextView(context);
        textview1.setTag("loading");
        textview1.setText("\u52A0\u8F7D\u4E2D...");
        textview1.setGravity(Gravity.CENTER);
        textview1.setTextColor(0xff4f4f4f);
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        textview1.setPadding(10, 20, 10, 20);
        loadingBar = new ProgressBar(context);
        loadingBar.setTag("loadingbar");
        loadingBar.setLayoutParams(new android.widget.AbsListView.LayoutParams(36, 36));
        // The default horizontal layout puts the bar and both labels in one row, and all three
        // stay visible until showLoading or showLoadMore picks one state.
        linearlayout.addView(loadingBar);
        linearlayout.addView(textview);
        linearlayout.addView(textview1);
        return linearlayout;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ItemHolder itemholder;
        // A new row gets its holder from the subclass and keeps it in the tag; a recycled row
        // reuses that holder.
        if(view == null)
        {
            view = createItemView();
            itemholder = createViewHolder(view);
            view.setTag(itemholder);
        } else
        {
            itemholder = (ItemHolder)view.getTag();
        }
        // Binding runs before the image logic so that the holder reports the URL and ImageView for
        // this position.
        itemholder.bind(items.get(i), i);
        if(readMode)
        {
            // For a null or empty URL the row shows only the placeholder, and no task is started.
            if(itemholder.getImageUrl() == null || itemholder.getImageUrl().equals(""))
            {
                itemholder.getImageView().setImageBitmap(placeholderFor(itemholder));
            } else
            {
                if(ImageLoader.getInstance().getCachedBitmap(itemholder.getImageUrl(), false) != null)
                {
                    itemholder.getImageView().setImageBitmap(ImageLoader.getInstance().getCachedBitmap(itemholder.getImageUrl(), false));
                } else
                {
                    itemholder.getImageView().setImageBitmap(placeholderFor(itemholder));
                    // If image loading isn't allowed, the row keeps the placeholder. Otherwise,
                    // while loading is true, a full queue drops its oldest task: with poolSize 10
                    // holding positions 3 to 12, a request for 13 polls and cancels the task for
                    // 3, then queues 13. A position that is already queued is not added again.
                    if(ReadModeHelper.isImageLoadAllowed(context, readMode))
                        if(loading)
                        {
                            // While scrolling, tasks are queued and run once the list is idle
                            if(taskPool.size() == poolSize && !isTaskPending(i))
                                ((ImageLoadTask)taskPool.poll()).cancel(true);
                            if(!isTaskPending(i))
                            {
                                Logger2.debug((new StringBuilder("task at ")).append(i).append(" add into pool").toString());
                                taskPool.offer(new ImageLoadTask(this, i, itemholder));
                            }
                        } else
                        {
                            (new ImageLoadTask(this, i, itemholder)).execute(new Void[0]);
                        }
                }
            }
        }
        return view;
    }

    Bitmap placeholderFor(ItemHolder itemholder)
    {
        // Ignores the holder; every row shares readImage, which is either the decoded default or a
        // bitmap set through either setter.
        return readImage;
    }

    public void loadMore()
    {
        callback.onLoadMore();
    }

    public void reset()
    {
        // Clears the shared list and redraws, leaving the footer in place.
        items.clear();
        notifyDataSetChanged();
    }

    public void showFooter()
    {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter()
    {
        footerView.setVisibility(View.GONE);
    }

    public boolean isLoadingVisible()
    {
        // 0 is View.VISIBLE.
        return loadingBar.getVisibility() == 0;
    }

    public void setCallback(ItemCallback itemcallback)
    {
        callback = itemcallback;
    }

    public void setLoadingBitmap(Bitmap bitmap)
    {
        readImage = bitmap;
    }

    public void setPlaceholderBitmap(Bitmap bitmap)
    {
        readImage = bitmap;
    }

    public void showLoading()
    {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewWithTag("loading").setVisibility(View.VISIBLE);
        footerView.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
        footerView.findViewWithTag("loadmore").setVisibility(View.GONE);
    }

    public void showLoadMore()
    {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewWithTag("loading").setVisibility(View.GONE);
        footerView.findViewWithTag("loadingbar").setVisibility(View.GONE);
        footerView.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
    }
}
