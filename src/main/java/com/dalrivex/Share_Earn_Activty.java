/*
 * Reads the share code saved at login, shows it, and on a tap of share passes it to CheckTime's
 * ShareAndEarn; a missing code is shown and shared as an empty string.
 */
package com.dalrivex;

import android.os.Bundle;
import android.widget.TextView;

import com.dalrivex.halper.CheckTime;

/**
 * Shows the user's refer code and shares it.
 */
public class Share_Earn_Activty extends Activity_Helper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_earn);
        String sharecode = getSharedPreferences("id", MODE_PRIVATE).getString("sharecode", "");
        ((TextView) findViewById(R.id.sharecode)).setText(sharecode);
        findViewById(R.id.share).setOnClickListener(v -> new CheckTime(this).ShareAndEarn(sharecode));
    }
}
