/*
 * Presents a change-password form with old, new and confirm fields, each with its own text watcher
 * and clear icon, plus a help link and a save button in the title bar. Saving, the watchers'
 * reactions and the help link are handled by the separate listener classes wired up in initViews.
 * This class itself only empties a field when its clear icon is tapped and applies the day or
 * night colors on every resume.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

public class UserChangePassword extends BaseActivity implements View.OnClickListener {

    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    private TextView helpLink;
    ImageView clearOldIcon;
    ImageView clearNewIcon;
    ImageView clearConfirmIcon;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_change_password);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        setTitle("修改密码");
        initTitleBar();
        // The save button's work is left entirely to PasswordSaveClickListener; this class holds
        // no save logic.
        setRightButton("保存", new PasswordSaveClickListener(this));

        // Each field gets its own watcher instance, built around this activity.
        oldPasswordEdit = (EditText) findViewById(R.id.edittext_old_password);
        oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(this));
        newPasswordEdit = (EditText) findViewById(R.id.edittext_new_password);
        newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        confirmPasswordEdit = (EditText) findViewById(R.id.edittext_confirm_password);
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
        helpLink = (TextView) findViewById(R.id.textview_problem);
        helpLink.setOnClickListener(new ForgetPasswordClickListener(this));

        clearOldIcon = (ImageView) findViewById(R.id.imageview_clear_old);
        clearNewIcon = (ImageView) findViewById(R.id.imageview_clear_new);
        clearConfirmIcon = (ImageView) findViewById(R.id.imageview_clear_confirm);
        clearOldIcon.setOnClickListener(this);
        clearNewIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
    }

    /**
     * Setting the text to empty also fires that field's watcher, as any setText on an EditText
     * does.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_clear_old:
                oldPasswordEdit.setText("");
                break;
            case R.id.imageview_clear_new:
                newPasswordEdit.setText("");
                break;
            case R.id.imageview_clear_confirm:
                confirmPasswordEdit.setText("");
                break;
        }
    }

    /**
     * Reapplied on every resume, so a night-mode change made on another screen shows when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    /**
     * Mode "1" selects the night colors. Any other stored value, and the default "0" when none is
     * stored, selects the day colors. All three labels always share one color.
     */
    private void applyTheme() {
        String mode = PrefUtil.getString(context, "pref_night_mode", "0");

        View rootLayout = findViewById(R.id.change_password_root);
        View mainRoot = findViewById(R.id.change_password_main);
        TextView oldPasswordLabel = (TextView) findViewById(R.id.textview_label_old_password);
        TextView newPasswordLabel = (TextView) findViewById(R.id.textview_label_new_password);
        TextView confirmPasswordLabel = (TextView) findViewById(R.id.textview_label_confirm_password);

        if ("1".equals(mode)) {
            rootLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
            mainRoot.setBackgroundResource(R.drawable.health_bg_default_night);
            oldPasswordLabel.setTextColor(Color.parseColor("#747474"));
            newPasswordLabel.setTextColor(Color.parseColor("#747474"));
            confirmPasswordLabel.setTextColor(Color.parseColor("#747474"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mainRoot.setBackgroundResource(R.drawable.health_bg_default);
            oldPasswordLabel.setTextColor(Color.parseColor("#4f4f4f"));
            newPasswordLabel.setTextColor(Color.parseColor("#4f4f4f"));
            confirmPasswordLabel.setTextColor(Color.parseColor("#4f4f4f"));
        }
    }
}
