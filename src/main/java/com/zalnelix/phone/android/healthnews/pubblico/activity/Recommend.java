/*
 * Shows recommended channels from the starting intent, where a serialized RecommendEntity arrives
 * under "recommend", and submits the user's picks. findViews reads that extra and shows its
 * summary. loadChannels then builds one CategoryAdapter per channel list and checks every item of
 * the first. When the entity carries a non-empty subscribed list, it also checks those categories
 * in the second and third, and bindAdapters attaches the adapters to the three grids. The submit
 * button shows a progress dialog and starts a ChannelCheckTask with this activity, and joinField
 * turns a list of maps into a comma-separated string of one field.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.CategoryAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.entity.RecommendEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MyGridView;
import com.zalnelix.phone.android.update.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐频道选择页面。
 * 
 */

public class Recommend extends Activity implements View.OnClickListener
{

    private Button submitButton;
    private TextView summaryView;

    private MyGridView channel1Grid, channel2Grid,channel3Grid;
    CategoryAdapter channel1Adapter, channel2Adapter,channel3Adapter;

    private ArrayList channel1;
    private ArrayList channel2;
    private ArrayList channel3;
    private ArrayList subscribed;
    
    
    private String summary;
    private RecommendEntity recommend;

    private ChannelCheckTask submitTask;

    ProgressDialog progressDialog;
	ArrayList allCheckChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pubblico_activity_populationdiv_recommend);

        initViews();

    }

    private void initViews()
    {
        // Order matters: findViews reads the recommend extra that loadChannels depends on.
        findViews();
        loadChannels();
        bindAdapters();
     
    }

    private void bindAdapters()
    {
        channel1Grid.setAdapter(channel1Adapter);
        channel2Grid.setAdapter(channel2Adapter);
        channel3Grid.setAdapter(channel3Adapter);
    }

    @SuppressWarnings("unchecked")
    private void loadChannels()
    {
        // Created before the null check, so onClick always has a dialog to show even without an
        // entity.
        progressDialog = new ProgressDialog(this);
        // With no extra the adapters stay null, and bindAdapters then sets null adapters on the
        // grids.
        if (recommend != null)
        {
            channel1 = recommend.getChannel1();
            channel2 = recommend.getChannel2();
            channel3 = recommend.getChannel3();
            subscribed = recommend.getSubcribed();
            channel1Adapter = new CategoryAdapter(this, channel1);
            channel2Adapter = new CategoryAdapter(this, channel2);
            channel3Adapter = new CategoryAdapter(this, channel3);
            channel1Adapter.checkAll();
            ArrayList cachedChannels = (ArrayList)CacheHelper.readObject(this, "user_channel.bin");
            
            Logger.i("userSubcribed==========" + this.subscribed);
            
            // Only a non-empty subscribed list changes the checks in the second and third grids; a
            // null or empty list leaves them as the adapters were built.
            if (this.subscribed != null && this.subscribed.size() != 0) {//从服务器获取
                channel2Adapter.checkByCategory(this.subscribed);
                channel3Adapter.checkByCategory(this.subscribed);
            }
        }
    }

    private void findViews()
    {
        submitButton = (Button)findViewById(R.id.btn_recommend_submit);
        submitButton.setOnClickListener(this);

        summaryView = (TextView)findViewById(R.id.recommend_summary);

        channel1Grid = (MyGridView)findViewById(R.id.gv_channel1);
        channel2Grid = (MyGridView)findViewById(R.id.gv_channel2);
        channel3Grid = (MyGridView)findViewById(R.id.gv_channel3);

        recommend = (RecommendEntity)getIntent().getSerializableExtra(
                "recommend");
        Logger.i("recommmendEntity===========" + this.recommend);
        if (recommend != null)
        {
            summary = recommend.getSummary();
            summaryView.setText(summary);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_recommend_submit:
                progressDialog.setMessage("请稍后...");
                progressDialog.show();
                submit();
                break;
        }
    }

    private void submit()
    {

        // AsyncTask instances run only once, so each submit builds a new task after asking a
        // running one to cancel with interruption.
        if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            submitTask.cancel(true); // 如果Task还在运行，则先取消它
        }
        submitTask = new ChannelCheckTask(this);
        submitTask.execute();

    }

    @SuppressWarnings("unchecked")
    final String joinField(ArrayList list, String field)
    {
        StringBuilder rst = new StringBuilder();
        for (int i = 0; i < list.size(); ++i)
        {
            HashMap entity = (HashMap)list.get(i);
            String fieldVal = (String)entity.get(field);
            rst.append(fieldVal);
            if (i < list.size() - 1)
            {
                rst.append(",");
            }
        }
        return rst.toString();
    }

    protected void showToast(CharSequence message)
    {
        MessageToast
                .makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
