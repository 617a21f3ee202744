/*
 * Robolectric tests of the main screen: the styled title and tabs, the no-connection panel and its
 * retry button, menu navigation between fragments, the back-press exit rules online and offline,
 * the store and share links, and the ads. Each test builds MainActivity with no intent through
 * main, which drains the main looper so posted work has run before anything is checked. shown
 * drains the looper again before reading the container, so a fragment committed by a click is
 * already in place. The tests set and read static state directly, such as TabFragment.LAST_TAB and
 * MainActivity.wallpaperList.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.extras.TypefaceSpan;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.AboutFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.FavoriteFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TabFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestCase {
    private MainActivity main() {
        MainActivity activity = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null while nothing is in the container, as in the offline case where the tabs are
     * never added.
     */
    private Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void homeShowsTitleTabsAtLastTabAndFetchesEmptyWallList() throws Exception {
        walls("a.jpg", "b.jpg");
        // LAST_TAB is static and is set before the activity starts, so the pager opens on the
        // second tab, index 1, which getCurrentItem confirms below.
        TabFragment.LAST_TAB = 1;
        MainActivity activity = main();

        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("Wallpapers", title.toString());
        // The title is a Spanned that carries exactly one TypefaceSpan over its whole length, so
        // the styling is checked as well as the text.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), TypefaceSpan.class).length);
        View tabs = shown(activity).getView();
        TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tabs);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Wallpaper", tabLayout.getTabAt(0).getText());
        assertEquals("Tweets", tabLayout.getTabAt(1).getText());
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewpager)).getCurrentItem());
        // The two names given to walls come back as two entries in the static list.
        assertEquals(2, MainActivity.wallpaperList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_no_connection).getVisibility());
    }

    @Test
    public void permissionsAreAskedOnce() {
        // A second MainActivity in the same test asks for nothing, so whatever records the first
        // request outlives the activity that made it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main()).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(main()).getLastRequestedPermission());
    }

    @Test
    public void offlineShowsPanelAndTryAgainDoesTheOnlineWork() throws Exception {
        walls("a.jpg");
        offline();
        MainActivity activity = main();
        View panel = activity.findViewById(R.id.lay_no_connection);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While offline, the panel shows and the container stays empty.
        assertNull(shown(activity));

        activity.findViewById(R.id.button_try_again).performClick();
        // A retry while still offline leaves the panel up. Only after going online does the same
        // button hide it, add the tabs and fill the list with the one wall.
        assertEquals(View.VISIBLE, panel.getVisibility());
        online();
        activity.findViewById(R.id.button_try_again).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(shown(activity) instanceof TabFragment);
        assertEquals(1, MainActivity.wallpaperList.size());
    }

    @Test
    public void aboutAndFavouritesOpenFromMenuAndBackShowsTabs() {
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertTrue(shown(activity) instanceof AboutFragment);
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());
        // Back from About returns to the tabs and does not finish the activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof TabFragment);
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertTrue(shown(activity) instanceof FavoriteFragment);
        // The toolbar's up button also returns to the tabs and puts the "Wallpapers" title back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(shown(activity) instanceof TabFragment);
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnline() {
        MainActivity activity = main();
        // Trace: the first back at 0 ms arms the exit; the second comes 2100 ms later, past the
        // two-second window, so it only re-arms; the third comes within the window and finishes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private Dialog exitDialog(MainActivity activity) {
        // In the offline tests, two quick backs show a dialog instead of finishing. The helper is
        // called again on the same activity, so each press of a dialog button must let a new pair
        // of backs show a fresh dialog.
        activity.onBackPressed();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void offlineExitDialogButtons() {
        offline();
        MainActivity activity = main();
        Dialog dialog = exitDialog(activity);
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = exitDialog(activity);
        // Rate app closes the dialog and opens the market: details page for this package, while
        // the activity stays open.
        dialog.findViewById(R.id.button_rate_app).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted(activity).getData());

        dialog = exitDialog(activity);
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareLikeAndMoreAppsOpenTheStore() {
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Like is an action view on the toolbar menu, so its view is clicked directly rather than
        // through clickMenuItem.
        toolbar.getMenu().findItem(R.id.action_like).getActionView().performClick();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted(activity).getData());

        // with nothing to handle market: links, the web store opens instead
        Uri web = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // Only the web intent gets a resolver, and checkActivities(true) makes startActivity check
        // that an activity resolves each intent, so the market: link has nowhere to go.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_more_app);
        assertEquals(web, nextStarted(activity).getData());
    }

    @Test
    public void adsNeverFillAndTheirSchedulesStillRun() {
        MainActivity activity = main();
        // Three minutes of looper time lets any delayed ad work scheduled within that span run;
        // the ad view and loading overlay stay gone and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_loading).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
