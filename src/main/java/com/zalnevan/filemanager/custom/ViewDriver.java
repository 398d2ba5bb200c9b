/*
 * Stacks vertically the label built by LayoutHome, a horizontal progress bar out of 100 and a size
 * line, and setDriver fills the last two.
 */
package com.zalnevan.filemanager.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnevan.filemanager.until.OtherUntil;

/**
 * A drive: its label (android:text in the layout), a bar of the used share and the free and total
 * sizes.
 */
public class ViewDriver extends LinearLayout {
    private ProgressBar pbUsed;
    private TextView tvSize;

    public ViewDriver(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(LayoutHome.label(context, attrs));
        pbUsed = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pbUsed.setMax(100);
        addView(pbUsed);
        tvSize = new TextView(context);
        addView(tvSize);
    }

    /**
     * Both in bytes. A total of 0 shows 0% used.
     */
    public void setDriver(long total, long available) {
        // Whole percent, rounded down by long division: total 4096000 and available 1024000 give
        // 3072000 × 100 / 4096000 = 75. Multiplying by 100 before dividing keeps the share from
        // truncating to 0.
        int used = total > 0 ? (int) ((total - available) * 100 / total) : 0;
        pbUsed.setProgress(used);
        tvSize.setText(used + "% used, " + OtherUntil.getFileSize(available) + " free of "
                + OtherUntil.getFileSize(total));
    }
}
