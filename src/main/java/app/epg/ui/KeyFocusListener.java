/*
 * Moves focus from the channel list to the category list when D-pad left is pressed. It then makes
 * the channel list focusable again 200 ms later, through a Handler on the current thread's looper.
 */
package app.epg.ui;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.nasim.geprem.OldLiveTv.ONExoTvPlayerActivity;

public final class KeyFocusListener implements View.OnKeyListener {
    public final ONExoTvPlayerActivity activity;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Focus cannot return to the channel list while it is unfocusable.
                this.activity.channelListView.setFocusable(false);
                this.activity.categoryListView.requestFocus();
                Handler handler = new Handler();
                // make the list focusable again once focus has moved away
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        KeyFocusListener.this.activity.channelListView.setFocusable(true);
                    }
                };
                handler.postDelayed(r, 200);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Returning false leaves the key unconsumed, so other handling of it still runs.
        return false;
    }

    public KeyFocusListener(ONExoTvPlayerActivity onExoTvPlayerActivity) {
        super();
        this.activity = onExoTvPlayerActivity;
    }
}
