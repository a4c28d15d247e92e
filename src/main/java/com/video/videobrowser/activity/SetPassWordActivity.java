/*
 * Collects a four-digit lock password on a custom number keyboard as the first step of setting the
 * lock. The keyboard and the PayEditText report to SetPassWordKeyListener and
 * SetPassWordPayListener, each given this activity. The next button starts disabled. When it is
 * pressed with exactly four characters, it passes them as the "paw" extra to SetRetrieveActivity
 * and closes this screen, which stores nothing itself.
 */
package com.video.videobrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.ui.BaseActivity;
import ui.listener.SetPassWordKeyListener;
import ui.listener.SetPassWordPayListener;

import com.video.videobrowser.R;
import com.video.videobrowser.widget.Keyboard;
import com.video.videobrowser.widget.PayEditText;

public class SetPassWordActivity extends BaseActivity {

    public TextView nextButton;
    public Keyboard keyboard;
    public PayEditText passwordInput;
    /**
     * Twelve labels are given to the keyboard in order: digits 1 to 9, an empty label, 0, and
     * "<<".
     */
    public static final String[] digitKeys =  { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<<" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_set_pass_word);
        AppUtils.logEvent("password1_view_download", "com.video.videobrowser.yearly");
        this.passwordInput = this.findViewById(R.id.payEditText);
        this.keyboard = this.findViewById(R.id.KeyboardView_pay);
        this.nextButton = this.findViewById(R.id.textView17);
        // The button stays disabled until something else enables it; nothing in this class does.
        this.nextButton.setEnabled(false);
        this.nextButton.setOnClickListener(this);
        this.findViewById(R.id.imageView26).setOnClickListener(this);
        this.keyboard.setKeyboardKeys(digitKeys);
        this.keyboard.setOnClickKeyboardListener(new SetPassWordKeyListener(this));
        this.passwordInput.setOnInputFinishedListener(new SetPassWordPayListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView17) {
            final String password = this.passwordInput.getText();
            // Any other length, such as three digits, keeps this screen open and shows a toast.
            if (password.length() == 4) {
                final Intent intent = new Intent(this, SetRetrieveActivity.class);
                intent.putExtra("paw", password);
                this.startActivity(intent);
                // Because this screen finishes, back from the next step does not return here.
                this.finish();
            } else {
                Toast.makeText(this, "请输入完整密码", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.imageView26) {
            this.finish();
        }
    }
}
