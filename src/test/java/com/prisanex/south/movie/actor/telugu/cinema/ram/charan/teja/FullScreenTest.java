/*
 * Tests FullScreenActivity, the pager over MainActivity.wallpaperList. It checks the next and
 * previous buttons and the one-time guide, and that the favourite star toggles. With a cat_dir
 * extra it loads further pages of that folder as the end nears and retries a failed page after 5
 * s. Share, WhatsApp and set-wallpaper all use one downloaded file that sits behind the storage
 * permission. wallpaperList is static and is only reset between tests, so several open calls
 * within one test add to the same list.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.database.DatabaseProvider;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.WallpaperServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class FullScreenTest extends AppTestCase {
    /**
     * Adds walls 0..n-1 at URLs under category1/a, opens the viewer at pos with page 1, and adds
     * cat_dir only when it is given.
     */
    private FullScreenActivity open(int walls, int pos, String catDir) {
        for (int i = 0; i < walls; i++) {
            MainActivity.wallpaperList.add(new Wallpaper(i, i + ".png", WallpaperServer.URL + "assets/wall/category1/a/" + i + ".png"));
        }
        Intent intent = new Intent(context(), FullScreenActivity.class).putExtra("pos", pos).putExtra("page", 1);
        return start(FullScreenActivity.class, catDir == null ? intent : intent.putExtra("cat_dir", catDir));
    }

    private static void click(FullScreenActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static ViewPager pager(FullScreenActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void viewerPagesGuidesAndTogglesTheFavourite() throws Exception {
        FullScreenActivity activity = open(3, 1, null);
        ViewPager pager = pager(activity);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The page transformer is a private ViewPager field, so it is read by reflection.
        java.lang.reflect.Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertNotNull(transformer.get(pager));
        // past either end the pager stays, and the opposite button moves it at once
        click(activity, R.id.imageViewNext, R.id.imageViewNext, R.id.imageViewPre);
        assertEquals(1, pager.getCurrentItem());
        // From 1: pre goes to 0, pre stays at 0 and next goes back to 1.
        click(activity, R.id.imageViewPre, R.id.imageViewPre, R.id.imageViewNext);
        assertEquals(1, pager.getCurrentItem());

        // with the ad hidden, the button bar keeps to the bottom, clear of the top bar
        View bar = (View) activity.findViewById(R.id.imageViewPre).getParent();
        // The bar's bottom equals its parent's height.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        assertTrue(bar.getTop() >= activity.findViewById(R.id.top_bar).getBottom());

        View guide = activity.findViewById(R.id.imageViewGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A second viewer, opened after the guide was dismissed, starts with the guide hidden.
        assertEquals(View.GONE, open(0, 0, null).findViewById(R.id.imageViewGuide).getVisibility());
        // a position past the list leaves nothing to show
        assertTrue(open(0, 3, null).isFinishing());

        DatabaseProvider database = new DatabaseProvider(context());
        // The wall that the first viewer shows, at position 1.
        String url = MainActivity.wallpaperList.get(1).getFileUrl();
        // Three taps: added, removed and added again.
        activity.findViewById(R.id.imageView_favorite).performClick();
        assertNotEquals(0, database.isFavorite(url));
        activity.findViewById(R.id.imageView_favorite).performClick();
        assertEquals(0, database.isFavorite(url));
        activity.findViewById(R.id.imageView_favorite).performClick();
        assertNotEquals(0, database.isFavorite(url));
    }

    @Test
    public void nextCategoryPageLoadsWhenFiveRemain() throws Exception {
        // Twelve files, pa to pl, in the folder being paged.
        for (int i = 0; i < 12; i++) {
            write("assets/wall/category1/a/p" + (char) ('a' + i) + ".png", "x");
        }
        FullScreenActivity activity = open(6, 0, "category1/a");
        activity.findViewById(R.id.imageViewNext).performClick();
        // Stepping from 0 to 1 of 6 leaves 5. Page 2 holds files 11 and 12 (pk and pl), which
        // brings the list to 8.
        waitFor(() -> pager(activity).getAdapter().getCount() == 8);
        Wallpaper added = MainActivity.wallpaperList.get(7);
        assertEquals("pl.png", added.getFilename());
        assertEquals("http://www.wallsource.example/apps/officialquotes/assets/wall/category1/a/pl.png", added.getFileUrl());
    }

    @Test
    public void pagingAsksOnlyWhenExactlyFiveRemain() throws Exception {
        // Each request is answered with two files.
        List<String> requests = answer(200, "{\"error\":false,\"files\":[\"x.png\",\"y.png\"]}");
        FullScreenActivity activity = open(6, 0, "category1/a");
        activity.findViewById(R.id.imageViewNext).performClick();
        waitFor(() -> MainActivity.wallpaperList.size() == 8);
        // Position 2 of 8 leaves 6 and asks nothing; position 3 leaves 5 and loads page 3, so the
        // list reaches 10.
        activity.findViewById(R.id.imageViewNext).performClick();
        activity.findViewById(R.id.imageViewNext).performClick();
        waitFor(() -> MainActivity.wallpaperList.size() == 10);
        // Position 4 of 10 leaves 6, so no third request is sent.
        activity.findViewById(R.id.imageViewNext).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).endsWith("walls.php?cat_name=category1%2Fa&page=2&"));
        assertTrue(requests.get(1).endsWith("&page=3&"));
    }

    @Test
    public void shortListAsksOnEverySelectionAndAnErrorAppendsNothing() throws Exception {
        List<String> requests = answer(200, "{\"error\":true}");
        // Three walls: each of the two selections below sends a request.
        FullScreenActivity activity = open(3, 0, "category1/a");
        activity.findViewById(R.id.imageViewNext).performClick();
        waitFor(() -> requests.size() == 1);
        activity.findViewById(R.id.imageViewNext).performClick();
        waitFor(() -> requests.size() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The error answers append nothing, so the count stays at 3.
        assertEquals(3, pager(activity).getAdapter().getCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainFiveSecondsLater() throws Exception {
        // The first request fails with 500; the retry gets one file.
        List<String> requests = answer(500, "", "{\"error\":false,\"files\":[\"x.png\"]}");
        FullScreenActivity activity = open(6, 0, "category1/a");
        activity.findViewById(R.id.imageViewNext).performClick();
        retriedFiveSecondsLater(requests);
        waitFor(() -> MainActivity.wallpaperList.size() == 7);
        assertEquals(2, requests.size());
        for (String request : requests) {
            // The retry asks for the same page 2.
            assertTrue(request.endsWith("&page=2&"));
        }
    }

    @Test
    public void noCategoryNoPaging() throws Exception {
        // An answer is ready, but with no cat_dir nothing asks for it.
        List<String> requests = answer(200, "{\"error\":false,\"files\":[\"x.png\"]}");
        FullScreenActivity activity = open(3, 0, null);
        activity.findViewById(R.id.imageViewNext).performClick();
        activity.findViewById(R.id.imageViewNext).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requests.isEmpty());
    }

    @Test
    public void shareWhatsAppAndSetUseOneDownload() throws Exception {
        // A real PNG, so the downloaded bytes decode to an image when the wallpaper is set.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable-xhdpi/ic_set.png"));
        // write creates the folders; the file is then overwritten with the image bytes.
        File served = write("assets/wall/category1/a/0.png", "");
        Files.write(served.toPath(), image);
        // With the permission granted, each button's action runs at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two walls at position 1; only 0.png is served.
        FullScreenActivity activity = open(2, 1, null);

        // 1.png is not served: the 404 is told, nothing is sent and the progress bar goes
        activity.findViewById(R.id.imageViewShare).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("HTTP 404"));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // the share goes on with the downloaded wall after the pager has moved on
        click(activity, R.id.imageViewPre, R.id.imageViewShare, R.id.imageViewNext);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Saved under the external storage folder by its file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "RamcharanTejaWallpaper/0.png");
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        // The saved file was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // The started activity is a chooser that wraps the send intent.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // file links are refused on Android 7+ from a target of 24
        assertEquals(23, activity.getApplicationInfo().targetSdkVersion);

        // With the served file gone, WhatsApp and set-wallpaper must use the file already saved.
        served.delete();
        click(activity, R.id.imageViewPre, R.id.imageViewWhatsApp);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        activity.findViewById(R.id.imageViewSet).performClick();
        assertEquals("Set successfully!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aBrokenDownloadLeavesNoFile() throws Exception {
        // Sends a 200 with a chunked body, writes 8 KiB and then throws, so the body ends early.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[8192]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        broken.start();
        server.stop(0);
        server = broken;
        proxyTo(broken);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullScreenActivity activity = open(1, 0, null);
        activity.findViewById(R.id.imageViewShare).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error"));
        // The part-written file is removed.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "RamcharanTejaWallpaper/0.png").exists());
    }

    @Test
    public void permissionGateRefusesWithToastAndRunsTheTaggedActionWhenGranted() throws Exception {
        // Serves 0.png through the database layout; no permission is granted in this test.
        walls("0.png");
        FullScreenActivity activity = open(1, 0, null);
        activity.findViewById(R.id.imageViewWhatsApp).performClick();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Takes the intent recorded for the permission request off the queue, so the peeks below
        // see only what the app itself starts.
        nextStarted(activity);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A refusal shows the toast and starts nothing.
        activity.onRequestPermissionsResult(requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Required.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        activity.findViewById(R.id.imageViewWhatsApp).performClick();
        nextStarted(activity);
        // Once granted, the WhatsApp action runs from its saved tag, downloads the wall and opens
        // the chooser.
        activity.onRequestPermissionsResult(requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.whatsapp", ((Intent) nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}
