/*
 * Lets the user see the saved lock password by answering the recovery question. The typed text is
 * compared with the "phone" preference stored by SetRetrieveActivity. An exact match opens
 * ShowPassWordActivity and closes this screen; a mismatch shows a toast and keeps the screen open.
 */
package com.video.videobrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import app.ui.BaseActivity;

import com.video.videobrowser.R;

public class RecoverPasswordActivity extends BaseActivity {

    public String savedPhone;
    public EditText answerInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_recover_password);

        AppUtils.logEvent("retrieve_view_unlock", "com.video.videobrowser.yearly");

        // Read once at creation, so a change to the preference while this screen is open is not
        // seen.
        this.savedPhone = AppUtils.getPref(this.getApplicationContext(), "phone", "");
        this.answerInput = this.findViewById(R.id.edit);
        findViewById(R.id.imageView26).setOnClickListener(this);
        findViewById(R.id.retrieve_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView26) {
            finish();
        } else if (v.getId() == R.id.retrieve_btn) {
            AppUtils.logEvent("retrieve_click_find_unlock", "com.video.videobrowser.yearly");
            // The comparison is exact and case-sensitive with no trimming, so an answer with a
            // trailing space fails.
            if (answerInput.getText().toString().equals(savedPhone)) {
                startActivity(new Intent(this, ShowPassWordActivity.class));
                finish();
            } else {
                AppUtils.showToast("Input error, please confirm and input again");
            }
        }
    }
}
