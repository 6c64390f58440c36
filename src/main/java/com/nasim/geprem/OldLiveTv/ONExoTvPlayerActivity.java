/*
 * Runs the live-TV screen from panel requests queued on Volley. onCreate lists the categories and
 * loads the first category's channels. From then on, a selected channel (moved to with the D-pad)
 * or a clicked channel asks for that channel's two-entry short EPG, and the answer goes to a
 * callback chosen by API level. Shared state is the public lists and views, which those callbacks
 * fill. The Rows adapters read channels and epgListings live, so changes show after
 * notifyDataSetChanged, and Volley delivers every reply on the main thread.
 */
package com.nasim.geprem.OldLiveTv;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.epg.model.EpgAdapterHolder;
import app.epg.model.EpgListing;
import app.epg.ui.ChannelClickListener;
import app.epg.ui.EpgListCallback;
import app.epg.ui.EpgListFullCallback;
import app.epg.ui.EpgListLegacyCallback;
import app.epg.ui.EpgListLoggingCallback;
import app.epg.ui.KeyFocusListener;
import app.epg.ui.ShowProgressRunnable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nasim.geprem.HomeActivity;
import com.nasim.geprem.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/** The live-TV player screen: categories, their channels, and the EPG of the selected or played channel. */
public class ONExoTvPlayerActivity extends Activity {
    private static final String TAG = "OExoTvPlayerAct";

    /**
     * Backs both EPG adapters, so whichever one is attached shows the same entries.
     */
    public final ArrayList<EpgListing> epgListings = new ArrayList<>();
    /**
     * These java.time fields are set only on API 26 and up and stay null below it, so only the API
     * 26 callbacks may rely on them.
     */
    public DateTimeFormatter epgParseFormatter;
    public ZoneId epgSourceZone;
    public ZoneId epgTargetZone;
    public DateTimeFormatter epgDateFormatter;
    public DateTimeFormatter epgTimeFormatter;
    public DateTimeFormatter epgDayFormatter;
    /**
     * No zone is set on this format, so it formats in the device's default time zone.
     */
    public final SimpleDateFormat epgLegacyFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public Context appContext;
    public DisplayMetrics displayMetrics;
    public BaseAdapter epgAdapter;
    public BaseAdapter largeScreenEpgAdapter;
    public BaseAdapter channelAdapter;
    public ListView epgListView;
    public ListView channelListView;
    public ListView categoryListView;
    public TextView currentTitleView;
    public TextView currentTimeView;
    public TextView nextTitleView;
    public TextView nextTimeView;
    public TextView summaryView;
    public TextView descriptionView;
    public ProgressBar listingProgressBar;
    public ProgressBar currentProgressBar;
    public View progressView;
    public View channelPanel;
    public String currentSummary;
    public String currentDescription;
    public String currentTitle;
    public String currentTime;
    public String nextTitle;
    public String nextTime;
    public String nowPlayingTitle;
    public String previewSummary;
    public String previewDescription;

    /**
     * Holds the rows of the current category only; loadChannels refills this same list in place,
     * so channelAdapter never needs a new list.
     */
    public final ArrayList<EpgAdapterHolder> channels = new ArrayList<>();
    /**
     * Parallel to categoryAdapter: entry i here is the id of the name in row i, which the category
     * click relies on.
     */
    private final ArrayList<String> categoryIds = new ArrayList<>();
    private ArrayAdapter<String> categoryAdapter;
    private RequestQueue requestQueue;
    private String panelUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        appContext = getApplicationContext();
        displayMetrics = getResources().getDisplayMetrics();
        // The java.time classes exist on Android only from API 26 (O), so the formatters are built
        // only then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            epgParseFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Panel texts are read as UTC and shown in the device's own zone.
            epgSourceZone = ZoneOffset.UTC;
            epgTargetZone = ZoneId.systemDefault();
            epgDateFormatter = DateTimeFormatter.ofPattern("dd.MM");
            epgTimeFormatter = DateTimeFormatter.ofPattern("HH:mm");
            epgDayFormatter = DateTimeFormatter.ofPattern("EEE");
        }
        epgListView = findViewById(R.id.epgListView);
        channelListView = findViewById(R.id.channelListView);
        categoryListView = findViewById(R.id.categoryListView);
        currentTitleView = findViewById(R.id.currentTitleView);
        currentTimeView = findViewById(R.id.currentTimeView);
        nextTitleView = findViewById(R.id.nextTitleView);
        nextTimeView = findViewById(R.id.nextTimeView);
        summaryView = findViewById(R.id.summaryView);
        descriptionView = findViewById(R.id.descriptionView);
        listingProgressBar = findViewById(R.id.listingProgressBar);
        currentProgressBar = findViewById(R.id.currentProgressBar);
        progressView = findViewById(R.id.progressView);
        channelPanel = findViewById(R.id.channelPanel);

        epgAdapter = new Rows<>(epgListings, listing -> new String[] {listing.startTime + " - " + listing.endTime, listing.title});
        largeScreenEpgAdapter = new Rows<>(epgListings, listing -> new String[] {listing.day + " " + listing.date + "  " + listing.startTime + " - " + listing.endTime, listing.title});
        // The adapter is chosen once, here, from the screen diagonal; both adapters exist either
        // way and share epgListings.
        epgListView.setAdapter(HomeActivity.isLargeScreen(appContext, displayMetrics.densityDpi) ? largeScreenEpgAdapter : epgAdapter);
        channelAdapter = new Rows<>(channels, holder -> new String[] {holder.name, holder.nowPlaying});
        channelListView.setAdapter(channelAdapter);
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        categoryListView.setAdapter(categoryAdapter);

        // The clicked position indexes categoryIds, which onCreate filled in the same order as
        // categoryAdapter.
        categoryListView.setOnItemClickListener((parent, view, position, id) -> loadChannels(categoryIds.get(position)));
        channelListView.setOnKeyListener(new KeyFocusListener(this));
        // Selection follows D-pad movement, so this preview request fires as the user moves
        // through the list. It uses the preview callbacks, while a click uses the current/next
        // ones.
        channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EpgAdapterHolder holder = channels.get(position);
                requestEpg(holder, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new EpgListLoggingCallback(ONExoTvPlayerActivity.this, holder) : new EpgListLegacyCallback(ONExoTvPlayerActivity.this, holder));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A click asks again with the callbacks that fill the current and next views, then hides
        // the panel until handleChannelClick shows it again.
        channelListView.setOnItemClickListener((parent, view, position, id) -> {
            EpgAdapterHolder holder = channels.get(position);
            requestEpg(holder, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new EpgListCallback(this, holder) : new EpgListFullCallback(this, holder));
            channelPanel.setVisibility(View.GONE);
        });
        findViewById(R.id.infoBar).setOnClickListener(new ChannelClickListener(this));

        requestQueue = Volley.newRequestQueue(this);
        // A saved "url" in the "panel" preferences wins over R.string.panel_url. Actions are
        // appended as "&action=", so the url must already carry a query string.
        panelUrl = getSharedPreferences("panel", MODE_PRIVATE).getString("url", getString(R.string.panel_url));
        // Row i of the answer feeds both categoryIds and the adapter's row i. The first category
        // loads right away, an empty array loads nothing, and a malformed answer is only printed.
        request("get_live_categories", response -> {
            try {
                JSONArray rows = new JSONArray(response);
                for (int i = 0; i < rows.length(); i++) {
                    categoryIds.add(rows.getJSONObject(i).getString("category_id"));
                    categoryAdapter.add(rows.getJSONObject(i).getString("category_name"));
                }
                if (!categoryIds.isEmpty()) {
                    loadChannels(categoryIds.get(0));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }, null);
    }

    /** Brings the channel list panel back and gives the channel list the focus. */
    public void handleChannelClick() {
        channelPanel.setVisibility(View.VISIBLE);
        channelListView.requestFocus();
    }

    /**
     * Sets currentProgressBar, the bar beside the current and next views, to shareRun's 0 to 100.
     */
    public static void showCurrentListing(ONExoTvPlayerActivity activity, EpgListing listing) {
        activity.currentProgressBar.setProgress(shareRun(listing));
    }

    /**
     * Sets listingProgressBar, the preview's bar, the same way showCurrentListing sets the current
     * one.
     */
    public static void showPreviewListing(ONExoTvPlayerActivity activity, EpgListing listing, EpgAdapterHolder holder) {
        activity.listingProgressBar.setProgress(shareRun(listing));
    }

    /** The share, 0 to 100, of the listing that has run by now. */
    private static int shareRun(EpgListing listing) {
        // max(1, ...) keeps a zero or negative length from dividing by zero. Example: a one-hour
        // listing 30 minutes in gives 1,800,000 * 100 / 3,600,000 = 50; before its start it clamps
        // to 0, after its end to 100.
        long length = Math.max(1, listing.endMillis - listing.startMillis);
        return (int) Math.max(0, Math.min(100, (System.currentTimeMillis() - listing.startMillis) * 100 / length));
    }

    private void loadChannels(String categoryId) {
        // The spinner is shown through a posted runnable, so it appears on the next main-loop
        // turn, after this request is queued.
        progressView.post(new ShowProgressRunnable(this));
        request("get_live_streams&category_id=" + categoryId, response -> {
            // The spinner is hidden before parsing, so an answer that fails to parse still clears
            // it; a network error hides it through request's hideOnError.
            progressView.setVisibility(View.GONE);
            try {
                JSONArray rows = new JSONArray(response);
                // The list is cleared only once the answer has parsed as an array, so an answer
                // that is not an array keeps the previous channels.
                channels.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    channels.add(new EpgAdapterHolder(row.getInt("stream_id"), row.getString("name")));
                }
                channelAdapter.notifyDataSetChanged();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }, progressView);
    }

    private void requestEpg(EpgAdapterHolder holder, Response.Listener<String> callback) {
        // limit=2 asks only for the current and the next entry; the callback decides what is shown
        // from them.
        request("get_short_epg&stream_id=" + holder.streamId + "&limit=2", callback, null);
    }

    /** Asks the panel for an action; an error is logged, and hides hideOnError when given. */
    private void request(String action, Response.Listener<String> listener, View hideOnError) {
        // The URL is panelUrl, then "&action=", then action, so action may carry further
        // parameters such as "&stream_id=". Only failures are handled here; success goes straight
        // to listener.
        requestQueue.add(new StringRequest(panelUrl + "&action=" + action, listener, error -> {
            Log.e(TAG, "request failed: " + action, error);
            if (hideOnError != null) {
                hideOnError.setVisibility(View.GONE);
            }
        }));
    }

    /** Two-line rows (android.R.layout.simple_list_item_2) over a list. */
    private final class Rows<T> extends BaseAdapter {
        /**
         * The caller's list itself, not a copy: getCount and getView read it on every call, so
         * edits show once notifyDataSetChanged runs.
         */
        private final List<T> items;
        private final Function<T, String[]> texts;

        Rows(List<T> items, Function<T, String[]> texts) {
            this.items = items;
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever the backing list changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused as they are; both texts are overwritten below, so no stale
            // text remains.
            if (view == null) {
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // texts must return at least two strings per item, or row[1] throws.
            String[] row = texts.apply(items.get(position));
            ((TextView) view.findViewById(android.R.id.text1)).setText(row[0]);
            ((TextView) view.findViewById(android.R.id.text2)).setText(row[1]);
            return view;
        }
    }
}
