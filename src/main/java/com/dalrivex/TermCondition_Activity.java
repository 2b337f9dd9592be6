package com.dalrivex;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The terms and conditions that message.php sent to Home_Activity.
 */
public class TermCondition_Activity extends Activity_Helper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        ((TextView) findViewById(R.id.terms)).setText(Home_Activity.terms);
    }
}
