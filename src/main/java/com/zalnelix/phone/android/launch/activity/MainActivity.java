/*
 * Shows a cached splash image and then opens the activity whose class arrives as the
 * IndexClassName intent extra. The previous launch saved settings that give the image file name,
 * its start time, how many seconds to show it, a title and content text, an id and a day of month.
 * If no image is cached, the target opens at once. Otherwise a background thread sleeps for the
 * display time and then posts to a main-thread handler, which opens the target and finishes. While
 * connected, DownloadThread fetches fresh metadata for the next launch, and popu and apply pass
 * the id to Request when the stored day differs from today.
 */
package com.zalnelix.phone.android.launch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.launch.bean.ImageBean;
import com.zalnelix.phone.android.launch.util.GlobalUtils;
import com.zalnelix.phone.android.launch.util.PreferenceUtil;
import com.zalnelix.phone.android.launch.util.Request;
import com.zalnelix.phone.android.launch.util.SaveBitmapUtil;

import java.util.Calendar;

public class MainActivity extends Activity {
    private GlobalUtils globalUtils = null;
    /**
     * Target activity class taken from the intent; both the immediate path and the handler build
     * their launch intent from it.
     */
    private Class<?> appName = null;
    /**
     * Start time of the cached image as saved by submitData; empty sends onCreate straight to the
     * target.
     */
    private String updatetime = null;
    /**
     * Stored file name of the cached image: the image URL with every ':' and '/' removed.
     */
    private String limageurl = null;
    /**
     * Seconds to show the image, as a decimal string; empty falls back to three.
     */
    private String time = null;
    /**
     * Day of month written after a popu call; submitData writes it back as empty.
     */
    private String date = null;
    /**
     * Today's day of month as a string, e.g. "7" on the seventh, compared with date.
     */
    String datestr = null;
    /**
     * Stored launch id. DownloadThread overwrites it with the server's id in the background, so
     * apply, which starts after that task, sends the new one.
     */
    private String id = null;
    private Request request = null;
    private SaveBitmapUtil saveUtil = null;
    private String appid = null;
    private Handler handler = null;
    /**
     * Screen size in pixels, read in onCreate and used by DownloadThread to pick which image
     * variant to download.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int datetemp = Calendar.getInstance().get(Calendar.DATE);
        datestr = String.valueOf(datetemp);

        globalUtils = GlobalUtils.getGlobalUtils();
        request = Request.getGlobalUtils();
        saveUtil = new SaveBitmapUtil();
        appName = (Class<?>) getIntent().getSerializableExtra("IndexClassName");
        appid = getIntent().getStringExtra("appid");
        time = PreferenceUtil.getShared(MainActivity.this, "launch_time", "");
        updatetime = PreferenceUtil.getShared(MainActivity.this, "launch_update_time", "");
        limageurl = PreferenceUtil.getShared(MainActivity.this, "launch_image_name", "");
        date = PreferenceUtil.getShared(MainActivity.this, "launch_date", "");
        id = PreferenceUtil.getShared(MainActivity.this, "launch_id", "");
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Log.w("Launch", "启动美图");
        // Created on the main thread, so handleMessage runs there and can start the target and
        // finish; the timer threads below only send it an empty message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Intent intent;
                intent = new Intent(MainActivity.this, appName);
                startActivity(intent);
                MainActivity.this.finish();
                return false;
            }
        });
        // No saved start time: skip the splash, open the target now and, if online, download an
        // image for the next launch.
        if (updatetime == null || updatetime.equals("")) {
            Intent intent;
            intent = new Intent(MainActivity.this, appName);
            startActivity(intent);
            MainActivity.this.finish();
            Log.w("Launch", "无启动页美图");
            if (MainActivity.getNetStatus(this)) {
                Log.w("Launch", "开始下载");
                new DownloadThread().execute();
            }

        } else {
            // A saved start time is not enough; the file itself must still load, or the launch
            // goes straight to the target.
            Bitmap imgbitmap = saveUtil.loadLocalImg(limageurl, this, SaveBitmapUtil.INDEXNEW_AD_BMP);

            if (imgbitmap == null) {
                Log.w("Launch", "本地图片不存在");
                // With these in-memory values cleared, DownloadThread sees a differing start time
                // and downloads again, and it has no old file name to delete.
                updatetime = "";
                limageurl = "";
                Intent intent;

                intent = new Intent(MainActivity.this, appName);
                startActivity(intent);
                MainActivity.this.finish();
                if (MainActivity.getNetStatus(this)) {
                    Log.w("Launch", "开始下载");
                    new DownloadThread().execute();
                }
            } else {
                Log.w("Launch", "本地图片存在");
                // Layout and view ids are looked up by name at run time through
                // GlobalUtils.getResid.
                setContentView(globalUtils.getResid(this, "layout",
                        "launch_layout"));
                RelativeLayout relatlayout = (RelativeLayout) findViewById(globalUtils.getResid(this,
                        "id", "main"));
                @SuppressWarnings("deprecation")
                BitmapDrawable bd = new BitmapDrawable(imgbitmap);
                relatlayout.setBackgroundDrawable(bd);

                // popu runs when online and either no day is stored or the stored day differs from
                // today.
                if (MainActivity.getNetStatus(this)) {
                    if (date != null && !date.equals("")) {
                        if (!date.equals(datestr)) {
                            new popu().execute();
                        }
                    } else {
                        new popu().execute();
                    }
                }
                String title = PreferenceUtil.getShared(MainActivity.this, "launch_title", "");
                String content = PreferenceUtil.getShared(MainActivity.this, "launch_content", "");
                // Title and content are shown only when content is non-empty; otherwise submitData
                // stores both as empty.
                if (content != null && !content.equals("")) {
                    TextView contenttx = (TextView) findViewById(globalUtils.getResid(this,
                            "id", "content"));
                    contenttx.setText(content);
                    TextView titletx = (TextView) findViewById(globalUtils.getResid(this,
                            "id", "title"));
                    titletx.setText(title);
                }

                if (time != null && !time.equals("")) {
                    // For a stored "5" the thread sleeps five one-second steps before posting to
                    // the handler; an interrupted sleep only cuts that step short.
                    final int timeint = Integer.parseInt(time);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < timeint; i++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg = new Message();
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // No stored display time: wait three seconds.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 3; i++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg = new Message();
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                // The download runs while the splash is shown; the image and settings it saves are
                // read on the next launch.
                if (MainActivity.getNetStatus(this)) {
                    new DownloadThread().execute();
                }
            }
        }
    }

    /**
     * Fetches the server's image metadata for appid, downloads the matching image variant when it
     * changed and records it with submitData. Its fields hold the server values and shadow the
     * activity fields of the same names.
     */
    class DownloadThread extends AsyncTask<Void, Void, Void> {
        String title = null;
        String content = null;
        String imageurl = null;
        String time = null;
        String updatetime = null;
        String id = null;

        @Override
        protected Void doInBackground(Void... params) {
            ImageBean bean = request.getImage(appid);
            if (bean == null) {
                Log.w("Launch", "appid为空");
            } else {
            	title = bean.title;
            	content = bean.content;
            	time = bean.show_time;
            	updatetime = bean.start_time;
            	id = bean.id;
                MainActivity.this.id = bean.id;
                // Variant chosen by screen size: heights 480, 800, 854 and 1136 map to img1, img2,
                // img3 and img9; 960 gives img4 at width 540 and img7 otherwise; 1280 gives img5
                // at width 720 and img6 otherwise; any other height gives img8.
                if(screenHeight == 480){
                	imageurl = bean.img1;
                }else if(screenHeight == 800){
                	imageurl = bean.img2;
                }else if(screenHeight == 854){
                	imageurl = bean.img3;
                }else if(screenHeight == 960){
                	if(screenWidth == 540){
                		imageurl = bean.img4;
                	}else{
                		imageurl = bean.img7;
                	}
                }else if(screenHeight == 1280){
                	if(screenWidth == 720){
                		imageurl = bean.img5;
                	}else{
                		imageurl = bean.img6;
                	}
                }else if(screenHeight == 1136){
                	imageurl = bean.img9;
                }else{
                	imageurl = bean.img8;
                }
                Log.e("Launch", "ImageUrl="+imageurl);
                if (MainActivity.this.updatetime.equals(updatetime)) {
                    Log.w("Launch", "时间一致");
                    String temp = imageurl == null ? null : imageurl.replace(":", "").replace("/", "");
                    // A matching name means the cached file is current, so nothing is saved or
                    // stored.
                    if (limageurl.equals(temp)) {
                        Log.w("Launch", "图片一致");
                    } else if (imageurl != null && !imageurl.equals("")) {
                        // The old file is deleted and the new metadata stored only after the save
                        // succeeds, so a failed download keeps the previous image and settings.
                        Boolean issave = saveUtil.saveBimmap(imageurl, MainActivity.this, SaveBitmapUtil.INDEXNEW_AD_BMP);
                        if (issave) {
                            if (limageurl != null && !limageurl.equals("")) {
                                // 删除图片
                                saveUtil.deleBimmap(limageurl, SaveBitmapUtil.INDEXNEW_AD_BMP, MainActivity.this);
                            }
                            submitData(time, updatetime, title, content, id, imageurl);

                            Log.w("Launch", "下载成功");
                        }
                    } else {
                        // No image on the server: the metadata is still stored, with an empty
                        // image name.
                        Log.w("Launch", "服务器端无图片");
                        submitData(time, updatetime, title, content, id, imageurl);
                    }
                } else {
                    // Different start time: any non-empty URL is downloaded, even if its stripped
                    // name matches the cached one.
                    Log.w("Launch", "时间不一致");
                    if (imageurl != null && !imageurl.equals("")) {
                        Boolean issave = saveUtil.saveBimmap(imageurl, MainActivity.this, SaveBitmapUtil.INDEXNEW_AD_BMP);
                        if (issave) {
                            if (limageurl != null && !limageurl.equals("")) {
                                // 删除图片
                                saveUtil.deleBimmap(limageurl, SaveBitmapUtil.INDEXNEW_AD_BMP, MainActivity.this);
                            }
                            submitData(time, updatetime, title, content, id, imageurl);
                            Log.w("Launch", "下载成功");
                        }
                    } else {
                        Log.e("Launch", "ImageUrl="+imageurl);
                        Log.w("Launch", "服务器端无图片");
                        submitData(time, updatetime, title, content, id, imageurl);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the download; apply sends the id when one was received
            // and the stored day is empty or not today.
            if (id != null && !id.equals("")) {
                if (date != null && !date.equals("")) {
                    if (!date.equals(datestr)) {
                        new apply().execute();
                    }
                } else {
                    new apply().execute();
                }
            }
        }
    }

    /**
     * Saves the metadata for the next launch in the default SharedPreferences; launch_date is
     * written as empty, and content and title are stored only together.
     */
    private void submitData(String time, String updatetime, String title, String content,
            String id, String imagename) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
        ed.putString("launch_time", time);
        ed.putString("launch_update_time", updatetime);
        if (content != null && !content.equals("")) {
            ed.putString("launch_content", content);
            ed.putString("launch_title", title);
        } else {
            ed.putString("launch_content", "");
            ed.putString("launch_title", "");
        }
        ed.putString("launch_id", id);
        ed.putString("launch_date", "");
        if (imagename != null && !imagename.equals("")) {
            // Stores the name in the same stripped form that DownloadThread compares against and
            // passes to loadLocalImg.
            ed.putString("launch_image_name", imagename.replace(":", "").replace("/", ""));
        } else {
            ed.putString("launch_image_name", "");
        }
        // commit writes synchronously; its caller here is DownloadThread's background thread.
        ed.commit();
    }

    /**
     * Sends the current id through Request.popuImage, then records today's day of month so the
     * date checks skip it until the day changes.
     */
    class popu extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            request.popuImage(id);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(
                    MainActivity.this).edit();
            ed.putString("launch_date", datestr);
            ed.commit();
        }
    }

    /**
     * Sends the id through Request.applyImage; it is started from DownloadThread's onPostExecute,
     * so id holds the server value when one was returned.
     */
    class apply extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            request.applyImage(id);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is swallowed so the splash cannot be left before the timer opens the target; other
        // keys behave normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);  
    }  
    /** 
     * 判断网络是否可用
     */  
    public static boolean getNetStatus(Context context) {  
  
        ConnectivityManager connectivityManager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
  
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {  
            return true;  
        }  
        return false;  
    }  
}
