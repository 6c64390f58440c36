/*
 * Turns an EPG answer into the current and next program display. onResponse keeps in the
 * activity's epgListings at most the first two entries that EpgListing.parse accepts. It copies
 * them into the activity's current and next string fields, then writes those fields to the views,
 * the EPG list and the channel row's holder. All state lives in the shared activity, so each
 * answer overwrites what the previous one left.
 */
package app.epg.ui;

import android.os.Build;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import app.epg.model.EpgAdapterHolder;
import app.epg.model.EpgListing;

import com.android.volley.Response;

import com.nasim.geprem.HomeActivity;
import com.nasim.geprem.OldLiveTv.ONExoTvPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgListCallback implements Response.Listener<String> {
    public final ONExoTvPlayerActivity activity;
    public final EpgAdapterHolder holder;

    @Override
    public final void onResponse(String response) {
        try {
            // Below API level 26 the response is ignored, and every field and view keeps what an
            // earlier answer set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the key is missing or holds no array, getJSONArray throws before anything is
                // cleared, so the outer catch prints it and the old display stays.
                JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
                this.activity.epgListings.clear();
                // Current and next are reset first, so an answer that lacks them blanks their views.
                this.activity.currentSummary = this.activity.currentDescription = this.activity.currentTitle = this.activity.currentTime = null;
                this.activity.nextTitle = this.activity.nextTime = null;
                int length = listings.length();
                int i = 0;

                // only the current and the next listing are used
                while (i < length) {
                    JSONObject jsonObject = listings.getJSONObject(i);
                    ONExoTvPlayerActivity activity = this.activity;
                    // Formatters and zones are read from the activity for each entry. A null
                    // result leaves the entry out of all counting.
                    EpgListing listing = EpgListing.parse(jsonObject, activity.epgParseFormatter, activity.epgSourceZone, activity.epgTargetZone, activity.epgDateFormatter, activity.epgTimeFormatter, activity.epgDayFormatter);
                    // Accepted listings are counted, so the first readable entry is the current one.
                    if (listing != null) {
                        // Example: entries [A, bad, B, C] make A current at n 0, skip bad, make B
                        // next at n 1, and C then sees n 2 and ends the loop, leaving two
                        // listings.
                        int n = this.activity.epgListings.size();
                        if (n > 1) {
                            break;
                        }

                        this.activity.epgListings.add(listing);
                        if (n == 0) {
                            ONExoTvPlayerActivity activity2 = this.activity;
                            activity2.currentSummary = listing.startTime + " - " + listing.endTime + "     " + listing.title;
                            activity2.currentDescription = listing.description;
                            activity2.currentTitle = listing.title;
                            activity2.currentTime = listing.startTime + " - " + listing.endTime;
                            ONExoTvPlayerActivity.showCurrentListing(this.activity, listing);
                        }
                        if (n == 1) {
                            this.activity.nextTitle = listing.title;
                            this.activity.nextTime = listing.startTime + " - " + listing.endTime;
                        }
                    }
                    ++i;
                }

                // HomeActivity.isLargeScreen, given the context and screen density, chooses which
                // of the two EPG adapters is refreshed.
                ONExoTvPlayerActivity activity2 = this.activity;
                (HomeActivity.isLargeScreen(activity2.appContext, activity2.displayMetrics.densityDpi) ? this.activity.largeScreenEpgAdapter : this.activity.epgAdapter).notifyDataSetChanged();
                this.activity.epgListView.invalidate();

                // Both views and both strings must be non-null to fill the current row. Otherwise
                // both views are blanked and both progress bars go to 0. nowPlayingTitle copies
                // currentTitle in either branch, so it is null when no entry was accepted.
                if (this.activity.currentTitleView != null && this.activity.currentTimeView != null && this.activity.currentTitle != null && this.activity.currentTime != null) {
                    this.activity.currentTitleView.setText(this.activity.currentTitle);
                    this.activity.currentTimeView.setText(this.activity.currentTime);
                    this.activity.nowPlayingTitle = this.activity.currentTitle;
                } else {
                    this.activity.nowPlayingTitle = this.activity.currentTitle;
                    this.activity.currentTitleView.setText("");
                    this.activity.currentTimeView.setText("");
                    ProgressBar progressBar = this.activity.listingProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }

                    ProgressBar currentProgressBar = this.activity.currentProgressBar;
                    if (currentProgressBar != null) {
                        currentProgressBar.setProgress(0);
                    }

                }
                // With fewer than two accepted entries, nextTitle is still null from the reset, so
                // the next views are blanked.
                if (this.activity.nextTitleView != null && this.activity.nextTimeView != null && this.activity.nextTitle != null && this.activity.nextTime != null) {
                    this.activity.nextTitleView.setText(this.activity.nextTitle);
                    this.activity.nextTimeView.setText(this.activity.nextTime);
                } else {
                    this.activity.nextTitleView.setText("");
                    this.activity.nextTimeView.setText("");
                }

                // currentSummary joins range and title with five spaces, so start 20:00, end 21:00
                // and title News show as 20:00 - 21:00     News.
                if (this.activity.summaryView != null && this.activity.currentSummary != null) {
                    this.activity.summaryView.setText(this.activity.currentSummary);
                } else {
                    this.activity.summaryView.setText("");
                }

                if (this.activity.descriptionView != null && this.activity.currentDescription != null) {
                    this.activity.descriptionView.setText(this.activity.currentDescription);
                } else {
                    this.activity.descriptionView.setText("");
                }

                try {
                    EpgAdapterHolder adapterHolder = this.holder;
                    if (adapterHolder != null) {
                        BaseAdapter channelAdapter = this.activity.channelAdapter;
                        if (channelAdapter != null) {
                            // The holder's nowPlaying gets the same title as the current row
                            // before the channel list is redrawn, so both show one value.
                            adapterHolder.nowPlaying = this.activity.nowPlayingTitle;
                            channelAdapter.notifyDataSetChanged();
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

    public EpgListCallback(ONExoTvPlayerActivity onExoTvPlayerActivity, EpgAdapterHolder epgAdapterHolder) {
        super();
        this.activity = onExoTvPlayerActivity;
        this.holder = epgAdapterHolder;
    }
}
