/*
 * Second step of setting the lock: asks for a recovery answer and saves it with the password
 * handed over in the "paw" extra. Both the "paw" and "phone" preferences are written, and the
 * screen closed, only when the answer is non-empty. So the lock takes effect, and MainActivity
 * starts gating the download tab, only after this step.
 */
package com.video.videobrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.ui.BaseActivity;

import com.video.videobrowser.R;

public class SetRetrieveActivity extends BaseActivity {

    public String password;
    public ImageView closeButton;
    public EditText answerInput;
    public TextView retrieveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_set_retrieve);

        AppUtils.logEvent("password2_view_download", "com.video.videobrowser.yearly");
        if (this.getIntent() != null) {
            this.password = this.getIntent().getStringExtra("paw");
        }
        this.answerInput = this.findViewById(R.id.edit);
        this.retrieveButton = this.findViewById(R.id.retrieve_btn);
        this.closeButton = this.findViewById(R.id.imageView26);
        this.retrieveButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retrieve_btn) {
            AppUtils.logEvent("password2_click_download", "com.video.videobrowser.yearly");
            String answer = this.answerInput.getText().toString();
            // The toast echoes the typed answer on each press, empty or not.
            Toast.makeText(this, answer, Toast.LENGTH_LONG).show();
            // An empty answer saves nothing and leaves the screen open.
            if (!answer.equals("")) {
                // The password is written only here; the value MainActivity checks and
                // ShowPassWordActivity reads comes from this call.
                AppUtils.putPref(this, "paw", this.password);
                AppUtils.putPref(this, "phone", answer);
                finish();
            }
        } else if (v.getId() == R.id.imageView26) {
            finish();
        }
    }
}
