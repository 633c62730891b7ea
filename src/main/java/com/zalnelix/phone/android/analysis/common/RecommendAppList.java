/*
 * Shows a scrolling list of recommended apps, loaded from a query service one page at a time.
 * onCreate builds the list and starts the first AsyncGetAppListTask. Each task fetches rows
 * entries from offset start and appends them to two lists kept in step: applist holds the AppInfo
 * objects, and contents holds the maps the adapter draws. When the loading footer reaches the end
 * of the list and no fetch is running, the scroll listener starts the next page. Tapping a row
 * opens its app_url, asking for confirmation first when the URL ends in .apk.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.bean.AppInfo;
import com.zalnelix.phone.android.analysis.bean.AppInfoAndNum;
import com.zalnelix.phone.android.analysis.utils.AsyncImageLoaderAdapter;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐应用列表
 */
public class RecommendAppList extends Activity {

    public static final String TAG = "RecommendAppList";

    /**
     * start is the offset of the next page to request and only grows as results arrive; rows is
     * the page size, so the first request is (0, 10).
     */
    private int start = 0;
    private int rows = 10;

    private QueryUtil queryutil = null;

    private AsyncImageLoaderAdapter adapter = null;

    private ArrayList<HashMap<String, Object>> contents = null;

    private ArrayList<AppInfo> applist = null;

    private ListView listview = null;
    private View loadingview = null;

    /**
     * This starts true so the scroll listener cannot start a second fetch before the first page
     * has returned.
     */
    private boolean loading = true;

    private GlobalUtil globalutil = GlobalUtil.getInstance();
    private final String[] fields = new String[]{"app_img", "app_name", "app_des"};
    /**
     * View ids in the same order as the keys in fields, so app_img goes with recommend_image_app,
     * app_name with app_title and app_des with app_desc.
     */
    private int[] rids = null;
    /**
     * Kept as a field because the dialog's download button runs later and reads it then, not when
     * the row was tapped.
     */
    private Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(globalutil.getResid(this, "layout", "pull_recommend_app_list"));
        rids = new int[]{globalutil.getResid(this, "id", "recommend_image_app"),
                globalutil.getResid(this, "id", "app_title"),
                globalutil.getResid(this, "id", "app_desc")
        };

        // The lists must exist before initListView, because the adapter is built around the
        // contents list that later fetches fill in.
        init();

        initListView();

        // Must be assigned before the task starts, because doInBackground reads it.
        queryutil = QueryUtil.getInstance(this);

        new AsyncGetAppListTask().execute();
    }

    private void init() {
        applist = new ArrayList<AppInfo>();
        contents = new ArrayList<HashMap<String, Object>>();
    }

    private void initListView() {

        adapter = new AsyncImageLoaderAdapter(this, contents,
                globalutil.getResid(this, "layout", "pull_recommend_app_list_item"), fields, rids);

        listview = (ListView) findViewById(globalutil.getResid(this, "id", "recommend_app_list"));

        loadingview = LayoutInflater.from(this)
                .inflate(globalutil.getResid(this, "layout", "pull_loading"), null);

        // The footer is added before setAdapter, because ListView on older platform levels accepts
        // a footer only before an adapter is set.
        listview.addFooterView(loadingview);

        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling.
        listview.setCacheColorHint(0);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // position indexes applist directly because rows are added to applist and
                    // contents together. Tapping the footer gives position == applist.size(), so
                    // get throws and the outer catch only logs it.
                    uri = Uri.parse(applist.get(position).app_url);
                    // Only these two exact endings get the dialog; "x.Apk" takes the direct path
                    // below.
                    if (applist.get(position).app_url.endsWith(".apk") || applist.get(position).app_url.endsWith(".APK")) {
                        new AlertDialog.Builder(RecommendAppList.this)
                                .setTitle(applist.get(position).app_name)
                                .setMessage(applist.get(position).app_des)
                                .setPositiveButton("下载安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        try {
                                            // If no activity handles the URI, the user gets a
                                            // toast instead of a crash.
                                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Log.e(RecommendAppList.TAG, "", e);
                                            Toast.makeText(RecommendAppList.this, "下载出错，请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("下次再说", null)
                                .create().show();
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // getCount includes the footer, so this fires when the footer is the last visible
                // row. It runs only on a change of scroll state, and !loading keeps two fetches
                // from running at once for the same offset.
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && !loading) {
                    new AsyncGetAppListTask().execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    class AsyncGetAppListTask extends AsyncTask<String, Integer, AppInfoAndNum> {

        @Override
        protected AppInfoAndNum doInBackground(String... params) {
            // Runs off the main thread and reads start and rows as they are now; both change only
            // on the main thread in onPostExecute.
            return queryutil.queryAppList(start, rows);
        }

        @Override
        protected void onPostExecute(AppInfoAndNum result) {
            super.onPostExecute(result);

            //隐藏加载提示
            loadingview.findViewById(globalutil.getResid(RecommendAppList.this, "id",
                    "loading_linearLayout")).setVisibility(View.GONE);

            // A null result means the query failed and shows a toast; a non-null result flagged
            // empty adds nothing and leaves start as it is.
            if (result != null) {
                if (!result.empty) {
                    for (int i = 0; i < result.applist.length; i++) {
                        applist.add(result.applist[i]);

                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("app_img", result.applist[i].app_img);
                        item.put("app_name", result.applist[i].app_name);
                        item.put("app_des", result.applist[i].app_des);
                        contents.add(item);
                        // start grows by the number of items actually received, so a first page of
                        // 10 makes the next request (10, 10), and a short page of 4 moves it only
                        // to 4.
                        start++;
                    }

                    Log.i(TAG, "onPostExecute contents:" + contents.toString());

                    // The adapter is refreshed once for the whole batch, after both lists are
                    // updated.
                    adapter.notifyDataSetChanged();
                    Log.i(TAG, "onPostExecute start: " + start);
                }
            } else {
                Toast.makeText(RecommendAppList.this, "获取推荐应用列表失败，请检查网络设置", Toast.LENGTH_SHORT).show();
            }

            // Cleared in all three cases, so a failed or empty fetch can be retried by scrolling
            // again.
            loading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Set before doInBackground runs, so scroll events during the fetch cannot start
            // another task.
            loading = true;
            //读取动画
            loadingview.findViewById(globalutil.getResid(RecommendAppList.this, "id",
                    "loading_linearLayout")).setVisibility(View.VISIBLE);
        }
    }
}
