/*
 * Shows a preview of an EPG answer. The first listing fills the activity's previewSummary,
 * previewDescription and nowPlayingTitle, and is handed to showPreviewListing together with the
 * holder, whose nowPlaying then receives the same title. Unlike the current-and-next callbacks, it
 * reads at most the first two JSON entries, parses them with EpgListing.parseLegacy and runs on
 * every API level.
 */
package app.epg.ui;

import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import app.epg.model.EpgAdapterHolder;
import app.epg.model.EpgListing;

import com.android.volley.Response;

import com.nasim.geprem.HomeActivity;
import com.nasim.geprem.OldLiveTv.ONExoTvPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgListLegacyCallback implements Response.Listener<String> {
    public final ONExoTvPlayerActivity activity;
    public final EpgAdapterHolder holder;

    @Override
    public final void onResponse(String response) {
        // Set from HomeActivity.isLargeScreen in both branches before it is read.
        boolean largeScreen = false;
        try {
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            this.activity.epgListings.clear();
            int length = listings.length();
            // An empty array clears now playing, summary, description, the listing progress bar
            // and the holder's title, then redraws both lists. The preview fields are not reset in
            // this branch.
            if (length == 0) {
                this.activity.nowPlayingTitle = "";
                this.activity.summaryView.setText("");
                ProgressBar progressBar = this.activity.listingProgressBar;
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }

                this.activity.descriptionView.setText("");
                ONExoTvPlayerActivity activity = this.activity;
                int densityDpi = this.activity.displayMetrics.densityDpi;
                largeScreen = HomeActivity.isLargeScreen(activity.appContext, densityDpi);
                (largeScreen ? this.activity.largeScreenEpgAdapter : this.activity.epgAdapter).notifyDataSetChanged();
                this.activity.epgListView.invalidate();
                this.holder.nowPlaying = "";
                this.activity.channelAdapter.notifyDataSetChanged();
            } else {
                int idx = 0;
                // Reset first, so an unreadable first entry shows no earlier channel's listing.
                this.activity.previewSummary = this.activity.previewDescription = null;
                // only the current and the next listing are used
                while (idx < length) {
                    // idx counts JSON entries, not accepted listings, so entries past index 1 are
                    // never read and an unreadable entry is not replaced. With [bad, A, B] only A
                    // is stored, and with no preview set, now playing is blanked below.
                    if (idx > 1) {
                        break;
                    }

                    JSONObject jsonObject = listings.getJSONObject(idx);
                    EpgListing epgListing = EpgListing.parseLegacy(jsonObject, this.activity.epgLegacyFormat);

                    if (epgListing != null) {
                        this.activity.epgListings.add(epgListing);
                        // Only entry 0 can become the preview; entry 1 is only added to
                        // epgListings.
                        if (idx == 0) {
                            this.activity.previewSummary = epgListing.startTime + " - " + epgListing.endTime + "     " + epgListing.title;
                            this.activity.previewDescription = epgListing.description;
                            this.activity.nowPlayingTitle = epgListing.title;
                            ONExoTvPlayerActivity.showPreviewListing(this.activity, epgListing, this.holder);
                        }
                    }
                    ++idx;
                }

                // The EPG adapter for this screen size is refreshed after the loop, so it is
                // notified once of both stored listings.
                int densityDpi = this.activity.displayMetrics.densityDpi;
                ONExoTvPlayerActivity activity = this.activity;
                largeScreen = HomeActivity.isLargeScreen(activity.appContext, densityDpi);
                (largeScreen ? this.activity.largeScreenEpgAdapter : this.activity.epgAdapter).notifyDataSetChanged();
                this.activity.epgListView.invalidate();

                // previewSummary is set only when the first entry was read. Without it, now
                // playing and the progress bar are cleared.
                if (this.activity.summaryView != null && this.activity.previewSummary != null) {
                    this.activity.summaryView.setText(this.activity.previewSummary);
                } else {
                    this.activity.nowPlayingTitle = "";
                    this.activity.summaryView.setText("");
                    ProgressBar progressBar = this.activity.listingProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }

                }

                // The description shows entry 0's text or is blanked, matching the summary rule
                // above.
                if (this.activity.descriptionView != null && this.activity.previewDescription != null) {
                    this.activity.descriptionView.setText(this.activity.previewDescription);
                } else {
                    this.activity.descriptionView.setText("");
                }

                // The holder's nowPlaying is set only when the holder and channel adapter exist.
                // The title written is either entry 0's or the empty string from the blanking
                // branch.
                try {
                    EpgAdapterHolder adapterHolder = this.holder;
                    if (adapterHolder != null) {
                        BaseAdapter channelAdapter = this.activity.channelAdapter;
                        if (channelAdapter != null) {
                            adapterHolder.nowPlaying = this.activity.nowPlayingTitle;
                            channelAdapter.notifyDataSetChanged();
                            // Logs the holder's name with the title just assigned.
                            Log.d("OExoTvPlayerAct", "onResponse: " + this.holder.name + " " + this.activity.nowPlayingTitle);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public EpgListLegacyCallback(ONExoTvPlayerActivity onExoTvPlayerActivity, EpgAdapterHolder epgAdapterHolder) {
        super();
        this.activity = onExoTvPlayerActivity;
        this.holder = epgAdapterHolder;
    }
}
