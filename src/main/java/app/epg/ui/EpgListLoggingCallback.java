/*
 * Works like EpgListLegacyCallback, filling the activity's preview fields and the holder's
 * nowPlaying from the first listing. The difference is that the body runs only on API level 26 and
 * above, and entries are parsed with EpgListing.parse using the activity's parse formatter, source
 * and target zones and date, time and day formatters. At most the first two JSON entries are read,
 * and each readable one is stored in epgListings.
 */
package app.epg.ui;

import android.os.Build;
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

public final class EpgListLoggingCallback implements Response.Listener<String> {
    public final ONExoTvPlayerActivity activity;
    public final EpgAdapterHolder holder;

    @Override
    public final void onResponse(String response) {

        // Assigned in each branch from HomeActivity.isLargeScreen before use.
        boolean largeScreen = false;
        try {
            // On older versions nothing is parsed, cleared or redrawn, so the screen keeps the
            // previous answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A missing or non-array key throws here, and the outer catch prints it before
                // epgListings is cleared.
                JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
                this.activity.epgListings.clear();
                int length = listings.length();
                // No entries: now playing, summary, description, listing progress and the holder's
                // title are all blanked and both lists redrawn. previewSummary and
                // previewDescription keep their old values.
                if (length == 0) {
                    this.activity.nowPlayingTitle = "";
                    this.activity.summaryView.setText("");
                    ProgressBar progressBar = this.activity.listingProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }

                    this.activity.descriptionView.setText("");
                    int densityDpi = this.activity.displayMetrics.densityDpi;
                    ONExoTvPlayerActivity onExoTvPlayerActivity = this.activity;
                    largeScreen = HomeActivity.isLargeScreen(onExoTvPlayerActivity.appContext, densityDpi);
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
                        // The limit is on JSON positions, not on accepted listings. Example: [A,
                        // bad, B] stores only A as the preview, and B at index 2 is never read.
                        if (idx > 1) {
                            break;
                        }

                        JSONObject jsonObject = listings.getJSONObject(idx);
                        // A null result leaves the entry out. When that is entry 0, no preview is
                        // set and the fields stay null from the reset.
                        EpgListing listing = EpgListing.parse(jsonObject, this.activity.epgParseFormatter, this.activity.epgSourceZone, this.activity.epgTargetZone, this.activity.epgDateFormatter, this.activity.epgTimeFormatter, this.activity.epgDayFormatter);
                        if (listing != null) {
                            this.activity.epgListings.add(listing);
                            if (idx == 0) {
                                ONExoTvPlayerActivity activity2 = this.activity;
                                activity2.previewSummary = listing.startTime + " - " + listing.endTime + "     " + listing.title;
                                activity2.previewDescription = listing.description;
                                activity2.nowPlayingTitle = listing.title;
                                ONExoTvPlayerActivity.showPreviewListing(this.activity, listing, this.holder);
                            }
                        }

                        ++idx;
                    }

                    // After the loop, the EPG adapter that matches the screen size is notified of
                    // the changed list.
                    int densityDpi = this.activity.displayMetrics.densityDpi;
                    largeScreen = HomeActivity.isLargeScreen(this.activity.appContext, densityDpi);
                    (largeScreen ? this.activity.largeScreenEpgAdapter : this.activity.epgAdapter).notifyDataSetChanged();

                    this.activity.epgListView.invalidate();
                    // previewSummary is set only when the first entry was read.
                    if (this.activity.summaryView != null && this.activity.previewSummary != null) {
                        this.activity.summaryView.setText(this.activity.previewSummary);
                    } else {
                        // Blanking nowPlayingTitle here also clears the holder's title below, so
                        // an unreadable first entry leaves the channel row empty.
                        this.activity.nowPlayingTitle = "";
                        this.activity.summaryView.setText("");
                        ProgressBar progressBar = this.activity.listingProgressBar;
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    }

                    // The description follows the same rule with previewDescription.
                    if (this.activity.descriptionView != null && this.activity.previewDescription != null) {
                        this.activity.descriptionView.setText(this.activity.previewDescription);
                    } else {
                        this.activity.descriptionView.setText("");
                    }

                    // Skipped when the holder or channel adapter is null; an exception inside is
                    // printed locally.
                    try {
                        EpgAdapterHolder adapterHolder = this.holder;
                        if (adapterHolder != null) {
                            BaseAdapter channelAdapter = this.activity.channelAdapter;
                            if (channelAdapter != null) {
                                adapterHolder.nowPlaying = this.activity.nowPlayingTitle;
                                channelAdapter.notifyDataSetChanged();
                                // Logs the holder's name with the title it was just given.
                                Log.d("OExoTvPlayerAct", "onResponse: " + this.holder.name + ' ' + this.activity.nowPlayingTitle);
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public EpgListLoggingCallback(ONExoTvPlayerActivity onExoTvPlayerActivity, EpgAdapterHolder epgAdapterHolder) {
        super();
        this.activity = onExoTvPlayerActivity;
        this.holder = epgAdapterHolder;
    }
}
