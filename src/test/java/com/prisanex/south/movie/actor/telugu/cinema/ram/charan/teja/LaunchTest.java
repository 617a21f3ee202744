/*
 * Tests the launch flow, where the "privacy_done" preference chooses the path. While it is unset,
 * LauncherActivity starts PrivacyActivity and finishes; Accept there sets the flag and starts the
 * launcher again, while Decline only closes. Once the flag is set, an online launch reads the wall
 * data and opens MainActivity even when the read fails, and an offline launch closes itself. The
 * tests that skip the privacy screen call accept before starting the launcher, because the flag is
 * read at launch.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.LauncherActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.PrivacyActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LaunchTest extends AppTestCase {
    private void accept() {
        MySharedPreferences.saveBooleanToPreference(context(), "privacy_done", true);
    }

    @Test
    public void firstRunShowsPrivacyPolicyAndAcceptRelaunches() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        Intent privacy = nextStarted(launcher);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        PrivacyActivity activity = start(PrivacyActivity.class, privacy);
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The policy comes from a page bundled in the app's assets, not from the network.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.buttonAccept).performClick();
        assertTrue(MySharedPreferences.readBooleanFromPreference(context(), "privacy_done", false));
        assertEquals(LauncherActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineOnlyCloses() {
        PrivacyActivity activity = start(PrivacyActivity.class, null);
        activity.findViewById(R.id.buttonDecline).performClick();
        assertTrue(activity.isFinishing());
        // Decline starts nothing and leaves the flag unset, so the next launch shows the policy
        // again.
        assertNull(nextStarted(activity));
        assertFalse(MySharedPreferences.readBooleanFromPreference(context(), "privacy_done", false));
    }

    @Test
    public void onlineLaunchReadsWallsAndOpensMain() throws Exception {
        accept();
        walls("a.jpg", "b.jpg", "c.jpg");
        LauncherActivity launcher = start(LauncherActivity.class, null);
        // The test waits until the launcher has finished before it checks which activity it
        // started and what the list holds.
        waitFor(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        Set<String> names = new HashSet<>();
        for (Wallpaper wallpaper : MainActivity.wallpaperList) {
            names.add(wallpaper.getFilename());
        }
        // The names are compared as a set, since the test fixes only which walls arrive, not their
        // order.
        assertEquals(Set.of("a.jpg", "b.jpg", "c.jpg"), names);
    }

    @Test
    public void cancelledReadStillOpensMain() throws Exception {
        accept();
        // A database.json that is not JSON makes the read fail; the launcher still opens
        // MainActivity, and the wall list stays empty.
        write("database.json", "not json");
        LauncherActivity launcher = start(LauncherActivity.class, null);
        waitFor(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertTrue(MainActivity.wallpaperList.isEmpty());
    }

    @Test
    public void offlineLaunchClosesAfterFiveSeconds() {
        accept();
        offline();
        LauncherActivity launcher = start(LauncherActivity.class, null);
        // Trace: after 4900 ms the launcher is still open; 200 ms later, at 5100 ms, it has
        // finished, so the close falls between the two. It starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(launcher.isFinishing());
        assertNull(nextStarted(launcher));
    }
}
