/*
 * Collects a feedback message with an optional age and gender and sends it to the server. The
 * submit button checks the text, builds a FeedbackMessageRequest with device information and the
 * spinner choices, then runs SendFeedbackMessage. That task posts the request as JSON in the
 * background. On a "success" reply it copies the server's ids and timestamp into the request,
 * stores it in the local database and finishes with RESULT_OK. The submit button stays unclickable
 * from the tap until the task ends, and the progress dialog created in onCreate is shown and
 * dismissed around each send.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.DeviceInfo;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageRequest;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageResponse;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

public class SendFeedback extends BaseActivity {

    private static final String LOGTAG = LogUtil.makeLogTag(SendFeedback.class);

    private EditText umeng_fb_content;

    private ArrayAdapter<String> ages_adapter;
    private ArrayAdapter<String> genders_adapter;

    private Spinner umeng_fb_age_spinner;
    private Spinner umeng_fb_gender_spinner;

    private TextView umeng_fb_submit;

    /**
     * Built on the click and read by the task in both doInBackground and onPostExecute, so it must
     * be set before execute.
     */
    private FeedbackMessageRequest msg;

    private GlobalUtil globalutil = GlobalUtil.getInstance();

    /**
     * These hold the spinner choices and stay null until the spinners report a selection; the
     * placeholder at position 0 is stored as "".
     */
    private String age;
    private String gender;

    /**
     * Entry 0 of each array is a placeholder label, not a value; the listeners in initWidget map
     * it to "".
     */
    private String[] ages = new String[] { "年龄", "18岁以下", "18-24岁", "25-30岁", "31-35岁", "36-40岁", "41-50岁", "51-59岁", "60岁及以上"};
    private String[] genders = new String[] { "性别", "男", "女" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(globalutil.getResid(this, "layout", "zalnelix_fb_send_feedback"));
        initWidget();
        initButton();

        // The dialog is created here, before any click can start SendFeedbackMessage, whose
        // onPreExecute shows it.
        creatProgressDialog("发送中...");
    }

    private void init() {
        // Replaces the built-in arrays with string-array resources. The spinners' adapters are
        // built from ages and genders in initWidget, so only replacements made before that reach
        // the spinners.
        Resources res = getResources();

        ages = res.getStringArray(globalutil.getResid(this, "array", "UMageList"));

        genders = res.getStringArray(globalutil.getResid(this, "array", "UMgenderList"));
    }

    private void initButton() {

        umeng_fb_submit = (TextView) findViewById(
                globalutil.getResid(this, "id", "umeng_fb_submit"));
        umeng_fb_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The button is disabled at once so a double tap cannot send twice; every branch
                // below either re-enables it or leaves that to the task's onPostExecute.
                umeng_fb_submit.setClickable(false);

                // Only the truly empty string is rejected, so text of only spaces passes.
                if (umeng_fb_content.getText().toString().equals("")) {
                    Toast.makeText(SendFeedback.this, "请输入您的反馈意见！", Toast.LENGTH_SHORT).show();
                    umeng_fb_submit.setClickable(true);
                } else if (umeng_fb_content.getText().toString().length() > 140) {
                    Toast.makeText(SendFeedback.this, "您的反馈太长了，请再简短一些吧！", Toast.LENGTH_SHORT).show();
                    umeng_fb_submit.setClickable(true);
                } else {
                    msg = new FeedbackMessageRequest();

                    DeviceInfo deviceInfo = DeviceInfoUtil.getInstance(SendFeedback.this).getDeviceInfo(LOGTAG);

                    msg.deviceInfo = deviceInfo;
                    msg.msgType = "newFeedback";
                    msg.msgContent = umeng_fb_content.getText().toString();
                    msg.deviceUid = deviceInfo.uid;
                    msg.userInfo.age = age;
                    msg.userInfo.gender = gender;

                    // The task receives no arguments and reads the msg field instead.
                    new SendFeedbackMessage().execute();
                }
            }
        });

        ImageButton umeng_fb_see_list_btn = (ImageButton) findViewById(
                globalutil.getResid(this, "id", "umeng_fb_see_list_btn"));

        umeng_fb_see_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SendFeedback.this, FeedbackConversations.class);
                startActivity(intent);
                // The form closes when the conversation list opens, so anything typed here is
                // lost.
                finish();
            }
        });
    }

    private void initWidget() {
        umeng_fb_content = (EditText) findViewById(
                globalutil.getResid(this, "id", "umeng_fb_content"));

        umeng_fb_age_spinner = (Spinner) findViewById(
                globalutil.getResid(this, "id", "umeng_fb_age_spinner"));

        umeng_fb_gender_spinner = (Spinner) findViewById(
                globalutil.getResid(this, "id", "umeng_fb_gender_spinner"));

        ages_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ages);

        genders_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, genders);

        ages_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genders_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        umeng_fb_age_spinner.setAdapter(ages_adapter);
        umeng_fb_gender_spinner.setAdapter(genders_adapter);

        umeng_fb_age_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selected label itself is sent as the value; with the built-in array,
                // position 2 gives "18-24岁" and position 0 gives "".
                age = (position == 0) ? "" : ages[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        umeng_fb_gender_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                gender = (position == 0) ? "" : genders[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    class SendFeedbackMessage extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressdialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Gson gson = new Gson();
            // Gson turns the whole request, including deviceInfo and userInfo, into the JSON body.
            String json = QueryUtil.getInstance(SendFeedback.this).postFeedbackMessage(gson.toJson(msg));
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only a reply that begins with "{" is parsed. A null reply or any other text skips
            // the success path, so the form stays open for another try.
            if (result != null && result.startsWith("{")) {
                Gson gson = new Gson();

                // A reply whose result is missing or not "success" also leaves the form open, with
                // no message.
                FeedbackMessageResponse resp = gson.fromJson(result, FeedbackMessageResponse.class);

                if (resp.result != null && resp.result.equals("success")) {
                    Toast.makeText(SendFeedback.this,
                            "反馈成功！", Toast.LENGTH_SHORT).show();
                    PullServerDb db = new PullServerDb(SendFeedback.this);
                    // The server's ids and timestamp are copied into the sent message before it is
                    // saved, so the local copy matches the server's record.
                    msg.feedbackId = resp.feedback_id;
                    msg.msgId = resp.msg_id;
                    msg.timestamp = resp.timestamp;
                    db.insertFeedbackMessage(msg);
                    db.closeDB();

                    setResult(RESULT_OK);
                    finish();
                }
            }

            // This also runs after finish on success. The dialog is dismissed in every case so it
            // does not outlive the activity.
            umeng_fb_submit.setClickable(true);

            progressdialog.dismiss();
        }
    }
}
