/*
 * A Runnable that makes the activity's progressView visible each time it runs. It only shows the
 * view and never hides it again.
 */
package app.epg.ui;

import android.view.View;

import com.nasim.geprem.OldLiveTv.ONExoTvPlayerActivity;

public final class ShowProgressRunnable implements Runnable {
    public final ONExoTvPlayerActivity activity;

    @Override
    public final void run() {
        this.activity.progressView.setVisibility(View.VISIBLE);
    }

    public ShowProgressRunnable(ONExoTvPlayerActivity onExoTvPlayerActivity) {
        super();
        this.activity = onExoTvPlayerActivity;
    }
}
