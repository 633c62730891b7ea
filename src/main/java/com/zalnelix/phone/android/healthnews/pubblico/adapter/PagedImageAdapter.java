/*
 * Abstract list adapter that binds items through a subclass ViewHolder and manages a
 * "more"/loading footer on the ListView it is given. The constructor adds the footer, installs
 * ItemClickHandler and picks a scroll listener. In lazy mode, getView shows cached or placeholder
 * images and starts BitmapLoadTask per row. During touch scrolling it queues the tasks in a
 * bounded FIFO, which LoadMoreScrollListener drains when the list goes idle. The footer progress
 * bar's visibility is the shared "load in progress" signal the listeners check.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class PagedImageAdapter<E> extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, so the caller's changes show up here after
     * notifyDataSetChanged.
     */
    ArrayList<E> items = new ArrayList<E>();
    Context context;
    /**
     * Its own visibility flag, not the footer's, is what the click and scroll listeners test
     * before calling onLoadMore.
     */
    ProgressBar footerProgressBar = null;
    OnAdapterActionListener listener;
    private LinearLayout footerLayout = null;
    /**
     * Created only in lazy mode; runPendingTasks and isInPool assume it is non-null.
     */
    private LinkedBlockingQueue taskPool = null;
    private Bitmap loadingBitmap = null;
    private Bitmap defaultBitmap = null;
    /**
     * Serves both as the queue's capacity and as the size at which getView evicts the oldest
     * queued task.
     */
    private int poolSize = 10;
    private int itemLayoutId;
    private ListView listView;
    /**
     * Set by LoadMoreScrollListener; while true, getView queues image tasks instead of starting
     * them.
     */
    boolean scrolling = false;
    private boolean lazyLoad = false;

    public PagedImageAdapter(boolean lazyLoad,Context context, ArrayList<E> items, int itemLayoutId, ListView listView) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.items = items;
        this.lazyLoad = lazyLoad;
        this.listView = listView;
        footerLayout = this.createFooterLayout();
        // Selectable, so footer clicks reach ItemClickHandler at position getCount(). Older
        // platform versions require footers before setAdapter, which this adapter satisfies if it
        // is set on the list after construction.
        this.listView.addFooterView(footerLayout, null, true);
        this.listView.setOnItemClickListener(new ItemClickHandler(this));

        // This replaces any scroll listener already set on the list.
        if(lazyLoad){
           this.attachLazyScrollListener();
        }else {
           this.attachPlainScrollListener();
        }
    }

    public abstract ViewHolder createViewHolder(View view);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        if (i >= this.getCount()) {
            return null;
        }

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycled views carry their ViewHolder in the tag. bind runs before the image logic, and
     * image handling happens only in lazy mode.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = this.newItemView();
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bind(items.get(i), i);

        if(lazyLoad){
            // A null or empty URL only gets a placeholder and never starts a task.
            if (viewHolder.getUrl() != null && !viewHolder.getUrl().equals("")) {
                if (ImageLoader.getInstance().getCachedBitmap(viewHolder.getUrl(), false) != null) {
                    viewHolder.getImageView().setImageBitmap(ImageLoader.getInstance().getCachedBitmap(viewHolder.getUrl(), false));
                }else {
                    if(viewHolder.isLoading()){
                        viewHolder.getImageView().setImageBitmap(loadingBitmap);
                    }else {
                        viewHolder.getImageView().setImageBitmap(defaultBitmap);
                    }

                    // When ReadModeHelper disallows images, the placeholder stays and no task is
                    // started or queued.
                    if (ReadModeHelper.isImageLoadAllowed(context, lazyLoad)) {
                        if (!scrolling) {
                            (new BitmapLoadTask(this, i, viewHolder)).execute();
                        } else {
                            // while scrolling, tasks are queued and started once the list is idle;
                            // a full pool drops its oldest task to make room
                            if (taskPool.size() == poolSize) {
                                if (!this.isInPool(i)) {
                                    BitmapLoadTask task = (BitmapLoadTask) taskPool.poll();
                                    task.cancel(true);
                                }
                            }
                            if (!this.isInPool(i)) {
                                Logger2.debug("task at " + i + " add into pool");
                                taskPool.offer(new BitmapLoadTask(this, i, viewHolder));
                            }
                        }
                    }
                }

            }else {
                if(viewHolder.isLoading()){
                    viewHolder.getImageView().setImageBitmap(loadingBitmap);
                }else {
                    viewHolder.getImageView().setImageBitmap(defaultBitmap);
                }
            }
        }
        return view;
    }

    /**
     * Inflating with a null parent means the item layout's root layout_* attributes are not
     * applied.
     */
    private View newItemView() {
        return LayoutInflater.from(context).inflate(this.itemLayoutId, null);
    }

    private void attachPlainScrollListener() {
        this.listView.setOnScrollListener(new ScrollWatcher(this));
    }

    /**
     * The queue and placeholders are set up before the listener is attached, so the listener never
     * sees a null queue.
     */
    private void attachLazyScrollListener() {
        this.scrolling = false;
        this.taskPool = new LinkedBlockingQueue(poolSize);
        this.loadingBitmap = BitmapUtils.decodeResource(context, R.drawable.thumb_loading);
        this.defaultBitmap = BitmapUtils.decodeResource(context, R.drawable.img_defaultad);
        this.listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * loading selects which placeholder is replaced; the new bitmap takes effect only in later
     * getView calls.
     */
    public void setPlaceholderBitmap(Bitmap bitmap,boolean loading) {
        if(loading){
            this.loadingBitmap = bitmap;
        }else {
            this.defaultBitmap = bitmap;
        }

    }

    public void setBothPlaceholderBitmaps(Bitmap bitmap) {
       this.loadingBitmap = bitmap;
       this.defaultBitmap = bitmap;
    }

   // starts every image task queued while the list was scrolling
   public void runPendingTasks() {
        // Tasks start in the order they were queued; an empty queue returns at once.
        while(taskPool.size() != 0) {
            BitmapLoadTask task = (BitmapLoadTask) taskPool.poll();
            task.execute();
        }

   }

   /**
    * Linear scan matching list positions, at most poolSize entries.
    */
   private boolean isInPool(int position) {
       Iterator iterator =  taskPool.iterator();

       BitmapLoadTask task ;
       do {
          if(!iterator.hasNext()) {
              Logger2.debug("task " + position + " not in pool");
              return false;
          }

          task = (BitmapLoadTask) iterator.next();
       } while(task.getPosition() != position);

       Logger2.debug("task " + position + " has in pool");
       return true;
   }

    public void setAdapterListener(OnAdapterActionListener l) {
        this.listener = l;
    }

    /**
     * The three children are found later by their tags. All start visible, including the progress
     * bar, so load-more triggers stay blocked until showLoadMoreFooter hides the bar.
     */
    private LinearLayout createFooterLayout() {
        LinearLayout footer = new LinearLayout(context);
        footer.setBackgroundResource(R.drawable.tail_line);

        footer.setTag("footer");
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        footer.setGravity(Gravity.CENTER);
        TextView loadmoreTextView = new TextView(context);
        loadmoreTextView.setVisibility(View.VISIBLE);
        loadmoreTextView.setTag("loadmore");
        loadmoreTextView.setText("更多...");
        loadmoreTextView.setGravity(Gravity.CENTER);
        loadmoreTextView.setTextColor(-11579569);
        loadmoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        loadmoreTextView.setPadding(10, 20, 10, 20);
        TextView loadingTextView = new TextView(context);
        loadingTextView.setTag("loading");
        loadingTextView.setText("加载中...");
        loadingTextView.setGravity(Gravity.CENTER);
        loadingTextView.setTextColor(-11579569);
        loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        loadingTextView.setPadding(10, 20, 10, 20);
        footerProgressBar = new ProgressBar(context);
        footerProgressBar.setTag("loadingbar");
        // These sizes are raw pixels, not density-scaled.
        footerProgressBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
        footer.addView(footerProgressBar);
        footer.addView(loadmoreTextView);
        footer.addView(loadingTextView);
        return footer;
    }

    /**
     * Hiding the bar re-enables load-more requests from both clicks and scrolling.
     */
    public void showLoadMoreFooter() {
        this.footerLayout.setVisibility(View.VISIBLE);
        this.footerLayout.findViewWithTag("loading").setVisibility(View.GONE);
        this.footerLayout.findViewWithTag("loadingbar").setVisibility(View.GONE);
        this.footerLayout.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
    }

    /**
     * Showing the bar blocks further load-more requests until showLoadMoreFooter is called.
     */
    public void showLoadingFooter() {
        this.footerLayout.setVisibility(View.VISIBLE);
        this.footerLayout.findViewWithTag("loading").setVisibility(View.VISIBLE);
       this. footerLayout.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
        this.footerLayout.findViewWithTag("loadmore").setVisibility(View.GONE);
    }

    public void hideFooter() {
        // Only the container is hidden; the progress bar keeps its own visibility flag, so the
        // load-more gate stays as it was.
        this.footerLayout.setVisibility(View.GONE);
    }
}
