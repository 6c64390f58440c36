/*
 * Drives the real activity against a local HTTP server that answers like the panel: two
 * categories, three channels, and a two-entry EPG only for stream 11, with every other EPG empty.
 * Each test writes the server's URL into the "panel" preferences before the activity is built. It
 * then uses await, which idles the main looper until a condition holds, because Volley answers on
 * its own threads and posts the results to the main looper. The tests cover loading, the selection
 * preview, clicks, the D-pad, large screens and the below-API-26 path.
 */
package com.nasim.geprem.OldLiveTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.epg.model.EpgAdapterHolder;
import app.epg.ui.EpgListCallback;
import app.epg.ui.EpgListFullCallback;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.Response;
import com.nasim.geprem.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The player screen as the activity joins its parts, against a panel answering on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ONExoTvPlayerActivityTest {
    private static HttpServer panel;

    @BeforeClass
    public static void startPanel() throws Exception {
        // Port 0 lets the system pick a free port, which start() reads back for the URL.
        panel = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this path gets a 200 answer, with the body chosen by matching the
        // query.
        panel.createContext("/player_api.php", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        panel.start();
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop(0);
    }

    private static String answer(String query) {
        // Matching with contains on the raw query works because the activity builds these exact
        // strings after the username and password.
        if (query.contains("action=get_live_categories")) {
            return "[{\"category_id\":\"1\",\"category_name\":\"News\"},{\"category_id\":\"2\",\"category_name\":\"Sports\"}]";
        }
        if (query.contains("action=get_live_streams&category_id=1")) {
            return "[{\"stream_id\":11,\"name\":\"World\"},{\"stream_id\":12,\"name\":\"Quiet\"}]";
        }
        if (query.contains("action=get_live_streams&category_id=2")) {
            return "[{\"stream_id\":21,\"name\":\"Match\"}]";
        }
        if (query.contains("action=get_short_epg&stream_id=11&limit=2")) {
            // Times are relative to now, so the first entry is always half-way through (30 minutes
            // before to 30 after), which the tests read as progress of about 50.
            long now = System.currentTimeMillis() / 1000;
            return "{\"epg_listings\":[" + listing("Morning", now - 1800, now + 1800) + "," + listing("Noon", now + 1800, now + 5400) + "]}";
        }
        // Any other stream, such as 12 or 21, gets an empty EPG, which the preview-clearing test
        // relies on.
        return "{\"epg_listings\":[]}";
    }

    /**
     * Builds an entry in both shapes EpgListing reads: UTC text times for parse and epoch seconds
     * for parseLegacy, with a base64 title and "About " plus the title as its description.
     */
    private static String listing(String title, long start, long end) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
        Base64.Encoder base64 = Base64.getEncoder();
        return "{\"title\":\"" + base64.encodeToString(title.getBytes(StandardCharsets.UTF_8)) + "\",\"description\":\""
                + base64.encodeToString(("About " + title).getBytes(StandardCharsets.UTF_8)) + "\",\"start\":\"" + format.format(Instant.ofEpochSecond(start))
                + "\",\"end\":\"" + format.format(Instant.ofEpochSecond(end)) + "\",\"start_timestamp\":\"" + start + "\",\"stop_timestamp\":\"" + end + "\"}";
    }

    private static ONExoTvPlayerActivity start() {
        // The URL already has a query, so the activity's "&action=" joins it; commit writes
        // synchronously, before onCreate reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("panel", 0).edit()
                .putString("url", "http://127.0.0.1:" + panel.getAddress().getPort() + "/player_api.php?username=u&password=p").commit();
        // a TV is driven by the D-pad: the channel list selects its rows
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ONExoTvPlayerActivity activity = Robolectric.buildActivity(ONExoTvPlayerActivity.class).setup().get();
        // Two channels means the categories and the first category's streams have both arrived.
        await(() -> activity.channels.size() == 2);
        return activity;
    }

    /**
     * Polls for up to 10 seconds: idling the main looper delivers any Volley replies posted so
     * far, and the 10 ms sleep gives the network threads time to post more.
     */
    private static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException exception) {
                throw new AssertionError(exception);
            }
        }
        fail("timed out");
    }

    @Test
    public void startLoadsTheCategoriesAndTheirChannels() {
        ONExoTvPlayerActivity activity = start();
        assertEquals(2, activity.categoryListView.getAdapter().getCount());
        assertEquals("World", activity.channels.get(0).name);
        assertEquals(View.GONE, activity.progressView.getVisibility());

        // Row 1 is Sports. ShowProgressRunnable was posted before the request was queued, so
        // runOneTask shows the spinner before the channels can answer.
        activity.categoryListView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        await(() -> activity.channels.size() == 1);
        assertEquals("Match", activity.channels.get(0).name);
        assertEquals(View.GONE, activity.progressView.getVisibility());
    }

    @Test
    public void aSelectedChannelIsPreviewedAndAnEmptyEpgClearsIt() {
        ONExoTvPlayerActivity activity = start();
        EpgAdapterHolder world = activity.channels.get(0);
        // No click happens here: the preview comes only from the list's selection of row 0 once
        // the channels load.
        await(() -> "Morning".equals(world.nowPlaying));
        assertTrue(activity.summaryView.getText().toString().endsWith("     Morning"));
        assertEquals("About Morning", activity.descriptionView.getText().toString());
        // A delta of 1 allows for the seconds that pass between the server's now and this check.
        assertEquals(50, activity.listingProgressBar.getProgress(), 1);
        assertSame(activity.epgAdapter, activity.epgListView.getAdapter());
        assertEquals(2, activity.epgAdapter.getCount());

        // Row 1 is Quiet, stream 12, whose empty EPG must clear the list, the summary, the bar and
        // its own nowPlaying.
        activity.channelListView.setSelection(1);
        await(() -> activity.epgListings.isEmpty());
        assertEquals("", activity.summaryView.getText().toString());
        assertEquals(0, activity.listingProgressBar.getProgress());
        assertEquals("", activity.channels.get(1).nowPlaying);
    }

    @Test
    public void aClickedChannelShowsCurrentAndNextAloneAndTheInfoBarBringsTheListBack() {
        ONExoTvPlayerActivity activity = start();
        // A null view is enough, since the click listener uses only the position.
        activity.channelListView.performItemClick(null, 0, 0);
        // The panel hides at once, before any answer arrives.
        assertEquals(View.GONE, activity.channelPanel.getVisibility());
        await(() -> "Morning".equals(activity.currentTitleView.getText().toString()));
        assertEquals("Noon", activity.nextTitleView.getText().toString());
        assertEquals(50, activity.currentProgressBar.getProgress(), 1);
        assertEquals("Morning", activity.channels.get(0).nowPlaying);

        activity.findViewById(R.id.infoBar).performClick();
        assertEquals(View.VISIBLE, activity.channelPanel.getVisibility());
        assertTrue(activity.channelListView.hasFocus());
    }

    @Test
    public void aLaterAnswerTakesItsFirstReadableEntryAsCurrentAndDropsTheEarlierNext() {
        ONExoTvPlayerActivity activity = start();
        EpgAdapterHolder world = activity.channels.get(0);
        long now = System.currentTimeMillis() / 1000;
        // Both click callbacks are fed directly, without the server, and must agree. In the second
        // answer the first entry ({}) is unreadable, so the next readable entry becomes current
        // and next goes blank instead of keeping Noon.
        for (Response.Listener<String> callback : List.<Response.Listener<String>>of(new EpgListCallback(activity, world), new EpgListFullCallback(activity, world))) {
            callback.onResponse("{\"epg_listings\":[" + listing("Morning", now, now + 60) + "," + listing("Noon", now + 60, now + 120) + "]}");
            assertEquals("Noon", activity.nextTitleView.getText().toString());
            callback.onResponse("{\"epg_listings\":[{}," + listing("Evening", now, now + 60) + "]}");
            assertEquals("Evening", activity.currentTitleView.getText().toString());
            assertEquals("", activity.nextTitleView.getText().toString());
        }
    }

    @Test
    public void dpadLeftMovesTheFocusToTheCategoriesForAWhile() {
        ONExoTvPlayerActivity activity = start();
        activity.channelListView.requestFocus();
        // LEFT reaches KeyFocusListener on the channel list, which moves focus to the categories
        // and keeps the channel list unfocusable for a while that ends within 200 ms of looper
        // time.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.categoryListView.hasFocus());
        assertFalse(activity.channelListView.isFocusable());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(activity.channelListView.isFocusable());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    public void aLargeScreenShowsTheLargeScreenEpgRows() {
        ONExoTvPlayerActivity activity = start();
        assertSame(activity.largeScreenEpgAdapter, activity.epgListView.getAdapter());
    }

    @Test
    public void belowApi26TheLegacyCallbacksFillTheSameViews() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is read at runtime in onCreate and in the listeners, so faking 25 sends them to
        // the legacy callbacks; the finally restores it for later tests in the same JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            ONExoTvPlayerActivity activity = start();
            EpgAdapterHolder world = activity.channels.get(0);
            await(() -> "Morning".equals(world.nowPlaying));
            assertEquals("About Morning", activity.descriptionView.getText().toString());

            activity.channelListView.performItemClick(null, 0, 0);
            await(() -> "Noon".equals(activity.nextTitleView.getText().toString()));
            assertEquals("Morning", activity.currentTitleView.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
