/*
 * Click listener that drops any click arriving within 500 ms of the previous one and passes the
 * rest to onSingleClick.
 */
package app.ads;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class SingleClickListener implements View.OnClickListener {
    private long mLastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        final long uptimeMillis = SystemClock.uptimeMillis();
        final long elapsed = uptimeMillis - mLastClickTime;
        // Updated even for dropped clicks: taps at 1000, 1300 and 1900 ms fire, drop (300 ms gap),
        // then fire (600 ms gap from 1300).
        mLastClickTime = uptimeMillis;
        if (elapsed > 500L) {
            onSingleClick(view);
        }

    }
}
