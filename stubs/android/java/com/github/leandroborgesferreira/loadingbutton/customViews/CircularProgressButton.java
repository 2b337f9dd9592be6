// Stand-in for the loading-button library's CircularProgressButton (loading-button-android, not served
// here): a plain Button, since the app only declares a field of this type.
package com.github.leandroborgesferreira.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
