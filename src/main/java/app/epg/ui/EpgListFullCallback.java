/*
 * Does the same current-and-next update as EpgListCallback, but on every API level, with each
 * entry read by EpgListing.parseLegacy using the activity's epgLegacyFormat. At most two accepted
 * listings reach epgListings. The view updates then read only the activity fields that the loop
 * fills, so the screen reflects this answer alone.
 */
package app.epg.ui;

import app.epg.model.EpgAdapterHolder;
import app.epg.model.EpgListing;

import com.android.volley.Response;

import com.nasim.geprem.HomeActivity;
import com.nasim.geprem.OldLiveTv.ONExoTvPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgListFullCallback implements Response.Listener<String> {
    public final ONExoTvPlayerActivity activity;
    public final EpgAdapterHolder holder;

    @Override
    public final void onResponse(String response) {
        try {
            // A missing or non-array epg_listings key throws here, before the reset, so the
            // previous listing stays on screen.
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            this.activity.epgListings.clear();
            // Current and next are reset first, so an answer that lacks them blanks their views.
            this.activity.currentSummary = this.activity.currentDescription = this.activity.currentTitle = this.activity.currentTime = null;
            this.activity.nextTitle = this.activity.nextTime = null;
            int length = listings.length();
            // only the current and the next listing are used
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = listings.getJSONObject(i);
                // A null from parseLegacy means the entry is left out and does not advance the
                // count.
                EpgListing epgListing = EpgListing.parseLegacy(jsonObject, this.activity.epgLegacyFormat);
                if (epgListing != null) {
                    // Accepted listings are counted, so the first readable entry is the current one.
                    int n = this.activity.epgListings.size();
                    if (n > 1) {
                        break;
                    }
                    this.activity.epgListings.add(epgListing);
                    if (n == 0) {
                        ONExoTvPlayerActivity activity2 = this.activity;
                        activity2.currentSummary = epgListing.startTime + " - " + epgListing.endTime + "     " + epgListing.title;
                        activity2.currentDescription = epgListing.description;
                        activity2.currentTitle = epgListing.title;
                        activity2.currentTime = epgListing.startTime + " - " + epgListing.endTime;
                        ONExoTvPlayerActivity.showCurrentListing(this.activity, epgListing);
                    }
                    if (n == 1) {
                        this.activity.nextTitle = epgListing.title;
                        this.activity.nextTime = epgListing.startTime + " - " + epgListing.endTime;
                    }
                }
            }
            // The large-screen adapter is refreshed when HomeActivity.isLargeScreen says so for
            // this density; otherwise epgAdapter is refreshed.
            ONExoTvPlayerActivity activity3 = this.activity;
            (HomeActivity.isLargeScreen(activity3.appContext, activity3.displayMetrics.densityDpi) ? this.activity.largeScreenEpgAdapter : this.activity.epgAdapter).notifyDataSetChanged();
            this.activity.epgListView.invalidate();
            // The test is the negation of all four values being present. Any null view or string
            // blanks both current views and zeroes both progress bars, while nowPlayingTitle still
            // takes currentTitle, possibly null.
            if (this.activity.currentTitleView == null || this.activity.currentTimeView == null || this.activity.currentTitle == null || this.activity.currentTime == null) {
                this.activity.nowPlayingTitle = this.activity.currentTitle;
                this.activity.currentTitleView.setText("");
                this.activity.currentTimeView.setText("");
                if (this.activity.listingProgressBar != null) {
                    this.activity.listingProgressBar.setProgress(0);
                }
                if (this.activity.currentProgressBar != null) {
                    this.activity.currentProgressBar.setProgress(0);
                }
            } else {
                this.activity.currentTitleView.setText(this.activity.currentTitle);
                this.activity.currentTimeView.setText(this.activity.currentTime);
                this.activity.nowPlayingTitle = this.activity.currentTitle;
            }
            // The next row follows the same rule. Fewer than two accepted entries leave nextTitle
            // null and blank it.
            if (this.activity.nextTitleView == null || this.activity.nextTimeView == null || this.activity.nextTitle == null || this.activity.nextTime == null) {
                this.activity.nextTitleView.setText("");
                this.activity.nextTimeView.setText("");
            } else {
                this.activity.nextTitleView.setText(this.activity.nextTitle);
                this.activity.nextTimeView.setText(this.activity.nextTime);
            }
            // Summary and description show the first listing's values, or empty text when no entry
            // was accepted.
            if (this.activity.summaryView == null || this.activity.currentSummary == null) {
                this.activity.summaryView.setText("");
            } else {
                this.activity.summaryView.setText(this.activity.currentSummary);
            }
            if (this.activity.descriptionView == null || this.activity.currentDescription == null) {
                this.activity.descriptionView.setText("");
            } else {
                this.activity.descriptionView.setText(this.activity.currentDescription);
            }
            // The holder receives nowPlayingTitle only when both it and the channel adapter exist.
            // Anything thrown here is printed without undoing the views set above.
            try {
                if (this.holder != null && this.activity.channelAdapter != null) {
                    this.holder.nowPlaying = this.activity.nowPlayingTitle;
                    this.activity.channelAdapter.notifyDataSetChanged();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public EpgListFullCallback(ONExoTvPlayerActivity activity, EpgAdapterHolder holder) {
        super();
        this.activity = activity;
        this.holder = holder;
    }
}
