/*
 * Builds the activity at a landscape 960 by 540 dp size with native graphics and waits up to 300
 * rounds for the first channel's now-playing title. It then prints each list's rows and the key
 * text views, and renders the window to a PNG. It needs a panel answering at the app's configured
 * URL. Nothing is asserted, so it fails only on errors, such as the target folder not existing
 * when the file is opened.
 */
package com.nasim.geprem.OldLiveTv;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: hosts the player screen in Robolectric against the running IPTV panel
 * (the app's default setting), lets the loads finish, prints what it shows and writes
 * target/player-screen.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayerScreenLaunch {
    @Test
    public void launch() throws Exception {
        // a TV is driven by the D-pad, not touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ONExoTvPlayerActivity activity = Robolectric.buildActivity(ONExoTvPlayerActivity.class).setup().get();
        // Each round idles the main looper and sleeps 10 ms, so the loop gives up after roughly 3
        // seconds and carries on with whatever has loaded; a first channel with an empty EPG
        // simply uses up the full wait.
        for (int i = 0; i < 300 && (activity.channels.isEmpty() || activity.channels.get(0).nowPlaying.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle lets a reply that arrived during the final sleep reach the views.
        shadowOf(Looper.getMainLooper()).idle();
        print("Categories", activity.categoryListView.getAdapter());
        print("Channels", activity.channelListView.getAdapter());
        print("EPG", activity.epgListView.getAdapter());
        for (TextView view : new TextView[] {activity.summaryView, activity.descriptionView, activity.currentTitleView, activity.currentTimeView, activity.nextTitleView, activity.nextTimeView}) {
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": " + view.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size is the configured screen; NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/player-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/player-screen.png");
    }

    private static void print(String title, Adapter adapter) {
        System.out.println(title + ":");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are inflated fresh with a null parent; the categories use simple_list_item_1
            // rows, which have no text2, hence the null check.
            View row = adapter.getView(i, null, null);
            TextView second = row.findViewById(android.R.id.text2);
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText() + (second != null ? "  |  " + second.getText() : ""));
        }
    }
}
