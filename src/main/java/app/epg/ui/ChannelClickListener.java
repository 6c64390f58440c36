/*
 * Forwards each click on its view to the activity's handleChannelClick.
 */
package app.epg.ui;

import android.view.View;

import com.nasim.geprem.OldLiveTv.ONExoTvPlayerActivity;

public final class ChannelClickListener implements View.OnClickListener {
    public final ONExoTvPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            this.activity.handleChannelClick();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public ChannelClickListener(ONExoTvPlayerActivity onExoTvPlayerActivity) {
        super();
        this.activity = onExoTvPlayerActivity;
    }
}
