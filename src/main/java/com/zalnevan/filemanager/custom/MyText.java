/*
 * A TextView that adds nothing of its own: the layout's attributes pass straight to TextView.
 */
package com.zalnevan.filemanager.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One entry of the address bar.
 */
public class MyText extends TextView {
    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
