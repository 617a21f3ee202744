/*
 * Tests the wall grid on MainActivity's first tab and the tweets tab's WebView. The grid's adapter
 * is a SANativeAdAdapter that wraps WallpaperAdapter and puts a full-width native ad row after
 * every twelve walls. Rows past an ad map back to their index in the wall list when tapped. grid
 * fills the static MainActivity.wallpaperList before starting the activity, so the grid is built
 * from those walls.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.SANativeAdAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.WallpaperAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

import org.junit.Test;

public class WallGridTest extends AppTestCase {
    private MainActivity main;

    private RecyclerView grid(int walls) {
        for (int i = 0; i < walls; i++) {
            MainActivity.wallpaperList.add(new Wallpaper(i, i + ".jpg", "http://www.wallhost.example/" + i + ".jpg"));
        }
        main = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // SuperRecyclerView wraps a plain RecyclerView; the inner one holds the adapter and the
        // layout manager that are checked.
        return ((SuperRecyclerView) main.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private Intent open(RecyclerView recycler, int position) {
        tap(recycler, position);
        return nextStarted(main);
    }

    @Test
    public void gridShowsWallsWithAnAdRowAndTapOpensFullScreen() {
        RecyclerView recycler = grid(13);
        assertTrue(recycler.getAdapter() instanceof SANativeAdAdapter);
        // With 13 walls, positions 0–11 are walls 0–11, position 12 is the ad and position 13 is
        // wall 12, for 14 items.
        assertEquals(14, recycler.getAdapter().getItemCount());
        assertEquals(SANativeAdAdapter.TYPE_STARTAPP_NATIVE_ADS, recycler.getAdapter().getItemViewType(12));

        Intent intent = open(recycler, 1);
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("pos", -1));
        // past the ad row, positions map back to the wall list
        assertEquals(12, open(recycler, 13).getIntExtra("pos", -1));
    }

    @Test
    public void nativeAdRowStaysHiddenWithoutFill() {
        RecyclerView recycler = grid(12);
        RecyclerView.ViewHolder holder = recycler.getAdapter().onCreateViewHolder(recycler, SANativeAdAdapter.TYPE_STARTAPP_NATIVE_ADS);
        recycler.getAdapter().onBindViewHolder(holder, 12);
        // With 12 walls the ad row is at position 12; when no ad is loaded, binding it leaves its
        // root GONE, so the row takes no space.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.root).getVisibility());
    }

    @Test
    public void adRowsTakeTheWholeGridRow() {
        GridLayoutManager layoutManager = (GridLayoutManager) grid(24).getLayoutManager();
        // With 24 walls the ads sit at 12 and 25: twelve walls plus an ad fill positions 0–12, and
        // the next twelve walls fill 13–24. The ad rows span all 3 columns, and a wall spans 1.
        assertEquals(3, layoutManager.getSpanSizeLookup().getSpanSize(12));
        assertEquals(3, layoutManager.getSpanSizeLookup().getSpanSize(25));
        assertEquals(1, layoutManager.getSpanSizeLookup().getSpanSize(13));
    }

    @Test
    public void adCountAndPositionsFollowTheInterval() {
        // Pairs of {walls, items}: 0 gives 0; 11 gives 11, since no ad comes before a full twelve;
        // 12 gives 13, with an ad even at the end; 25 gives 27, with ads at 12 and 25 and the last
        // wall at 26.
        int[][] sizeAndCount = {{0, 0}, {11, 11}, {12, 13}, {25, 27}};
        for (int[] pair : sizeAndCount) {
            ArrayList<Wallpaper> walls = new ArrayList<>();
            for (int i = 0; i < pair[0]; i++) {
                walls.add(new Wallpaper(i, "", ""));
            }
            SANativeAdAdapter adapter = SANativeAdAdapter.Builder.with(context(), new WallpaperAdapter(context(), null, walls)).build();
            assertEquals(pair[1], adapter.getItemCount());
            if (pair[0] == 25) {
                assertEquals(SANativeAdAdapter.TYPE_STARTAPP_NATIVE_ADS, adapter.getItemViewType(25));
                assertNotEquals(SANativeAdAdapter.TYPE_STARTAPP_NATIVE_ADS, adapter.getItemViewType(24));
                assertNotEquals(SANativeAdAdapter.TYPE_STARTAPP_NATIVE_ADS, adapter.getItemViewType(26));
            }
        }
    }

    @Test
    public void intervalThatTheColumnsDoNotDivideFails() {
        try {
            // An interval of 10 on a 3-column grid is refused with an IllegalArgumentException
            // whose message shows the interval in parentheses. The interval of twelve used above
            // works with 3 columns.
            SANativeAdAdapter.Builder.with(context(), new WallpaperAdapter(context(), null, new ArrayList<Wallpaper>()))
                    .adItemInterval(10).enableSpanRow(new GridLayoutManager(context(), 3)).build();
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("(10)"));
        }
    }

    @Test
    public void tweetsTabLoadsTheProfileWithJavaScriptAndKeepsLinksInside() {
        // No walls are needed; the activity is started only to reach the tweets tab.
        grid(0);
        WebView webView = (WebView) main.findViewById(R.id.webView1);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://mobile.twitter.com/alwayzramcharan?lang=en", shadowOf(webView).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns true and loads the link in the same WebView, so tapped
        // links stay inside the app.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://mobile.twitter.com/x"));
        assertEquals("https://mobile.twitter.com/x", shadowOf(webView).getLastLoadedUrl());
    }
}
