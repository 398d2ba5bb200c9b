/*
 * Builds a horizontal row of two TextViews: the label read from the layout's android:text, and a
 * value that stays empty until setValue fills it. ViewDriver reuses the static label builder for
 * its own heading.
 */
package com.zalnevan.filemanager.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.filemanager.R;

/**
 * A home screen tile: the label given as android:text in the layout, and the count beside it once
 * setValue is called.
 */
public class LayoutHome extends LinearLayout {
    private TextView tvValue;

    public LayoutHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width 0 with weight 1 lets the label stretch over whatever width the value does not
        // need, so the value sits at the right end.
        addView(label(context, attrs), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvValue = new TextView(context);
        addView(tvValue);
    }

    /**
     * The view's android:text as a TextView, padded by _10dp.
     */
    static TextView label(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView tv = new TextView(context);
        tv.setText(a.getText(0));
        a.recycle();
        int padding = context.getResources().getDimensionPixelSize(R.dimen._10dp);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    public void setValue(int value) {
        tvValue.setText(String.valueOf(value));
    }
}
