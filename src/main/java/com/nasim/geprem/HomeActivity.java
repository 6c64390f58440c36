/*
 * Judges size from pixel counts: 1920 by 1080 at 320 dpi gives about 6.9 inches, so not large.
 */
package com.nasim.geprem;

import android.content.Context;
import android.util.DisplayMetrics;

public final class HomeActivity {
    /** True when the screen's diagonal, its pixels over densityDpi, is 7 inches or more. */
    public static boolean isLargeScreen(Context context, int densityDpi) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.hypot(metrics.widthPixels, metrics.heightPixels) / densityDpi >= 7;
    }
}
