/*
 * Passcode entry screen built from a Keyboard and a PayEditText. Their key events and
 * input-finished events go to UnLockKeyListener and UnLockPayListener, each of which is given this
 * activity. The screen's own buttons open RecoverPasswordActivity or cancel.
 */
package com.video.videobrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.BaseActivity;
import ui.listener.UnLockKeyListener;
import ui.listener.UnLockPayListener;
import app.util.AppUtils;

import com.video.videobrowser.R;
import com.video.videobrowser.widget.Keyboard;
import com.video.videobrowser.widget.PayEditText;

public class UnLockActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances and outlives this screen; cancelling resets it to
     * false.
     */
    public static boolean unlocked = false;
    //定义键盘上按钮的值
    public final static String[] keyboardKeys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<<"};

    public PayEditText payEditText;
    public Keyboard keyboardView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_password) {
            AppUtils.logEvent("unlock_click_retrieve_download", "com.video.videobrowser.yearly");
            startActivity(new Intent(this, RecoverPasswordActivity.class));
        } else if (v.getId() == R.id.cancle) {
            unlocked = false;
            // Result code 4 is what the starting activity receives when the user cancels here.
            setResult(4);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_un_lock);
        AppUtils.logEvent("unlock_view_download", "com.video.videobrowser.yearly");
        payEditText = findViewById(R.id.payEditText);
        keyboardView = findViewById(R.id.KeyboardView_pay);
        findViewById(R.id.find_password).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        keyboardView.setKeyboardKeys(keyboardKeys);
        keyboardView.setOnClickKeyboardListener(new UnLockKeyListener(this));
        payEditText.setOnInputFinishedListener(new UnLockPayListener(this));
    }

}
