/*
 * Displays the saved lock password one character per box of a PayEditText.
 */
package com.video.videobrowser.activity;

import android.os.Bundle;
import android.view.View;

import app.util.AppUtils;
import app.ui.BaseActivity;

import com.video.videobrowser.R;
import com.video.videobrowser.widget.PayEditText;

public class ShowPassWordActivity extends BaseActivity {

    public PayEditText passwordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_show_pass_word);
        this.passwordView = this.findViewById(R.id.payEditText);
        this.findViewById(R.id.imageView26).setOnClickListener(this);
        String password = AppUtils.getPref(this.getApplicationContext(), "paw", "");
        // Splits the saved "paw" preference into its first four characters, so "1234" gives "1",
        // "2", "3" and "4". It needs at least four characters, which SetPassWordActivity ensures
        // by forwarding only four-character input; a shorter value makes substring throw.
        this.passwordView.setTextFirst(password.substring(0, 1));
        this.passwordView.setTextSecond(password.substring(1, 2));
        this.passwordView.setTextThird(password.substring(2, 3));
        this.passwordView.setTextForth(password.substring(3, 4));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView26) {
            this.finish();
        }
    }
}
