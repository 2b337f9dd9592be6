package com.dalrivex.halper;

import android.app.Activity;
import android.content.Intent;

import com.dalrivex.Activity_Helper;
import com.dalrivex.R;

/** Shares the user's refer code with the app's Play Store link through the system chooser. */
public class CheckTime {
    private final Activity activity;

    public CheckTime(Activity activity) {
        this.activity = activity;
    }

    public void ShareAndEarn(String code) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.share_earn_text, code, Activity_Helper.Companion.getPLAY_REFER_LINK()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_earn_via)));
    }
}
